/*
 * Holds the fields of one operation record as a mutable bean with no logic. Its shape is close to
 * RegX300, but it has an inventory code, a product-use field, an import date and a DUIMP number
 * where RegX300 has a shipment date and a DUE number. The two classes share no supertype, so a
 * change to one is not reflected in the other. Children are RegX330 records from the versao010
 * package, held in a list that is not created here. Numeric fields are boxed Doubles that start
 * null, and dates are kept by reference.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

import java.util.Date;
import java.util.List;
import selverio.service.impl.spedecf.versao010.model.blocox.RegX330;

public class RegX320 {

	/**
	 * A String, so ordering records by it is textual, with "10" before "9"; no parsing or range
	 * check is applied.
	 */
	private String nrOrdem;
	private String tipoExportacao;
	private String descricaoExportacao;
	/**
	 * All Double fields here start null, not 0.0, so an unset amount unboxed into a primitive, for
	 * example in a running total, throws NullPointerException.
	 */
	private Double valorTotalOperacao;
	/**
	 * Kept as a String, so leading zeros in the code are preserved exactly as set.
	 */
	private String ncm;
	private Double quantidade;
	private String codigoUnidadeMedida;
	private String indicadorOperacaoArbitramento;
	private String tipoMetodo;
	private Double valorParametro;
	private Double valorPraticado;
	private Double valorAjuste;
	private Double valorJuros;
	/**
	 * The two rate bounds are independent, and nothing enforces that the minimum stays at or below
	 * the maximum.
	 */
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima;
	private String cnc;
	private String moeda;
	/**
	 * Stays null until setRegistrosX330 is called; calling getRegistrosX330().add(x) on a freshly
	 * built object throws NullPointerException, unlike the pre-created lists in RegX340.
	 */
	private List<RegX330> registrosX330;
	/**
	 * codigoInventario and utilizacaoProduto exist only in this class, not in RegX300; both are
	 * unchecked Strings.
	 */
	private String codigoInventario;
	private String utilizacaoProduto;
	private String operacaoParametro;
	private String descricaoBensParametro;
	private String descricaoParteParametro;
	private String tipoParametro;
	private String tipoDataPrecoParametro;
	private String criterioPrecoParametro;
	/**
	 * The transaction, import and expected-delivery dates are mutable Date objects stored by
	 * reference, so changing one after setting it alters this record too.
	 */
	private Date dataTransacao;
	private Date dataImportacao;
	private String ajustePrecoParametro;
	private Double quantidadeAjuste;
	private Double valorCotacao;
	/**
	 * Takes the place of the DUE number held by RegX300 and, like it, is a free String with no
	 * format check.
	 */
	private String numeroDUIMP;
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

	/**
	 * Returns the stored list itself, or null if no list has been set yet.
	 */
	public List<RegX330> getRegistrosX330() {
		return registrosX330;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so the caller's later changes to that
	 * list appear here.
	 */
	public void setRegistrosX330(List<RegX330> registrosX330) {
		this.registrosX330 = registrosX330;
	}

	public String getCodigoInventario() {
		return codigoInventario;
	}

	public void setCodigoInventario(String codigoInventario) {
		this.codigoInventario = codigoInventario;
	}

	public String getUtilizacaoProduto() {
		return utilizacaoProduto;
	}

	public void setUtilizacaoProduto(String utilizacaoProduto) {
		this.utilizacaoProduto = utilizacaoProduto;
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

	public String getTipoDataPrecoParametro() {
		return tipoDataPrecoParametro;
	}

	public void setTipoDataPrecoParametro(String tipoDataPrecoParametro) {
		this.tipoDataPrecoParametro = tipoDataPrecoParametro;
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

	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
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

	public String getNumeroDUIMP() {
		return numeroDUIMP;
	}

	public void setNumeroDUIMP(String numeroDUIMP) {
		this.numeroDUIMP = numeroDUIMP;
	}

	public Date getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Date dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

}
