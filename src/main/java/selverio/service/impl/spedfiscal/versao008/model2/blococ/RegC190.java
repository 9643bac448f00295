/*
 * Holds one grouped ICMS summary line: an incidence code, a CFOP and a rate form its identity,
 * alongside accumulated amounts and a list of RegC195 observation children. Because equals and
 * hashCode use only those three fields, instances with the same code, CFOP and rate act as one key
 * in hash-based collections even when their totals differ.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegC190 {
	
	private String incidenciaIcms;
	private String cfop;
	/**
	 * Every Double amount starts at zero rather than null, so totals can be added to at once; a
	 * setter passed null still makes its getter return null.
	 */
	private Double aliquotaIcms=0d;
	private Double valorOperacao =0d; 
	private Double bcCalculoIcms =0d;
	private Double valorIcms =0d;
	private Double bcCalculoIcmsSt =0d;
	private Double valorIcmsST =0d;
	private Double valorNaoTribIcms=0.0;
	private Double	valorIpi	 	=0d;
	private Long	observacoesLv;
	private List<RegC195>	regC195;

	public RegC190() {
		this.valorNaoTribIcms = 0.0;
		// Starts empty. getRegC195 returns this same list, so children are added in place, and
		// setRegC195 replaces it by reference.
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
	@Override
	public boolean equals(Object obj) {
	 // Also returns false for null, since instanceof never matches null.
	 if(!(obj instanceof RegC190)) {
		 return false;
	 }
	 
	  RegC190 r = (RegC190) obj;
	 
	  // The amounts play no part in equality. This object's incidence code, CFOP and rate must be
	  // non-null, or these calls throw NullPointerException. The rate is compared with ==, so 0.0
	  // equals -0.0.
	  return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop())
			  && this.getAliquotaIcms().doubleValue()==r.getAliquotaIcms().doubleValue();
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
