/*
 * Mutable summary record keyed by ICMS situation code, CFOP and ICMS rate, carrying totals for
 * operation value, ICMS and ICMS ST bases and amounts, non-taxed value and IPI. Every amount
 * starts at 0.0, so totals can be added into a new instance straight away. equals and hashCode use
 * only the three key fields, which lets instances act as grouping keys in hash-based collections.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.Objects;

public class RegC190 {

	
	
	//Codigo da situação Tributária referente ao ICMS, conforme a Tabela indicada no item 4.3.1
	private String incidenciaIcms;
	//CFOP
	private String cfop;
	//Alíquota do ICMS, quando a alíquota for “zero”.
	private Double aliquotaIcms=0.;
	//Valor Total do Item (Quantidade * Unitário)
	//Soma do valor da mercadoria mais valor de IPI, frete e outras despesas,menos valor de descontos.
	private Double valorOperacao=0.; 
	
	private Double bcCalculoIcms=0.;
	private Double valorIcms=0.;
	private Double bcCalculoIcmsSt=0.;
	private Double valorIcmsST=0.;
	private Double valorNaoTribIcms=0.;
	private Double valorIpi=0.;
	private Long observacoesLv;
	
	
	
	public RegC190() {
		super();
		this.valorNaoTribIcms=0.;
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
	public Double getBcCalculoIcmsSt() {
		return bcCalculoIcmsSt;
	}
	public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
		this.bcCalculoIcmsSt = bcCalculoIcmsSt;
	}
	public Double getValorIcmsST() {
		return valorIcmsST;
	}
	public void setValorIcmsST(Double valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}
	public Double getValorNaoTribIcms() {
		return valorNaoTribIcms;
	}
	public void setValorNaoTribIcms(Double valorRedBC) {
		this.valorNaoTribIcms = valorRedBC;
	}
	public Double getValorIpi() {
		return valorIpi;
	}
	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}


	/**
	 * Two records match when their situation codes and CFOPs are equal strings and their rates are
	 * equal as double values; totals are ignored. For example, a record with CST 000, CFOP 5102,
	 * rate 18.0 and valorOperacao 50.0 equals one with the same three keys and valorOperacao
	 * 200.0.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegC190)){
			return false;
		}
		RegC190 r = (RegC190) obj;
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop())
				&& this.getAliquotaIcms().doubleValue()==r.getAliquotaIcms().doubleValue(); 
	}

	/**
	 * Hashes the same three fields that equals compares, treating a null rate as 0.0. Changing any
	 * of these fields while the object is in a HashSet or HashMap changes its hash, so set them
	 * before insertion.
	 */
	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
		return Objects.hash(incidenciaIcms, cfop, aliquota);
	}


	public Long getObservacoesLv() {
		return observacoesLv;
	}


	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}
	
	
	
	
}
