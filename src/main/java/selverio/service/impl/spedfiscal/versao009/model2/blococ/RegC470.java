/*
 * Holds one item of a RegC460: item code, quantity, cancelled quantity, unit, value, the
 * incidence/CFOP/rate trio, and PIS and COFINS amounts. Every field is a wrapper type that starts
 * null, so none of them defaults to zero.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

public class RegC470 {

	private Long codItem;
	private Double quantidade;
	/**
	 * Kept separate from quantidade; this class does no subtraction between the two.
	 */
	private Double quantidadeCanc;
	private String unidMedida;
	/**
	 * Stored as a Double with no rounding here, so any arithmetic on it follows binary floating
	 * point.
	 */
	private Double valorItem;
	/**
	 * These are the same three fields, with the same types, that RegC190.equals compares and that
	 * RegC490 holds.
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
