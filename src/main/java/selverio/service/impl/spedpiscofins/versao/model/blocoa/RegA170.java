/*
 * Holds one item line of an A block document, reached through RegA100's itensDocumento list. Its
 * fields cover the item number and code, value and discount, a credit code and origin indicator,
 * separate code, base, rate and amount groups for PIS and COFINS, and account and cost-centre
 * codes. Nothing here computes valorPis from valorBCPis and valorAliqPis, so callers must keep
 * those three consistent themselves.
 */
package selverio.service.impl.spedpiscofins.versao.model.blocoa;

import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA100;

public class RegA170 {

	/**
	 * Every field is a boxed type, so each reads null until set, unlike the int fields of RegA100.
	 */
	private Integer numeroItem;
	/**
	 * The item code is a Long here, whereas RegC381 and RegC385 store theirs as a String.
	 */
	private Long codigoItem;
	private String descricaoComp;
	private Double valorItem;
	private Double valorDesconto; 
	/**
	 * codBCCredito, codIncidenciaPis and codIncidenciaCofins are Strings, so any leading zeros in
	 * these codes are kept exactly as set.
	 */
	private String codBCCredito;
	private Integer indicadorOrigCredito;
	private String codIncidenciaPis;
	/**
	 * Base, rate and amount are stored independently: after setValorBCPis(1000.0) and
	 * setValorAliqPis(1.65), valorPis is still null until setValorPis is called.
	 */
	private Double valorBCPis;
	private Double valorAliqPis;
	private Double valorPis;
	private String codIncidenciaCofins;
	private Double valorBCCofins;
	private Double valorAliqCofins;
	private Double valorCofins; 
	private String codContaAnalitica;
	private String codCentroCusto; 
	public Integer getNumeroItem() {
		return numeroItem;
	}
	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}
	public Long getCodigoItem() {
		return codigoItem;
	}
	public void setCodigoItem(Long codigoItem) {
		this.codigoItem = codigoItem;
	}
	public String getDescricaoComp() {
		return descricaoComp;
	}
	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}
	public Double getValorItem() {
		return valorItem;
	}
	public void setValorItem(Double valorItem) {
		this.valorItem = valorItem;
	}
	public Double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	public String getCodBCCredito() {
		return codBCCredito;
	}
	public void setCodBCCredito(String codBCCredito) {
		this.codBCCredito = codBCCredito;
	}
	public Integer getIndicadorOrigCredito() {
		return indicadorOrigCredito;
	}
	public void setIndicadorOrigCredito(Integer indicadorOrigCredito) {
		this.indicadorOrigCredito = indicadorOrigCredito;
	}
	public String getCodIncidenciaPis() {
		return codIncidenciaPis;
	}
	public void setCodIncidenciaPis(String codIncidenciaPis) {
		this.codIncidenciaPis = codIncidenciaPis;
	}
	public Double getValorBCPis() {
		return valorBCPis;
	}
	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}
	public Double getValorAliqPis() {
		return valorAliqPis;
	}
	public void setValorAliqPis(Double valorAliqPis) {
		this.valorAliqPis = valorAliqPis;
	}
	public Double getValorPis() {
		return valorPis;
	}
	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}
	public String getCodIncidenciaCofins() {
		return codIncidenciaCofins;
	}
	public void setCodIncidenciaCofins(String codIncidenciaCofins) {
		this.codIncidenciaCofins = codIncidenciaCofins;
	}
	public Double getValorBCCofins() {
		return valorBCCofins;
	}
	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
	}
	public Double getValorAliqCofins() {
		return valorAliqCofins;
	}
	public void setValorAliqCofins(Double valorAliqCofins) {
		this.valorAliqCofins = valorAliqCofins;
	}
	public Double getValorCofins() {
		return valorCofins;
	}
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}
	public String getCodContaAnalitica() {
		return codContaAnalitica;
	}
	public void setCodContaAnalitica(String codContaAnalitica) {
		this.codContaAnalitica = codContaAnalitica;
	}
	public String getCodCentroCusto() {
		return codCentroCusto;
	}
	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}
	
	
}
