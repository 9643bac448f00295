/*
 * Holds a service total with PIS and COFINS bases, amounts and payment dates, plus
 * localExecServico, as a bean that computes nothing between its fields.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocoa;

import java.util.Date;

public class RegA120 {

	/**
	 * Every field is an object type and starts null, so getters return null until set. Unboxing an
	 * unset amount throws NullPointerException.
	 */
	private Double valorTotalServico;
	private Double valorBCPis;
	private Double valorPis;
	/**
	 * Each tax has its own payment date, stored as the caller's Date instance and returned as is.
	 */
	private Date dataPagPis;
	private Double valorBCCofins;
	private Double valorCofins;
	private Date dataPagCofins;
	/**
	 * localExecServico is a boxed Integer, so it can hold null, unlike the int indicators in
	 * RegA100.
	 */
	private Integer localExecServico;
	public Double getValorTotalServico() {
		return valorTotalServico;
	}
	public void setValorTotalServico(Double valorTotalServico) {
		this.valorTotalServico = valorTotalServico;
	}
	public Double getValorBCPis() {
		return valorBCPis;
	}
	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}
	public Double getValorPis() {
		return valorPis;
	}
	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}
	public Date getDataPagPis() {
		return dataPagPis;
	}
	public void setDataPagPis(Date dataPagPis) {
		this.dataPagPis = dataPagPis;
	}
	public Double getValorBCCofins() {
		return valorBCCofins;
	}
	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
	}
	public Double getValorCofins() {
		return valorCofins;
	}
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}
	public Date getDataPagCofins() {
		return dataPagCofins;
	}
	public void setDataPagCofins(Date dataPagCofins) {
		this.dataPagCofins = dataPagCofins;
	}
	public Integer getLocalExecServico() {
		return localExecServico;
	}
	public void setLocalExecServico(Integer localExecServico) {
		this.localExecServico = localExecServico;
	}
	
	
	
}
