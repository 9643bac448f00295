/*
 * Carries one X320 operation record with the same fields as RegX300: order, product and quantity
 * data, method amounts, interest bounds and currency. Its children are X330 records from the
 * versao010 model instead of X310. Values are only stored and read back, and none is computed from
 * another or checked on the way in.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

import java.util.List;

import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;

public class RegX320 {
	/**
	 * Kept as a String, so the order number keeps any leading zeros exactly as supplied.
	 */
	private String nrOrdem;
	private String tipoExportacao;
	private String descricaoExportacao;
	/**
	 * Every Double here defaults to null, so a caller that unboxes a getter result into a double
	 * must set the field first or guard against null.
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
	 * The adjustment does not follow from the other amounts: a valorParametro of 100.0 and a
	 * valorPraticado of 80.0 still leave valorAjuste null until its setter is called.
	 */
	private Double valorAjuste;
	private Double valorJuros;
	/**
	 * No setter compares the two rate bounds, so a minimum above the maximum is stored as given.
	 */
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima;
	private String cnc;
	private String moeda;
	/**
	 * This child list starts null, not empty, so code that walks the X330 records must check for
	 * null or call setRegistrosX330 beforehand.
	 */
	private List<RegX330> registrosX330;
	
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
	public List<RegX330> getRegistrosX330() {
		return registrosX330;
	}
	public void setRegistrosX330(List<RegX330> registrosX330) {
		this.registrosX330 = registrosX330;
	}
	
	
}
