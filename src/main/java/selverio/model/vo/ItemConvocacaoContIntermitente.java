/*
 * Maps ITEM_CONVOC_CONT_INTERMIT to a JPA entity that stores one Double value for an
 * EventoColaborador within a ConvocacaoContratoIntermitente. Both links load lazily. The class has
 * no version column, so the provider does not check concurrent updates. Equality, hashing and
 * toString derive only from the sequence-generated identificador, and the getters carry labels for
 * the QueryFieldsFinder and DinamycReportMethods annotations.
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
 * Event value of a call (convocacao) of an intermittent contract; the eSocial 2260
 * generation sums valor by the event's calculation type.
 */
@Entity
@Table(name = "ITEM_CONVOC_CONT_INTERMIT")
@QueryClassFinder(name = "Item Convocacao Cont Intermitente")
@DinamycReportClass(name = "Item Convocacao Cont Intermitente")
public class ItemConvocacaoContIntermitente implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * The join column ID_CONVOCAC_CONTRATO_INTERMIT is not declared non-null, so nothing in the
	 * mapping forces an item to belong to a convocacao.
	 */
	private ConvocacaoContratoIntermitente convocacao;
	/**
	 * This link is lazy, so the event's data, including anything read from it when summing, loads
	 * on first access and needs an open session.
	 */
	private EventoColaborador eventoColaborador;
	/**
	 * Starts at 0.0. Unlike the other amount columns in this package, it declares no precision or
	 * scale, so the provider's default numeric column type applies.
	 */
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_ITEM_CONVOC_CONT_INTERMIT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONVOC_CONT_INTERMIT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConvocacaoContratoIntermitente.class)
	@JoinColumn(name = "ID_CONVOCAC_CONTRATO_INTERMIT")
	@ForeignKey(name = "FK_ITEM_CONV_CONT_INT_CONVOC")
	@DinamycReportMethods(name = "Convocacao")
	public ConvocacaoContratoIntermitente getConvocacao() {
		return convocacao;
	}

	public void setConvocacao(ConvocacaoContratoIntermitente convocacao) {
		this.convocacao = convocacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EventoColaborador.class)
	@JoinColumn(name = "ID_EVENTO_COLABORADOR")
	@ForeignKey(name = "FK_ITEM_CONV_CONT_INT_EVENTO")
	@DinamycReportMethods(name = "Evento Colaborador")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	@Column(name = "VALOR")
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// For example, id 7 gives "Item Convocacao Cont Intermitente: 7".
		return identificador == null ? super.toString() : "Item Convocacao Cont Intermitente: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemConvocacaoContIntermitente)) {
			return false;
		}
		// castOther is read through its getter so that a lazy proxy, which passes the instanceof
		// test, still yields its id.
		ItemConvocacaoContIntermitente castOther = (ItemConvocacaoContIntermitente) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is 629 (17 * 37) while the id is null and is derived from the id afterwards, so
		// it changes on first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
