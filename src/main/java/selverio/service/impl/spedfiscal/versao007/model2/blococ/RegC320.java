/*
 * Holds one totals row with incidence code, CFOP, ICMS rate, total value, ICMS base, ICMS value
 * and untaxed value. Unlike RegC190, no field has a default, so every getter returns null until
 * its setter runs. There is no equals or hashCode, so two rows with the same key are compared by
 * identity.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC320 {

	private String codIncidenciaIcms;

	private String cfop;

	private Double aliquotaIcms;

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
