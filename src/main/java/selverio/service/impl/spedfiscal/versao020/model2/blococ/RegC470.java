/*
 * Holds one item line: an item code, two quantities, a unit, a value, two codes, a rate and two
 * Double amounts, all null until set. It has the same incidenciaIcms, cfop and aliquotaIcms fields
 * that RegC190 uses for equality, but it defines no equals or hashCode of its own.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

public class RegC470 {
	private String codItem;
	/**
	 * quantidade and quantidadeCanc are kept separately; nothing here subtracts one from the other
	 * or limits either to a range.
	 */
	private Double quantidade;
	private Double quantidadeCanc;
	private String unidMedida;
	private Double valorItem;
	private String incidenciaIcms;
	private String cfop;
	/**
	 * aliquotaIcms starts null, unlike in RegC190 where it starts at zero. Passing this unset
	 * value to RegC190.setAliquotaIcms leaves that row's rate null.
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
