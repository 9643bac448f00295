/*
 * Carries one X300 operation record: order, product and quantity data, method amounts, interest
 * bounds and currency, plus a list of X310 children from the versao010 model. The class only
 * stores values; no amount is derived from another, and no field is checked on the way in. Its
 * fields match RegX320 one for one; the two classes differ only in the type of the child list.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

import java.util.List;

import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;

public class RegX300 {
	/**
	 * The order number is a String, so any leading zeros given by the caller are kept exactly as
	 * written.
	 */
	private String nrOrdem;
	private String tipoExportacao;
	private String descricaoExportacao;
	/**
	 * All Double fields here start as null, unlike the 0.0 defaults in RegX350, so reading one
	 * into a primitive double before it is set throws NullPointerException.
	 */
	private Double valorTotalOperacao;
	private String ncm;
	private Double quantidade;
	private String codigoUnidadeMedida;
	private String indicadorOperacaoArbitramento;
	private String tipoMetodo;
	private Double valorParametro;
	private Double valorPraticado;
	/**
	 * The adjustment is stored as given: setting valorParametro to 100.0 and valorPraticado to
	 * 80.0 leaves valorAjuste null, because no setter computes it.
	 */
	private Double valorAjuste;
	private Double valorJuros;
	/**
	 * The minimum and maximum rates are independent fields, and nothing enforces that the minimum
	 * stays at or below the maximum.
	 */
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima;
	private String cnc;
	private String moeda;
	/**
	 * Unlike the lists in BlocoX and RegX340, this list has no initializer, so getRegistrosX310
	 * returns null until setRegistrosX310 stores a list.
	 */
	private List<RegX310> registrosX310;
	
	public String getNrOrdem() {
		return nrOrdem;
	}
	public void setNrOrdem(String nrOrdem) {
		this.nrOrdem = nrOrdem;
	}
	public String getTipoExportacao() {
		return tipoExportacao;
	}
	public void setTipoExportacao(String tipoExportacao) {
		this.tipoExportacao = tipoExportacao;
	}
	public String getDescricaoExportacao() {
		return descricaoExportacao;
	}
	public void setDescricaoExportacao(String descricaoExportacao) {
		this.descricaoExportacao = descricaoExportacao;
	}
	public Double getValorTotalOperacao() {
		return valorTotalOperacao;
	}
	public void setValorTotalOperacao(Double valorTotalOperacao) {
		this.valorTotalOperacao = valorTotalOperacao;
	}
	public String getNcm() {
		return ncm;
	}
	public void setNcm(String ncm) {
		this.ncm = ncm;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	public String getCodigoUnidadeMedida() {
		return codigoUnidadeMedida;
	}
	public void setCodigoUnidadeMedida(String codigoUnidadeMedida) {
		this.codigoUnidadeMedida = codigoUnidadeMedida;
	}
	public String getIndicadorOperacaoArbitramento() {
		return indicadorOperacaoArbitramento;
	}
	public void setIndicadorOperacaoArbitramento(String indicadorOperacaoArbitramento) {
		this.indicadorOperacaoArbitramento = indicadorOperacaoArbitramento;
	}
	public String getTipoMetodo() {
		return tipoMetodo;
	}
	public void setTipoMetodo(String tipoMetodo) {
		this.tipoMetodo = tipoMetodo;
	}
	public Double getValorParametro() {
		return valorParametro;
	}
	public void setValorParametro(Double valorParametro) {
		this.valorParametro = valorParametro;
	}
	public Double getValorPraticado() {
		return valorPraticado;
	}
	public void setValorPraticado(Double valorPraticado) {
		this.valorPraticado = valorPraticado;
	}
	public Double getValorAjuste() {
		return valorAjuste;
	}
	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}
	public Double getValorJuros() {
		return valorJuros;
	}
	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}
	public Double getTaxaJurosMinima() {
		return taxaJurosMinima;
	}
	public void setTaxaJurosMinima(Double taxaJurosMinima) {
		this.taxaJurosMinima = taxaJurosMinima;
	}
	public Double getTaxaJurosMaxima() {
		return taxaJurosMaxima;
	}
	public void setTaxaJurosMaxima(Double taxaJurosMaxima) {
		this.taxaJurosMaxima = taxaJurosMaxima;
	}
	public String getCnc() {
		return cnc;
	}
	public void setCnc(String cnc) {
		this.cnc = cnc;
	}
	public String getMoeda() {
		return moeda;
	}
	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}
	public List<RegX310> getRegistrosX310() {
		return registrosX310;
	}
	public void setRegistrosX310(List<RegX310> registrosX310) {
		this.registrosX310 = registrosX310;
	}
	
	
}
