/*
 * Maps each row of ESOC_ITEM_VALORES_5012 to an entity whose only mapped state is a
 * sequence-generated key. Getter annotations select property access. equals, hashCode and toString
 * all derive from that key, so two instances differ only by identificador.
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
 * Item of the values returned by the eSocial S-5012 event.
 */
@Entity
@Table(name = "ESOC_ITEM_VALORES_5012")
@QueryClassFinder(name = "Esoc Item Valores5012")
@DinamycReportClass(name = "Esoc Item Valores5012")
public class EsocItemValores5012 implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;

	/**
	 * Null on new instances; persist fills it from GEN_ESOC_ITEM_VALORES_5012 through the
	 * "sequence" generator, and that is the only value this entity holds.
	 */
	@Id
	@Column(name = "ID_ESOC_ITEM_VALORES_5012", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_ITEM_VALORES_5012")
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
		// Example: id 30 prints "Esoc Item Valores5012: 30"; an unsaved instance prints Object's
		// form ending in @275, the hex of its hash 629.
		return identificador == null ? super.toString() : "Esoc Item Valores5012: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocItemValores5012)) {
			return false;
		}
		EsocItemValores5012 castOther = (EsocItemValores5012) other;
		// Since the id is the only state, two unsaved instances can never be equal unless they are
		// the same object.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id yields 17 times 37, which is 629; id 5 yields 634, so the hash changes when
		// the entity is persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
