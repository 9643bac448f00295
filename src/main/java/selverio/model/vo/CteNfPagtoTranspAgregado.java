/*
 * Links one Cte to a PagtoTranspAgregado with an amount, stored in CTENF_PAGTO_TRANSP_AGREGADO.
 * The unique constraint on ID_CTE, together with the one-to-one mapping, allows at most one such
 * row per Cte. One PagtoTranspAgregado may still gather many rows through its many-to-one link.
 * Equality, hashing and toString all key on the generated identifier, and equality falls back to
 * identity for unsaved instances.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CTENF_PAGTO_TRANSP_AGREGADO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_CTENF_PAGTO_TRANSP_AGREGAD", columnNames = { "ID_CTE" }))
@DinamycReportClass(name = "CTe NF Pagto Transp. Agregado")
public class CteNfPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private Cte cte;
	// Starts at 0 because VALOR is mapped nullable = false; a null here is rejected when the row
	// is flushed.
	private Double valor = 0D;
	private PagtoTranspAgregado pagtoTranspAgregado;

	/**
	 * Default empty constructor
	 */
	public CteNfPagtoTranspAgregado() {
	}

	@Id
	@Column(name = "ID_CTENF_PAGTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_ctenf_pagto_transp_agr")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Neither association cascades, so the Cte and the PagtoTranspAgregado must already be saved
	// before this row is flushed.
	@OneToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "CTe")
	@JoinColumn(name = "id_cte")
	@ForeignKey(name="FK_cte_nf_pag_transp_agreg_cte")
	public Cte getCte() {
		return this.cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Pagto Transp. Agregado")
	@ForeignKey(name="FK_cte_nf_pag_transp_agreg_p_ag")
	public PagtoTranspAgregado getPagtoTranspAgregado() {
		return this.pagtoTranspAgregado;
	}

	public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
		this.pagtoTranspAgregado = pagtoTranspAgregado;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return this.valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// A saved row prints as its identifier, for example 42. An unsaved one prints the default
		// Object form.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CteNfPagtoTranspAgregado)) {
			return false;
		}

		// Identifiers are compared only when both sides have one. If either is null, the check
		// falls back to Object.equals, so two distinct unsaved rows are never equal.
		if (this.getIdentificador() != null && ((CteNfPagtoTranspAgregado) other).getIdentificador() != null) {
			
			CteNfPagtoTranspAgregado castOther = (CteNfPagtoTranspAgregado) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {

			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
