package selverio.service.impl.spedfiscal.versao008.model2.blococ;

/**
 * Summary per CST, CFOP and rate, the same key used in C190, but without the zero defaults and
 * without a C195 list.
 */
public class RegC490 {
	// C490 REGISTRO DE OUTRAS ECF
//	CST_ICMS CÓDIGO DA SITUAÇÃO TRIBUTÁRIA REFERENTE AO
//	ICMS, CONFORME A TABELA INDICADA NO ITEM 4.3.1
//	CFOP CÓDIGOS FISCAL DE OPERAÇÕES E PRESTAÇÕES
//	ALIQ_ICMS ALÍQUOTA DE ICMS
//	VL_OPR VALOR DA OPERAÇÃO
//	VL_BC_ICMS PARCELA CORRESPONDENTE AO VALOR ACUMULADO DE 
//	DETERMINADA BASE DE CÁLCULO
//	VL_ICMS PARCELA CORRESPONDENTE AO VALOR DO ICMS, DEBITADO
//	OU CREDITADO, CALCULADO COM BASE NA ALÍQUOTA E 
//	NA BASE DE CÁLCULO ENUNCIADA

	private String 				incidenciaIcms;
	private String 				cfop;
	private Double 				aliquotaIcms;
	private Double				valorOperacao;
	private Double 				bcCalculoIcms;
	private Double 				valorIcms;
	/**
	 * Identifier of a fiscal book observation linked to this summary. It is null when there is
	 * none.
	 */
	private Long				observacoesLv;

	
	/**
	 * Leaves every field null, so totals must be set before they are added to.
	 */
	public RegC490() {
	}


	public String getIncidenciaIcms() {
		return incidenciaIcms;
	}


	/**
	 * The CST is stored in incidenciaIcms, the same field name C190 uses.
	 */
	public void setIncidenciaIcms(String cstIcms) {
		this.incidenciaIcms = cstIcms;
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


	public Double getValorOperacao() {
		return valorOperacao;
	}


	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}


	public Double getBcCalculoIcms() {
		return bcCalculoIcms;
	}


	public void setBcCalculoIcms(Double bcCalculoIcms) {
		this.bcCalculoIcms = bcCalculoIcms;
	}


	public Double getValorIcms() {
		return valorIcms;
	}


	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}


	public Long getObservacoesLv() {
		return observacoesLv;
	}


	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}

}
