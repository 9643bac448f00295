/*
 * Holds one Y570 record as a mutable bean: four text fields and three Double amounts, each read
 * and written through its own accessor pair with no validation or formatting.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

public class RegY570 {

	/**
	 * The text fields have no initializer and stay null until set, so code that writes them out
	 * must handle null.
	 */
	private String cnpjEmpresa;
	private String nomeEmpresa;
	private String indicadorOrgaoPublico;
	private String codigoRetencaoFonte;
	/**
	 * The three amounts start at 0.0, so reading one before it is set yields 0.0 instead of null.
	 */
	private Double valorRendimentoBruto = 0.0;
	private Double valorIrff = 0.0;
	private Double valorCsll = 0.0;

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
