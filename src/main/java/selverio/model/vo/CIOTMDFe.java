/*
 * Maps CIOT_MDFE rows, each holding a sequence-generated id and a lazy many-to-one reference to
 * one ManifestoCteEletronico through ID_MANIFESTO_CTE_ELETRONICO. Annotated getters give Hibernate
 * property access. There is no version column, so updates carry no optimistic-lock check, and
 * toString, equals and hashCode all key on the id.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Freight operation code (CIOT) of an electronic manifest (MDF-e).
 */
@Entity
@Table(name = "CIOT_MDFE")
@QueryClassFinder(name = "CIOT MDFe")
@DinamycReportClass(name = "CIOT MDFe")
public class CIOTMDFe implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Many CIOTMDFe rows can point at the same manifest; the link is held only on this side.
	 */
	private ManifestoCteEletronico manifestoCteEletronico;

	/**
	 * The id comes from GEN_CIOT_MDFE on first persist and stays null on a new instance.
	 */
	@Id
	@Column(name = "ID_CIOT_MDFE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CIOT_MDFE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may return an uninitialised proxy, and reading its non-id fields once the
	 * session has closed raises a LazyInitializationException; the constraint is named
	 * FK_CIOT_MDFE_MANIFES_CTE_ELETRO for schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ManifestoCteEletronico.class)
	@JoinColumn(name = "ID_MANIFESTO_CTE_ELETRONICO")
	@ForeignKey(name = "FK_CIOT_MDFE_MANIFES_CTE_ELETRO")
	@DinamycReportMethods(name = "Manifesto Cte Eletronico")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}

	@Override
	public String toString() {
		// Before saving this gives Object's default text; with id 4 it gives "CIOT MDFe: 4".
		return identificador == null ? super.toString() : "CIOT MDFe: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CIOTMDFe)) {
			return false;
		}
		CIOTMDFe castOther = (CIOTMDFe) other;
		// When either id is null the comparison drops to identity, so unsaved instances with the
		// same manifest are still unequal; the getter lets a proxy supply its id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses the id only: id 4 gives 17*37+4 = 633 and a null id gives 629, so the
		// value changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
