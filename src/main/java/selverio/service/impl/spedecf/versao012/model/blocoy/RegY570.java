/*
 * Carries one record's company identification and three amounts as mutable fields with a getter
 * and setter each; nothing here checks the values or computes one from another.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

public class RegY570 {

	/**
	 * The four text fields start null until set, so a caller writing them out must handle a record
	 * whose identification was never filled.
	 */
	private String cnpjEmpresa;
	private String nomeEmpresa;
	private String indicadorOrgaoPublico;
	private String codigoRetencaoFonte;
	/**
	 * The three amounts start at 0.0, so an untouched record adds zero when callers sum it; for
	 * example, 0.0 + 1200.0 = 1200.0.
	 */
	private Double valorRendimentoBruto = 0D;
	private Double valorIrff = 0D;
	private Double valorCsll = 0D;

	public String getCnpjEmpresa() {
		return cnpjEmpresa;
	}

	public void setCnpjEmpresa(String cnpjEmpresa) {
		this.cnpjEmpresa = cnpjEmpresa;
	}

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	public String getIndicadorOrgaoPublico() {
		return indicadorOrgaoPublico;
	}

	public void setIndicadorOrgaoPublico(String indicadorOrgaoPublico) {
		this.indicadorOrgaoPublico = indicadorOrgaoPublico;
	}

	public String getCodigoRetencaoFonte() {
		return codigoRetencaoFonte;
	}

	public void setCodigoRetencaoFonte(String codigoRetencaoFonte) {
		this.codigoRetencaoFonte = codigoRetencaoFonte;
	}

	public Double getValorRendimentoBruto() {
		return valorRendimentoBruto;
	}

	public void setValorRendimentoBruto(Double valorRendimentoBruto) {
		this.valorRendimentoBruto = valorRendimentoBruto;
	}

	public Double getValorIrff() {
		return valorIrff;
	}

	public void setValorIrff(Double valorIrff) {
		this.valorIrff = valorIrff;
	}

	public Double getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(Double valorCsll) {
		this.valorCsll = valorCsll;
	}

}
