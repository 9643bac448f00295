/*
 * Maps one row of IDENTIFIC_AMBIENTE_ESOCIAL, holding a single code string, as a JPA entity with
 * its mapping on the getters. It has no version property, so two transactions updating the same
 * row do not detect each other and the later commit wins. The id is null until persist and is the
 * sole input to equals, hashCode and toString.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificacao Ambiente Esocial.
 */
@Entity
@Table(name = "IDENTIFIC_AMBIENTE_ESOCIAL")
@QueryClassFinder(name = "Identificacao Ambiente Esocial")
@DinamycReportClass(name = "Identificacao Ambiente Esocial")
public class IdentificacaoAmbienteEsocial implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the provider on persist; stays null on new instances.
	 */
	private Long identificador;
	private String codigo;

	@Id
	@Column(name = "ID_IDENTIFIC_AMBIENTE_ESOCIAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_IDENTIFIC_AMBIENTE_ESOCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds 255 characters. The setter does no length check, so only the database
	 * enforces the limit, when the entity is flushed.
	 */
	@Column(name = "CODIGO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		// Unsaved instances print as Object.toString; with id 3 this gives "Identificacao Ambiente
		// Esocial: 3".
		return identificador == null ? super.toString() : "Identificacao Ambiente Esocial: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IdentificacaoAmbienteEsocial)) {
			return false;
		}
		// Ids are read through getters so a lazy proxy, which instanceof accepts, supplies its
		// real id rather than an empty field.
		IdentificacaoAmbienteEsocial castOther = (IdentificacaoAmbienteEsocial) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends on the id alone: all unsaved instances share one hash, and the value shifts when
		// the id is first set, which matters for instances kept in hash-based collections across a
		// save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
