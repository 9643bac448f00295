/*
 * Holds ICMS summary figures keyed by incidence code, CFOP and ICMS rate: operation value, ICMS
 * and ICMS ST bases and values, non-taxed value, IPI value, a Long reference and a child list of
 * RegC195. equals and hashCode use only those three key fields. Collections therefore treat two
 * instances with the same key but different totals as one entry, and a lookup by a fresh instance
 * with that key finds the stored one.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegC190 {
	private String incidenciaIcms;
	private String cfop;
	/**
	 * Amount fields start at 0.0 rather than null, so totals can be added onto a new instance
	 * without a null check.
	 */
	private Double aliquotaIcms = 0.;
	private Double valorOperacao = 0.;
	private Double bcCalculoIcms = 0.;
	private Double valorIcms = 0.;
	private Double bcCalculoIcmsSt = 0.;
	private Double valorIcmsST = 0.;
	private Double valorNaoTribIcms = 0.;
	private Double valorIpi =0.;
	private Long observacoesLv;
	private List<RegC195> regC195;

	/**
	 * Creates the RegC195 list so it starts empty rather than null.
	 */
	public RegC190(){
		this.valorNaoTribIcms = 0.;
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
		// Compares incidence and CFOP with String.equals and the rate numerically, so rates 18.0
		// and 18.0 match while 12.0 and 18.0 do not; the amounts and the child list are ignored. A
		// subclass instance can also match, since the test is instanceof.
		if(!(obj instanceof RegC190))
			return false;
		else{
			RegC190 r = (RegC190)obj;
			return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms(). doubleValue(); 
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
