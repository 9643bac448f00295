/*
 * Maps one event assigned to an aggregated carrier, with a numeric reference value, to
 * TRANSP_AGREGADO_EVENTO. The unique pair of event type and carrier allows each event type at most
 * once per carrier. This entity owns the foreign key behind TransportadorAgregado's event list, so
 * the parent reaches the database through setTransportadorAgregado. The event type is fetched
 * eagerly because toString reads its description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TRANSP_AGREGADO_EVENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TRANSP_AGREGADO_EVENTO", columnNames = { "ID_EVENTO_TRANSP_AGREGADO", "ID_TRANSPORTADOR_AGREGADO" }) })
@QueryClassFinder(name = " Evento do Transportador Agregado")
@DinamycReportClass(name = "Evento Transportador Agregado")
public class TransportadorAgregadoEvento implements Serializable {

	// Hibernate accesses these through the annotated getters and the setters.
	private Long identificador;
	private EventoTranspAgregado eventoTransportadorAgregado;
	private TransportadorAgregado transportadorAgregado;
	// Starts at 0 so the not-null referencia column has a value when nothing is set.
	private Double referencia = 0d;

	// Null until Hibernate assigns it from the GEN_TRANSP_AGR_EVENTO sequence on save.
	@Id
	@Column(name = "ID_TRANSP_AGREGADO_EVENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANSP_AGR_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Evento Transportador Agregado")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// EAGER loading makes the event type available to toString after a load without another query.
	@ManyToOne(targetEntity = EventoTranspAgregado.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EVENTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Evento Transportador Agregado")
	@ForeignKey(name = "FK_TRANSP_AGREGADO_EVENTO_EVT")
	public EventoTranspAgregado getEventoTransportadorAgregado() {
		return eventoTransportadorAgregado;
	}

	public void setEventoTransportadorAgregado(EventoTranspAgregado eventoTransportadorAgregado) {
		this.eventoTransportadorAgregado = eventoTransportadorAgregado;
	}

	// Owning side of the parent's mappedBy list: the value set here is written to
	// id_transportador_agregado, and events in the parent's list need it set to that same parent.
	@ManyToOne(targetEntity = TransportadorAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transportador_agregado")
	@DinamycReportMethods(name = "Transportador Agregado")
	@ForeignKey(name = "FK_TRANSP_AGREGADO_EVENTO_TRAN")
	public TransportadorAgregado getTransportadorAgregado() {
		return transportadorAgregado;
	}

	public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
		this.transportadorAgregado = transportadorAgregado;
	}

	// Uses ids when both are present and falls back to object identity otherwise, as
	// TransportadorAgregado does.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof TransportadorAgregadoEvento)) {
			return false;
		}
		if (this.getIdentificador() != null && ((TransportadorAgregadoEvento) other).getIdentificador() != null) {
			TransportadorAgregadoEvento castOther = (TransportadorAgregadoEvento) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	// Built from the id alone to match equals.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the assigned event type's description rather than anything about this row.
		return this.getEventoTransportadorAgregado().getDescricao();
	}

	@Column(name = "referencia", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}
}
