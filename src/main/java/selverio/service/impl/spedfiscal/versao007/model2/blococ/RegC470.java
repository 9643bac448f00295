/*
 * Holds one receipt item: item code, quantity and cancelled quantity, unit, item value, ICMS
 * incidence code, CFOP and rate, and PIS and COFINS amounts; every field is null until its setter
 * runs.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC470 {

	private Long codItem;

	/**
	 * Quantity and cancelled quantity are stored apart, and nothing here subtracts one from the
	 * other.
	 */
	private Double quantidade;

	private Double quantidadeCanc;

	private String unidMedida;

	private Double valorItem;

	/**
	 * Incidence code, CFOP and rate are the same three fields RegC190 and RegC490 carry, but this
	 * class has no equals or hashCode of its own, so two items with the same values are equal only
	 * if they are the same object.
	 */
	private String incidenciaIcms;

	private String cfop;

	private Double aliquotaIcms;

	private Double valorPis;

	private Double valorCofins;
	
	public Long getCodItem() {
		return codItem;
	}

	public void setCodItem(Long codItem) {
		this.codItem = codItem;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeCanc() {
		return quantidadeCanc;
	}

	public void setQuantidadeCanc(Double quantidadeCanc) {
		this.quantidadeCanc = quantidadeCanc;
	}

	public String getUnidMedida() {
		return unidMedida;
	}

	public void setUnidMedida(String unidMedida) {
		this.unidMedida = unidMedida;
	}

	public Double getValorItem() {
		return valorItem;
	}

	public void setValorItem(Double valorItem) {
		this.valorItem = valorItem;
	}

	public String getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(String incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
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

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

}
