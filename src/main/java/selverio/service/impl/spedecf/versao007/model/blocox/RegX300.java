/*
 * Holds the fields of one operation record as a mutable bean with no logic, grouping monetary
 * amounts, a quantity with its unit, method and parameter descriptors, three dates and a nested
 * list of RegX310 records. The RegX310 type comes from the versao010 package, and its list is not
 * created here, unlike the lists in BlocoX. Numeric fields are boxed Doubles that start null, so
 * callers must tell an unset value apart from zero. Dates are kept by reference, so callers that
 * share a Date object share its changes.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

import java.util.Date;
import java.util.List;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX310;

public class RegX300 {

	/**
	 * The order number is a String, so any sorting of records by it is textual, where "10" comes
	 * before "9"; nothing here parses or checks it.
	 */
	private String nrOrdem;
	private String tipoExportacao;
	private String descricaoExportacao;
	/**
	 * Every Double field in this class starts null rather than 0.0, so an unset amount reads as
	 * null, and unboxing it, as in a sum with a primitive double, throws NullPointerException.
	 */
	private Double valorTotalOperacao;
	/**
	 * Stored as a String, so leading zeros in the code survive unchanged between setter and
	 * getter.
	 */
	private String ncm;
	private Double quantidade;
	/**
	 * The unit code is separate from quantidade and nothing links the two, so converting a
	 * quantity leaves this code unchanged.
	 */
	private String codigoUnidadeMedida;
	private String indicadorOperacaoArbitramento;
	private String tipoMetodo;
	private Double valorParametro;
	private Double valorPraticado;
	private Double valorAjuste;
	private Double valorJuros;
	/**
	 * The minimum and maximum rates are independent fields; no check keeps the minimum at or below
	 * the maximum.
	 */
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima;
	private String cnc;// Codigo de no de controle da DUE
	private String moeda;
	/**
	 * Unlike the lists in BlocoX and RegX340, this list is not created here and stays null until
	 * setRegistrosX310 is called, so adding through getRegistrosX310 on a fresh object throws
	 * NullPointerException.
	 */
	private List<RegX310> registrosX310;
	private String operacaoParametro;
	private String descricaoBensParametro;
	private String descricaoParteParametro;
	private String tipoParametro;
	private String tipoDataPrecoParametro;
	private String criterioPrecoParametro;
	/**
	 * Both dates are mutable java.util.Date objects kept by reference, so a caller that changes a
	 * Date after setting it also changes this record.
	 */
	private Date dataTransacao;
	private Date dataEmbarque;
	private String ajustePrecoParametro;
	private Double quantidadeAjuste;
	private Double valorCotacao;
	/**
	 * Held as a free String next to cnc; nothing checks its format or that it agrees with other
	 * fields.
	 */
	private String numeroDUE;
	private Date dataEntregaPrevista;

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

	/**
	 * Keeps the caller's list itself, not a copy, so later additions or removals the caller makes
	 * show up in this record.
	 */
	public void setRegistrosX310(List<RegX310> registrosX310) {
		this.registrosX310 = registrosX310;
	}

	public String getOperacaoParametro() {
		return operacaoParametro;
	}

	public void setOperacaoParametro(String operacaoParametro) {
		this.operacaoParametro = operacaoParametro;
	}

	public String getDescricaoBensParametro() {
		return descricaoBensParametro;
	}

	public void setDescricaoBensParametro(String descricaoBensParametro) {
		this.descricaoBensParametro = descricaoBensParametro;
	}

	public String getDescricaoParteParametro() {
		return descricaoParteParametro;
	}

	public void setDescricaoParteParametro(String descricaoParteParametro) {
		this.descricaoParteParametro = descricaoParteParametro;
	}

	public String getTipoParametro() {
		return tipoParametro;
	}

	public void setTipoParametro(String tipoParametro) {
		this.tipoParametro = tipoParametro;
	}

	public String getCriterioPrecoParametro() {
		return criterioPrecoParametro;
	}

	public void setCriterioPrecoParametro(String criterioPrecoParametro) {
		this.criterioPrecoParametro = criterioPrecoParametro;
	}

	public Date getDataTransacao() {
		return dataTransacao;
	}

	public void setDataTransacao(Date dataTransacao) {
		this.dataTransacao = dataTransacao;
	}

	public Date getDataEmbarque() {
		return dataEmbarque;
	}

	public void setDataEmbarque(Date dataEmbarque) {
		this.dataEmbarque = dataEmbarque;
	}

	public String getAjustePrecoParametro() {
		return ajustePrecoParametro;
	}

	public void setAjustePrecoParametro(String ajustePrecoParametro) {
		this.ajustePrecoParametro = ajustePrecoParametro;
	}

	public Double getQuantidadeAjuste() {
		return quantidadeAjuste;
	}

	public void setQuantidadeAjuste(Double quantidadeAjuste) {
		this.quantidadeAjuste = quantidadeAjuste;
	}

	public Double getValorCotacao() {
		return valorCotacao;
	}

	public void setValorCotacao(Double valorCotacao) {
		this.valorCotacao = valorCotacao;
	}

	public String getNumeroDUE() {
		return numeroDUE;
	}

	public void setNumeroDUE(String numeroDUE) {
		this.numeroDUE = numeroDUE;
	}

	public Date getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Date dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

	public String getTipoDataPrecoParametro() {
		return tipoDataPrecoParametro;
	}

	public void setTipoDataPrecoParametro(String tipoDataPrecoParametro) {
		this.tipoDataPrecoParametro = tipoDataPrecoParametro;
	}

}
