/*
 * Maps ESOC_BASES_REMUN_5011 as a JPA entity whose only mapped state is its sequence-assigned
 * identificador, with no version column and no associations, so equality, hashing and toString all
 * come from that one value.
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
 * Remuneration bases returned by the eSocial S-5011 event.
 */
@Entity
@Table(name = "ESOC_BASES_REMUN_5011")
@QueryClassFinder(name = "Esoc Bases Remun5011")
@DinamycReportClass(name = "Esoc Bases Remun5011")
public class EsocBasesRemun5011 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist assigns it from GEN_ESOC_BASES_REMUN_5011; an id set by hand makes a new
	 * instance compare and hash as that stored row would.
	 */
	private Long identificador;

	@Id
	@Column(name = "ID_ESOC_BASES_REMUN_5011", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_BASES_REMUN_5011")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		// Prints as Object.toString, ending in @275, while the id is null, and as the label plus
		// the id after that.
		return identificador == null ? super.toString() : "Esoc Bases Remun5011: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocBasesRemun5011)) {
			return false;
		}
		EsocBasesRemun5011 castOther = (EsocBasesRemun5011) other;
		// Either id null: identity comparison. Both present: equal ids mean equal objects, even
		// for distinct instances loaded separately.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 9 hashes to 17 * 37 + 9 = 638; a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
