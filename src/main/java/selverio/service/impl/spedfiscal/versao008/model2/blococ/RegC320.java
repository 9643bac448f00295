package selverio.service.impl.spedfiscal.versao008.model2.blococ;

/**
 * Accumulated values per incidence, CFOP and rate. No field has a default, so each value is null
 * until it is set.
 */
public class RegC320 {
	private String 	codIncidenciaIcms;
	private String		cfop;
	private Double aliquotaIcms;
	private Double		valorTotal;
	private Double		valorBCIcms;
	private Double		valorIcms;
	private Double		valorNaoTributado;
	
	
	//C320
//	COD_INC_TRIB	C	–	1	N	–	Código da incidência tributária do item :
//				“N” –Não tributado integralmente
//				“T” – Tributado integralmente.
//	CFOP	C	–	4	N	–	Código fiscal de operação e prestação.
//	ALIQ_ICMS	N	–	6	S	–	Alíquota do ICMS.
//	VL_OPER	N	–	2	N	–	Valor contábil acumulado
//	VL_BC_ICMS	N	–	2	N	–	Valor acumulado das bases de cálculo do ICMS.
//	VL_ICMS	N	–	2	N	–	Valor acumulado do ICMS.
//	VL_NT_OU_VL	N	–	2	S	–	Valor das operações não escrituradas,
//					Não tributadas (Isentas) ou Outras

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
	/**
	 * Stores the accumulated accounting value (VL_OPER) in valorTotal.
	 */
	public void setValorTotal(Double valorContabilAcumulado) {
		this.valorTotal = valorContabilAcumulado;
	}
	public Double getValorBCIcms() {
		return valorBCIcms;
	}
	public void setValorBCIcms(Double valorBCICMS) {
		this.valorBCIcms = valorBCICMS;
	}
	public Double getValorIcms() {
		return valorIcms;
	}
	public void setValorIcms(Double valorICMS) {
		this.valorIcms = valorICMS;
	}
	public Double getValorNaoTributado() {
		return valorNaoTributado;
	}
	/**
	 * Stores the non-taxed or other value (VL_NT_OU_VL).
	 */
	public void setValorNaoTributado(Double valorNaoTributadoOuValor) {
		this.valorNaoTributado = valorNaoTributadoOuValor;
	}
}
