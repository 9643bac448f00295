/*
 * Bean for one company entry: String fields for CNPJ, name, a public-body indicator and a
 * retention code, plus three Double amounts, gross income, valorIrff and valorCsll. Accessors copy
 * values in and out without formatting or checks.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

public class RegY570 {
	
	/**
	 * The four String fields start as null, unlike the Double amounts below, so readers must
	 * handle null until the setters run; the code applies no format or length to the CNPJ.
	 */
	private String cnpjEmpresa;
	private String nomeEmpresa;
	private String indicadorOrgaoPublico;
	private String codigoRetencaoFonte;
	private Double valorRendimentoBruto = 0.00;
	private Double valorIrff = 0.00;
	private Double valorCsll = 0.00;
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
