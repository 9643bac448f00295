/*
 * Holds one summary line keyed by incidence code, CFOP and ICMS rate, with running amount totals
 * and a list of RegC195 children. Amount fields start at zero so callers can add to them without
 * null checks, while the key fields start null and must be set before equals is used. equals and
 * hashCode use only the three key fields, so a list lookup or hash set finds the existing line for
 * a key and the caller adds into it instead of creating a second one.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegC190 {

	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0d;
	private Double valorOperacao = 0d;
	private Double bcCalculoIcms = 0d;
	private Double valorIcms = 0d;
	private Double bcCalculoIcmsSt = 0d;
	private Double valorIcmsST = 0d;
	private Double valorNaoTribIcms = 0d;
	private Double valorIpi = 0d;
	/**
	 * Unlike the amounts, this starts null and stays null until set.
	 */
	private Long observacoesLv;

	/**
	 * The constructor starts this as an empty list. setRegC195 replaces the reference, and
	 * getRegC195 returns the list itself, so additions made through it change this line.
	 */
	private List<RegC195> regC195;
	
	public RegC190(){
		valorNaoTribIcms = 0d;
		regC195 = new ArrayList<RegC195>();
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
	 * Two lines are equal when incidence, CFOP and rate match, so list lookups find the line to
	 * accumulate into. Amounts are ignored. hashCode is overridden to match, so hash-based
	 * collections treat equal lines as one.
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument is not an instance of this class, so it returns false here.
		if (!(obj instanceof RegC190))
			return false;
		RegC190 r = (RegC190) obj;
		// Calls methods on this line's incidence, CFOP and rate directly, so these must be
		// non-null on the receiver. For example, rates 18.0 and 18.0 match while 18.0 and 12.0 do
		// not, whatever valorOperacao holds.
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
				&& this.getCfop().equals(r.getCfop())
				&& this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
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
