/*
 * Holds one entry with four String fields (cnpjEmpresa, nomeEmpresa, indicadorOrgaoPublico,
 * codigoRetencaoFonte) and three Double amounts starting at 0d. It has only plain getters and
 * setters.
 */
package selverio.service.impl.spedecf.versao003.model.blocoy;

public class RegY570 {

	/**
	 * The String fields start as null and are stored exactly as set, with no format, length or
	 * digit check. Any formatting is left to the code that sets them.
	 */
	private String cnpjEmpresa;
	private String nomeEmpresa;
	private String indicadorOrgaoPublico;
	private String codigoRetencaoFonte;
	/**
	 * The amounts are independent of each other. valorIrff and valorCsll are not computed from
	 * valorRendimentoBruto, so each must be set on its own.
	 */
	private Double valorRendimentoBruto = 0d;
	private Double valorIrff = 0d;
	private Double valorCsll = 0d;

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
