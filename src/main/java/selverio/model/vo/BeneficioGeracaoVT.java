/*
 * Maps BENEFICIO_GERACAO_VT rows that join one GeracaoArquivoVT to one LinhaTransporteFechamento
 * through lazy many-to-one foreign keys, with a timestamp version for optimistic locking.
 * Hibernate uses property access via the annotated getters. The id comes from
 * GEN_BENEFICIO_GERACAO_VT on first save and is the only input to toString, equals and hashCode,
 * so comparisons switch from identity to id once the row exists.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Beneficio Geracao VT.
 */
@Entity
@Table(name = "BENEFICIO_GERACAO_VT")
@QueryClassFinder(name = "Beneficio Geracao VT")
@DinamycReportClass(name = "Beneficio Geracao VT")
public class BeneficioGeracaoVT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Timestamp version: set on insert and renewed on every update, and an update against a row
	 * whose stored value no longer matches fails as a concurrent-change conflict.
	 */
	private Timestamp dataAtualizacao;
	private GeracaoArquivoVT geracaoArquivoVT;
	private LinhaTransporteFechamento linhaFechamento;

	@Id
	@Column(name = "ID_BENEFICIO_GERACAO_VT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BENEFICIO_GERACAO_VT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * Lazy link held in ID_GERACAO_ARQUIVO_VT; the getter can return a proxy whose fields load
	 * only while a session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoArquivoVT.class)
	@JoinColumn(name = "ID_GERACAO_ARQUIVO_VT")
	@ForeignKey(name = "FK_BEN_GERAC_VT_GERAC_ARQUI_VT")
	@DinamycReportMethods(name = "Geracao Arquivo VT")
	public GeracaoArquivoVT getGeracaoArquivoVT() {
		return geracaoArquivoVT;
	}

	public void setGeracaoArquivoVT(GeracaoArquivoVT geracaoArquivoVT) {
		this.geracaoArquivoVT = geracaoArquivoVT;
	}

	/**
	 * The join column is named in lower case, unlike the other columns here; the constraint
	 * FK_BEN_GERAC_VT_LINHA_FECH is named for schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LinhaTransporteFechamento.class)
	@JoinColumn(name = "id_linha_transporte_fechamento")
	@ForeignKey(name = "FK_BEN_GERAC_VT_LINHA_FECH")
	@DinamycReportMethods(name = "Linha Fechamento")
	public LinhaTransporteFechamento getLinhaFechamento() {
		return linhaFechamento;
	}

	public void setLinhaFechamento(LinhaTransporteFechamento linhaFechamento) {
		this.linhaFechamento = linhaFechamento;
	}

	@Override
	public String toString() {
		// Unsaved instances print Object's default text; id 21 prints "Beneficio Geracao VT: 21".
		return identificador == null ? super.toString() : "Beneficio Geracao VT: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BeneficioGeracaoVT)) {
			return false;
		}
		BeneficioGeracaoVT castOther = (BeneficioGeracaoVT) other;
		// A missing id on either side means only the same object matches; the id is read through
		// the getter so that an uninitialised proxy on the other side still compares by id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash derives from the id alone: id 8 gives 17*37+8 = 637 and a null id gives 629, so it
		// differs before and after the first save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
