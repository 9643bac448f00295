/*
 * Mutable holder of one line: item code, quantity, cancelled quantity, unit, item value, incidence
 * code, CFOP, rate, and PIS and COFINS values. All are nullable with no defaults.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

public class RegC470 {
	
	private String codItem;
	private Double quantidade;
	/**
	 * quantidadeCanc is kept apart from quantidade, and nothing here subtracts one from the other,
	 * so the caller must work out any net quantity.
	 */
	private Double quantidadeCanc;
	private String unidMedida;
	private Double valorItem;
	private String incidenciaIcms;
	private String cfop;
	/**
	 * These three fields match the ones RegC190 uses for equality, but this class copies no value
	 * into a RegC190 and defines no equals of its own.
	 */
	private Double aliquotaIcms;		
	
	private Double valorPis;
	private Double valorCofins;
	
	public String getCodItem() {
		return codItem;
	}
	
	public void setCodItem(String codItem) {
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
