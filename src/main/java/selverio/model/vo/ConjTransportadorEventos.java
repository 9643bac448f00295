/*
 * Links one ConjuntoTransportador to one EventoTranspAgregado as a row of
 * CONJ_TRANSPORTADOR_EVENTOS. Both references are lazy, so each is loaded only when first used.
 * toString shows the linked event's description. Equality compares generated ids when both sides
 * have one and falls back to instance identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONJ_TRANSPORTADOR_EVENTOS")
@QueryClassFinder(name = "Conjunto Transp Eventos")
@DinamycReportClass(name = "Conjunto Transp. Eventos")
public class ConjTransportadorEventos implements Serializable {
	
	
	private Long identificador;
	private ConjuntoTransportador conjuntoTransportador;
	private EventoTranspAgregado eventoTranspAgregado;
	
	@Id
	@Column(name = "ID_CONJ_TRANSPORTADOR_EVENTOS", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_CONJ_TRANSPORTADOR_EVENTOS", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch yields a proxy; reading its fields after the session has closed can fail to load.
	 */
	@ManyToOne(targetEntity = ConjuntoTransportador.class, fetch= FetchType.LAZY)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Conjunto Transportador")
	@ForeignKey(name = "FK_conj_transp_evt_conj_tr")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}
	
	@ManyToOne(targetEntity = EventoTranspAgregado.class, fetch= FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO_TRANSP_AGREG")
	@DinamycReportMethods(name = "Evento Transportador Agregado")
	@ForeignKey(name = "FK_conj_transp_evt_evt_tr_agreg")
	public EventoTranspAgregado getEventoTranspAgregado() {
		return eventoTranspAgregado;
	}
	
	public void setEventoTranspAgregado(EventoTranspAgregado eventoTranspAgregado) {
		this.eventoTranspAgregado = eventoTranspAgregado;
	}

	@Override
	public String toString() {
		// Throws NullPointerException when no event is set, and because the event is lazy this
		// call may load it from the database.
		return this.eventoTranspAgregado.getDescricao();
	}
	
	@Override
	public boolean equals(Object other) 
	{
		if (!(other instanceof ConjTransportadorEventos))
			return false;
		ConjTransportadorEventos castOther = (ConjTransportadorEventos) other;
		// When both ids are set, the ids decide: ids 7 and 7 are equal even for separate
		// instances.
		if(castOther.getIdentificador() != null && this.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		// With either id missing, Object.equals is true only for the same instance, so a saved and
		// an unsaved copy of one row differ.
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// An instance with a null id hashes to 629. This agrees with equals because identical
		// instances share that hash, but the hash changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	

}
