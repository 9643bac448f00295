/*
 * Maps one row of prerps_PAGTO_TRANSP_AGREGADO, which ties a pre-RPS transport record to an
 * aggregated transport payment and holds its value, as a JPA entity. The row owns the one-to-one
 * column ID_prerps, and PreRpsTransporte reads it through its mappedBy property. Ids drive equals,
 * hashCode and toString, each with an identity-based fallback while the id is null.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prerps_PAGTO_TRANSP_AGREGADO")
@DinamycReportClass(name = "RPS Pagto Transp. Agregado")
public class PreRpsPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private PreRpsTransporte preRps;
	private PagtoTranspAgregado pagtoTranspAgregado;
	private Double valor;

	/**
	 * valor starts at 0.0 because the VALOR column is declared non-null.
	 */
	public PreRpsPagtoTranspAgregado() {
		this.valor = 0.0;

	}

	@Id
	@Column(name = "ID_prerps_PAGTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_prerps_pagto_transp_agr")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so the payment may be a proxy that needs an open session to read.
	 */
	@ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Pagto Transp. Agregado")
	@ForeignKey(name = "FK_PRERPS_PG_TR_AGREG_PGO_T_AGR")
	public PagtoTranspAgregado getPagtoTranspAgregado() {
		return pagtoTranspAgregado;
	}

	public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
		this.pagtoTranspAgregado = pagtoTranspAgregado;
	}

	/**
	 * Before persist there is no id, so Object.toString supplies a class-name-and-hash string
	 * instead.
	 */
	@Override
	public String toString() {
		return (this.getIdentificador() != null) ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreRpsPagtoTranspAgregado))
			return false;
		// Ids are compared only when both are present. If one side is unsaved, Object.equals makes
		// the result identity, so a saved row with id 7 never equals a new, unsaved instance.
		if (this.getIdentificador() != null && ((PreRpsPagtoTranspAgregado) other).getIdentificador() != null) {
			PreRpsPagtoTranspAgregado castOther = (PreRpsPagtoTranspAgregado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Consistent with equals: unsaved instances share the null-id hash but stay unequal unless
	 * identical.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Owning side: ID_prerps is written from this field, and
	 * PreRpsTransporte.preRpsPagtoTranspAgregado only mirrors it, so this setter is the one that
	 * makes the link persist.
	 */
	@OneToOne(targetEntity = PreRpsTransporte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_prerps")
	@DinamycReportMethods(name = "Pre Rps Transporte")
	@ForeignKey(name = "FK_PRERPS_PG_TR_AGREG_PRERPRPS")
	public PreRpsTransporte getPreRps() {
		return preRps;
	}

	public void setPreRps(PreRpsTransporte preRps) {
		this.preRps = preRps;
	}

	/**
	 * Column declared non-null, matching the 0.0 the constructor sets.
	 */
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

}
