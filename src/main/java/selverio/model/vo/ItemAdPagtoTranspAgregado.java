/*
 * Persists a link row between a PagtoTranspAgregado and one ItemAdTransportadorAgregado. This
 * entity owns the one-to-one join to the advance item, holding its key in
 * ID_ITEM_AD_TRANSP_AGREGADO. Saving or merging this row cascades into the advance item. Equality
 * uses the generated identifier when both sides have one, otherwise object identity.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_AD_PAGTO_TRANSP_AGR")
@DinamycReportClass(name = "Item Ad. Pagto Transp. Agr.")
public class ItemAdPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private PagtoTranspAgregado pagtoTranspAgregado;
	/**
	 * This side owns the foreign key, so the link is written only from this field; the inverse
	 * field on ItemAdTransportadorAgregado does not write the column.
	 */
	private ItemAdTransportadorAgregado itemAdTranspAgregado;

	@Id
	@Column(name = "ID_ITEM_AD_PAGTO_TRANSP_AGR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_ad_pagto_transp_agr")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Pagto Transp. Agregado")
	@ForeignKey(name = "FK_ITEM_AD_PAGTO_TRANSP_AGR_P")
	public PagtoTranspAgregado getPagtoTranspAgregado() {
		return pagtoTranspAgregado;
	}

	public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
		this.pagtoTranspAgregado = pagtoTranspAgregado;
	}

	/**
	 * Save, update, merge, refresh and persist cascade to the advance item, so an unsaved advance
	 * item set here is stored along with this row; deletion is not cascaded.
	 */
	@OneToOne(targetEntity = ItemAdTransportadorAgregado.class, fetch = FetchType.LAZY)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST })
	@JoinColumn(name = "ID_ITEM_AD_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Item Ad. Transp. Agregado")
	@ForeignKey(name = "FK_ITEM_AD_PAGTO_TRANSP_AGR_I")
	public ItemAdTransportadorAgregado getItemAdTranspAgregado() {
		return itemAdTranspAgregado;
	}

	public void setItemAdTranspAgregado(ItemAdTransportadorAgregado itemAdTranspAgregado) {
		this.itemAdTranspAgregado = itemAdTranspAgregado;
	}

	@Override
	public String toString() {
		// Prints the identifier once one is assigned, otherwise the default Object text.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAdPagtoTranspAgregado)) {
			return false;
		}
		// When either identifier is missing, only the same instance is equal, so an unsaved row
		// never matches a saved one.
		if (this.getIdentificador() == null || ((ItemAdPagtoTranspAgregado) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ItemAdPagtoTranspAgregado castOther = (ItemAdPagtoTranspAgregado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the identifier alone, so it changes when save assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
