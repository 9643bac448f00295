/*
 * Maps one row that links a company to an Embalagem held as embalagemPreFat, with a sequence key
 * from GEN_OPCOES_ESTOQUE and a timestamp version. Persistence goes through the annotated getters
 * and setters, and identity rests on the key alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_ESTOQUE.
 */
@Entity
@Table(name = "OPCOES_ESTOQUE")
@QueryClassFinder(name = "Opcoes Estoque")
@DinamycReportClass(name = "Opcoes Estoque")
public class OpcoesEstoque implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Embalagem embalagemPreFat;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_OPCOES_ESTOQUE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_ESTOQUE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is lazy, so after a load it may be a proxy. The company's own fields can only be read
	 * while the session that loaded it is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_OPCOES_ESTOQUE_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Same lazy pattern. A null value is written as NULL in ID_EMBALAGEM_PRE_FAT, since nothing
	 * here marks the column as required.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM_PRE_FAT")
	@ForeignKey(name = "FK_OPCOES_ESTOQ_EMBALAG_PRE_FAT")
	@DinamycReportMethods(name = "Embalagem Pre Fat")
	public Embalagem getEmbalagemPreFat() {
		return embalagemPreFat;
	}

	public void setEmbalagemPreFat(Embalagem embalagemPreFat) {
		this.embalagemPreFat = embalagemPreFat;
	}

	/**
	 * The provider updates this on each write and checks it in the UPDATE statement. An edit saved
	 * from a stale copy therefore fails with an optimistic-lock error.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Worked cases: a null argument or one of another type gives false. Keys 3 and 3 give
		// true. Keys 3 and 4, or this key null against key 3, give false.
		if (!(other instanceof OpcoesEstoque)) {
			return false;
		}
		OpcoesEstoque castOther = (OpcoesEstoque) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the key as text, for example "3", or "null" before persist.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
