/*
 * Maps rows of USUARIO_CONFIGURACOES, each pointing lazily to a ServidorEmail and a ModeloEmail
 * and carrying a timestamp version for optimistic locking. State flows through the annotated
 * getters and their setters. Equality uses the identifier, with an added same-reference check so
 * that an instance equals itself before it has one.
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
 * JPA entity for table USUARIO_CONFIGURACOES.
 */
@Entity
@Table(name = "USUARIO_CONFIGURACOES")
@QueryClassFinder(name = "Usuario Configuracoes")
@DinamycReportClass(name = "Usuario Configuracoes")
public class UsuarioConfiguracoes implements Serializable {

	private Long identificador;
	private ServidorEmail servidorEmail;
	private ModeloEmail modeloEmail;
	private Timestamp dataAtualizacao;

	/**
	 * Null until persisted; the GEN_USUARIO_CONFIGURACOES sequence supplies the value.
	 */
	@Id
	@Column(name = "ID_USUARIO_CONFIGURACOES")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_USUARIO_CONFIGURACOES")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazily fetched; the returned object can be a proxy that loads the ServidorEmail on its first
	 * method call.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVIDOR_EMAIL")
	@ForeignKey(name = "FK_USUARIO_CONFIGU_SERVID_EMAIL")
	@DinamycReportMethods(name = "Servidor Email")
	public ServidorEmail getServidorEmail() {
		return servidorEmail;
	}

	public void setServidorEmail(ServidorEmail servidorEmail) {
		this.servidorEmail = servidorEmail;
	}

	/**
	 * Also lazy; either reference may be null, since both join columns are nullable by JPA
	 * default.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_EMAIL")
	@ForeignKey(name = "FK_USUARIO_CONFIGU_MODELO_EMAIL")
	@DinamycReportMethods(name = "Modelo Email")
	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}

	/**
	 * Compared by the provider on each update; a mismatch with the stored row makes the update
	 * fail instead of overwriting it.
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
		// Lets an unsaved instance equal itself; without it, the null-identifier test below would
		// make x.equals(x) false before persist.
		if (this == other) {
			return true;
		}
		if (!(other instanceof UsuarioConfiguracoes)) {
			return false;
		}
		UsuarioConfiguracoes castOther = (UsuarioConfiguracoes) other;
		// Two different unsaved instances still never compare equal.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// For identifier 5 the result is 17 × 37 + 5 = 634.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
