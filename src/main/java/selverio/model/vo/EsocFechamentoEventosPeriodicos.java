/*
 * Maps one row of ESOC_FECH_EVENTOS_PERIOD to a JPA entity holding a generated Long id and a
 * reference date. The mapping annotations sit on the getters, so Hibernate reads and writes the
 * state through these accessors. Display text, equality and hashing all depend on identificador,
 * which stays null until the sequence-backed generator assigns it when the entity is persisted.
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
import java.util.Date;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Closing of the eSocial periodic events (S-1299) of a period.
 */
@Entity
@Table(name = "ESOC_FECH_EVENTOS_PERIOD")
@QueryClassFinder(name = "Esoc Fechamento Eventos Periodicos")
@DinamycReportClass(name = "Esoc Fechamento Eventos Periodicos")
public class EsocFechamentoEventosPeriodicos implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Date periodoReferencia;

	/**
	 * The id comes from the GEN_ESOC_FECH_EVENTOS_PERIOD sequence at persist time, so a new
	 * instance normally keeps it null until it is saved.
	 */
	@Id
	@Column(name = "ID_ESOC_FECH_EVENTOS_PERIOD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_FECH_EVENTOS_PERIOD")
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
		// With id 7 this gives "Esoc Fechamento Eventos Periodicos: 7"; before saving it falls
		// back to Object.toString, which is the class name plus the identity hash in hex.
		return identificador == null ? super.toString() : "Esoc Fechamento Eventos Periodicos: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocFechamentoEventosPeriodicos)) {
			return false;
		}
		EsocFechamentoEventosPeriodicos castOther = (EsocFechamentoEventosPeriodicos) other;
		// Ids are read through the getters rather than the fields, so the comparison still sees
		// the real id when either side is a Hibernate proxy that passed the instanceof test.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, which keeps it consistent with equals for saved rows. With
		// HashCodeBuilder's defaults of 17 and 37, a null id gives 17*37 = 629 and id 5 gives
		// 629+5 = 634, so the value changes once persisting assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Only the calendar date is written to PERIODO_REFERENCIA, and any time of day on the Date is
	 * dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_REFERENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoReferencia", name = "Periodo Referencia") })
	@DinamycReportMethods(name = "Periodo Referencia")
	public Date getPeriodoReferencia() {
		return periodoReferencia;
	}

	public void setPeriodoReferencia(Date periodoReferencia) {
		this.periodoReferencia = periodoReferencia;
	}

}
