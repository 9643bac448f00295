package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.Objects;

/**
 * Summary record grouped by incidence code, CFOP and ICMS rate; amounts default to zero so they
 * can be accumulated directly.
 */
public class RegC190 {
	
	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = Double.valueOf(0);
	private Double valorOperacao = Double.valueOf(0);
	private Double bcCalculoIcms = Double.valueOf(0);
	private Double valorIcms = Double.valueOf(0);
	private Double bcCalculoIcmsSt = Double.valueOf(0);
	private Double valorIcmsST = Double.valueOf(0);
	private Double valorNaoTribIcms = Double.valueOf(0);
	private Double valorIpi = Double.valueOf(0);
	private Long observacoesLv;
	
	/**
	 * Repeats the field initializer for valorNaoTribIcms; the value stays zero either way.
	 */
	public RegC190() {
		this.valorNaoTribIcms = Double.valueOf(0);		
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
	 * Two records are equal when incidenciaIcms, cfop and aliquotaIcms match, whatever their
	 * amounts, so a list lookup by equals finds the group a new item should add to. A null
	 * incidence or CFOP on this side throws NullPointerException. hashCode is overridden to match,
	 * so hash-based collections group equal records.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegC190)){
			return false;
		}
		RegC190 r = (RegC190) obj;
		// The rate is compared as an exact double, so 18.0 and 17.999999 fall into different
		// groups.
		return (getIncidenciaIcms().equals(r.getIncidenciaIcms()) && getCfop().equals(r.getCfop()) && getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
	}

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
