/*
 * Maps one row of ITEM_PAGTO_TRANSP_AGREGADO: a line belonging to a PagtoTranspAgregado and tied
 * to an EventoTranspAgregado, holding referencia, valor, valorInformado and a description of up to
 * 500 characters. The numeric fields start at zero, so a new line can be saved before they are
 * filled in. The identifier from a database sequence drives toString, equals and hashCode once it
 * is assigned.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_PAGTO_TRANSP_AGREGADO")
@DinamycReportClass(name = "Item Pagto Transp. Agreg.")
public class ItemPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private PagtoTranspAgregado pagtoTranspAgregado;
	private EventoTranspAgregado eventoTranspAgregado;
	/**
	 * Starts at 0.0 rather than null, so an unset reference is stored as zero.
	 */
	private Double referencia = 0.0;
	/**
	 * Defaults to 0.0 because the VALOR column is NOT NULL; a null set here is rejected by that
	 * column on insert.
	 */
	private Double valor = 0.0;
	/**
	 * Stored in valor_informado. It starts at 0 and is persisted as given, with no range check in
	 * this class.
	 */
	private Short valorInformado = 0;
	/**
	 * Has no default, so a new line has a null description until one is set; the column holds up
	 * to 500 characters.
	 */
	private String descricao;

	/**
	 * The identifier comes from the gen_item_pagto_transp_agregado sequence on persist.
	 */
	@Id
	@Column(name = "ID_ITEM_PAGTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_pagto_transp_agregado")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both links are lazy and their join columns allow null, so a line may be stored without a
	 * payment or an event.
	 */
	@ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Pagto Transp. Agregado")
	@ForeignKey(name = "FK_ITEM_PAGTO_TRANSP_AGRE_PAG")
	public PagtoTranspAgregado getPagtoTranspAgregado() {
		return pagtoTranspAgregado;
	}

	public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
		this.pagtoTranspAgregado = pagtoTranspAgregado;
	}

	@ManyToOne(targetEntity = EventoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Evento Transp. Agregado")
	@ForeignKey(name = "FK_ITEM_PAGTO_TRANSP_AGRE_EVT")
	public EventoTranspAgregado getEventoTranspAgregado() {
		return eventoTranspAgregado;
	}

	public void setEventoTranspAgregado(EventoTranspAgregado eventoTranspAgregado) {
		this.eventoTranspAgregado = eventoTranspAgregado;
	}

	@Column(name = "REFERENCIA", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Prints the bare identifier, for example "42" for a saved line, or Object's class@hash text
	 * while unsaved.
	 */
	@Override
	public String toString() {
		return (this.getIdentificador() != null) ? this.getIdentificador()
				.toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemPagtoTranspAgregado))
			return false;
		// Equality uses the identifier only when both lines have one; otherwise it is reference
		// identity.
		if ((this.getIdentificador() == null)
				|| (((ItemPagtoTranspAgregado) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			ItemPagtoTranspAgregado castOther = (ItemPagtoTranspAgregado) other;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, so saved lines that are equal by identifier also share a
		// hash.
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	@Column(name = "valor_informado")
	@DinamycReportMethods(name = "Valor Informado")
	public Short getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(Short valorInformado) {
		this.valorInformado = valorInformado;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
