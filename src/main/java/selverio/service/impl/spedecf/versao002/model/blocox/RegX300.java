/*
 * Mutable holder for one operation line: identifier and indicator strings, a total value and
 * quantity, method-related amounts, an interest amount with minimum and maximum rates, and a
 * nested list of RegX310 children. The class computes nothing, so every value is stored and
 * returned exactly as set. RegX320 has the same scalar fields but holds a RegX330 child list
 * instead.
 */
package selverio.service.impl.spedecf.versao002.model.blocox;

import java.util.List;

import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;

public class RegX300 {
	
	/**
	 * Kept as a String, so any ordering by it is lexical: "10" sorts before "9".
	 */
	private String nrOrdem;
	private String tipoExportacao;
	private String descricaoExportacao;
	/**
	 * The numeric fields are boxed Double with no initializer, so each is null until set; unboxing
	 * an unset one, as in getValorAjuste() * 2, throws NullPointerException.
	 */
	private Double valorTotalOperacao;
	private String ncm;
	private Double quantidade;
	private String codigoUnidadeMedida;
	/**
	 * Indicator and method fields are free-form Strings, and any value is accepted, including
	 * empty or null.
	 */
	private String indicadorOperacaoArbitramento;
	private String tipoMetodo;
	private Double valorParametro;
	private Double valorPraticado;
	private Double valorAjuste;
	private Double valorJuros;
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima;
	private String cnc;
	private String moeda;
	/**
	 * Unlike the lists in BlocoX, this list has no initializer and stays null until
	 * setRegistrosX310 is called, so a caller must supply a list before adding children.
	 */
	private List <RegX310> registrosX310;
	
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
	public void setIndicadorOperacaoArbitramento(
			String indicadorOperacaoArbitramento) {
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
	/**
	 * Returns the live list, or null if none was set, never a copy.
	 */
	public List<RegX310> getRegistrosX310() {
		return registrosX310;
	}
	/**
	 * Stores the given reference, so the caller and this record share one list from then on.
	 */
	public void setRegistrosX310(List<RegX310> registrosX310) {
		this.registrosX310 = registrosX310;
	}
	
}
