package selverio.service.impl.spedfiscal.versao008.model2.blococ;

/**
 * Item of a fiscal coupon. It has no defaults, so every field is null until it is set.
 */
public class RegC470 {

//	C 470 ITENS DO DOCUMENTO FISCAL

//	COD_ITEM CÓDIGO DO ITEM
//	QTD QUANTIDADE DO ITEM
//	QTD_CANC QUANTIDADE DO ITEM CANCELADO
//	UNID UNIDADE DE MEDIDA
//	VL_ITEM VALOR DO ITEM
//	CST_ICMS CÓDIGO DA SITUAÇÃO TRIBUTÁRIA REFERENTE AO
//	ICMS, CONFORME A TABELA INDICADA NO ITEM 4.3.1
//	CFOP CÓDIGOS FISCAL DE OPERAÇÕES E PRESTAÇÕES
//	ALIQ_ICMS ALÍQUOTA DE ICMS

	private Long				codItem;
	private Double				quantidade;
	/**
	 * Cancelled quantity of the item. It is kept apart from the sold quantity in QTD.
	 */
	private Double 				quantidadeCanc;
	private String 				unidMedida;
	private Double 				valorItem;
	/**
	 * Holds CST_ICMS. The setter takes it as codIncidenciaIcms.
	 */
	private String 				incidenciaIcms;
	private String 				cfop;
	private Double 				aliquotaIcms;
	/**
	 * PIS and COFINS per item, kept outside the C470 field list above.
	 */
	private Double 				valorPis;
	private Double				valorCofins;
	
	public RegC470() {}

	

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
	public void setUnidMedida(String unidadeMedida) {
		this.unidMedida = unidadeMedida;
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

	public void setIncidenciaIcms(String codIncidenciaIcms) {
		this.incidenciaIcms = codIncidenciaIcms;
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
