package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Summary per ICMS incidence, CFOP and ICMS rate. Amount fields start at 0.00 so totals can be
 * added to them without null checks. incidenciaIcms, cfop and observacoesLv start null.
 */
public class RegC190 {

	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0.00;
	private Double valorOperacao = 0.00;
	private Double bcCalculoIcms = 0.00;
	private Double valorIcms = 0.00;
	private Double bcCalculoIcmsSt = 0.00;
	private Double valorIcmsST = 0.00;
	private Double valorNaoTribIcms = 0.00;
	private Double valorIpi = 0.00;
	private Long observacoesLv;

	private List<RegC195> regC195;
	
	public RegC190(){
		this.valorNaoTribIcms = 0.00;
		this.regC195 = new ArrayList<RegC195>();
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
		return this.valorNaoTribIcms;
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
	 * Two records are equal when incidence, CFOP and rate all match, so a list lookup finds the
	 * summary line to add an item's amounts into. A null incidence or CFOP on this object throws
	 * NullPointerException, and a null rate on either side does too. hashCode is overridden to
	 * match, so hash-based collections group equal records.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegC190))
			return false;
		else{
			RegC190 r = (RegC190) obj;
			return getIncidenciaIcms().equals(r.getIncidenciaIcms())&&getCfop().equals(r.getCfop())&&getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
		}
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
	public List<RegC195> getRegC195() {
		return regC195;
	}
	public void setRegC195(List<RegC195> regC195) {
		this.regC195 = regC195;
	}
	
	
}
