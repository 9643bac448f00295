/*
 * Maps a row of TIPO_OP_PAGTO_TRANSP_AGR that pairs one GrupoPagtoTranspAgregado with one
 * TipoOperacao, both loaded lazily through foreign keys, under a key drawn from the
 * gen_tipo_op_pagto_transp_agr sequence. The persistence annotations sit on the getters, so the
 * provider reads and writes state through the getter and setter pairs. Equality and hashing rest
 * on the identifier once both sides have one.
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
@Table(name = "TIPO_OP_PAGTO_TRANSP_AGR")
@DinamycReportClass(name = "Tipo Operacao Pgto. Transp. Agregado")
public class TipoOperacaoPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private GrupoPagtoTranspAgregado grupoPagtoTranspAgregado;
	private TipoOperacao tipoOperacao;

	/**
	 * The provider fills this from the sequence on persist, so it stays null on a new instance
	 * until then, which decides how equals and toString behave.
	 */
	@Id
	@Column(name = "ID_TIPO_OP_PAGTO_TRANSP_AGR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_tipo_op_pagto_transp_agr")
	@DinamycReportMethods(name = "Id. Tipo Operacao Pgto. Transp. Agregado")
	public Long getIdentificador() {
		return identificador;
	}

	@Override
	public String toString() {
		// Before the first save the identifier is null, so the text falls back to Object's
		// class-name-and-hash form instead of throwing.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch hands back a proxy, so reading the group's fields needs an open session.
	 */
	@ManyToOne(targetEntity = GrupoPagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Grupo Pagto. Transp. Agregado")
	@ForeignKey(name = "FK_TIPO_OP_PAGTO_TRAN_AGR_GP")
	public GrupoPagtoTranspAgregado getGrupoPagtoTranspAgregado() {
		return grupoPagtoTranspAgregado;
	}

	public void setGrupoPagtoTranspAgregado(GrupoPagtoTranspAgregado grupoPagtoTranspAgregado) {
		this.grupoPagtoTranspAgregado = grupoPagtoTranspAgregado;
	}

	@ManyToOne(targetEntity = TipoOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OPERACAO")
	@DinamycReportMethods(name = "Tipo Operacao")
	@ForeignKey(name = "FK_TIPO_OP_PAGTO_TRAN_AGR_TO")
	public TipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoOperacaoPagtoTranspAgregado))
			return false;
		// Identifiers are compared only when both are set; if either is null the check falls back
		// to reference identity, so two unsaved copies are never equal. The getter is called on
		// other so a lazy proxy still yields its id.
		if (this.getIdentificador() != null && ((TipoOperacaoPagtoTranspAgregado) other).getIdentificador() != null) {
			TipoOperacaoPagtoTranspAgregado castOther = (TipoOperacaoPagtoTranspAgregado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, matching equals for saved rows; the value changes once the
		// sequence assigns an id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public void setTipoOperacao(TipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}
}
