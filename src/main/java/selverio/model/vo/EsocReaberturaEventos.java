/*
 * JPA entity mapped to ESOC_REABERTURA_EVENTOS that holds a sequence-generated key and a single
 * date-only periodo, with getter annotations that expose both to the query finder and to dynamic
 * reports. Its identity rests on the key alone: equals, hashCode and toString all read
 * identificador.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Esoc Reabertura Eventos.
 */
@Entity
@Table(name = "ESOC_REABERTURA_EVENTOS")
@QueryClassFinder(name = "Esoc Reabertura Eventos")
@DinamycReportClass(name = "Esoc Reabertura Eventos")
public class EsocReaberturaEventos implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the provider assigns a value from the GEN_ESOC_REABERTURA_EVENTOS sequence on
	 * persist, so equals, hashCode and toString behave differently before and after the first
	 * save.
	 */
	private Long identificador;
	private Date periodo;

	@Id
	@Column(name = "ID_ESOC_REABERTURA_EVENTOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_REABERTURA_EVENTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Mapped as TemporalType.DATE, so only the calendar day is stored, and any time of day set on
	 * the Date is gone after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Override
	public String toString() {
		// A saved row with key 7 yields "Esoc Reabertura Eventos: 7"; before the key exists it
		// falls back to Object's class-name-and-hash text.
		return identificador == null ? super.toString() : "Esoc Reabertura Eventos: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also yields false for null, so equals(null) returns false without any key
		// check.
		if (!(other instanceof EsocReaberturaEventos)) {
			return false;
		}
		EsocReaberturaEventos castOther = (EsocReaberturaEventos) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Object.equals compares references, so when only one side has a key the result is
			// false, and a saved instance never equals an unsaved one.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the key, which matches equals for saved instances; every instance whose key
		// is still null gets the same hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
