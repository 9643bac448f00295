/*
 * Mutable holder for one summary row: codIncidenciaIcms, cfop, aliquotaIcms and four amounts, with
 * getter/setter pairs only. Unlike RegC190 it does not override equals or hashCode, so two
 * instances with equal fields are distinct map keys, and its Double fields start as null rather
 * than 0.0.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

public class RegC320 {

	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms;
	/**
	 * valorTotal, valorBCIcms, valorIcms and valorNaoTributado are not derived from one another or
	 * from aliquotaIcms; each must be set explicitly.
	 */
	private Double valorTotal;
	private Double valorBCIcms;
	private Double valorIcms;
	private Double valorNaoTributado;
	
	public String getCodIncidenciaIcms() {
		return codIncidenciaIcms;
	}
	public void setCodIncidenciaIcms(String codIncidenciaIcms) {
		this.codIncidenciaIcms = codIncidenciaIcms;
	}
	public String getCfop() {
		return cfop;
	}
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public Double getValorBCIcms() {
		return valorBCIcms;
	}
	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}
	public Double getValorIcms() {
		return valorIcms;
	}
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
	public Double getValorNaoTributado() {
		return valorNaoTributado;
	}
	public void setValorNaoTributado(Double valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}
	
	
	
}
