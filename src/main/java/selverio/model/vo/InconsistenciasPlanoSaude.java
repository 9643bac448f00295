/*
 * Maps one row of INCONSISTENCIAS_PLANO_SAUDE, holding a free-text observation, as a JPA entity
 * with its mapping on the getters. With no version property, two transactions updating one row go
 * undetected and the later commit overwrites. The id, null before persist, is the sole basis for
 * equals, hashCode and toString.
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
 * Inconsistencias Plano Saude.
 */
@Entity
@Table(name = "INCONSISTENCIAS_PLANO_SAUDE")
@QueryClassFinder(name = "Inconsistencias Plano Saude")
@DinamycReportClass(name = "Inconsistencias Plano Saude")
public class InconsistenciasPlanoSaude implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned when the entity is persisted; null before that.
	 */
	private Long identificador;
	private String observacao;

	@Id
	@Column(name = "ID_INCONSISTENCIAS_PLANO_SAUDE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INCONSISTENCIAS_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds 255 characters; the setter accepts any length, and only the database checks
	 * it, at flush.
	 */
	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public String toString() {
		// Prints the id rather than the observation: id 12 gives "Inconsistencias Plano Saude:
		// 12"; without an id it is Object.toString.
		return identificador == null ? super.toString() : "Inconsistencias Plano Saude: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InconsistenciasPlanoSaude)) {
			return false;
		}
		InconsistenciasPlanoSaude castOther = (InconsistenciasPlanoSaude) other;
		// Getter access lets a lazy proxy, which instanceof treats as this class, supply its real
		// id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes on the id alone, so every unsaved instance shares a hash and the value moves once
		// the id is set on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
