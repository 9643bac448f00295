/*
 * Holds one summary row keyed by incidence, CFOP and ICMS aliquota, with amount fields and a list
 * of RegC195 observation records. The no-argument constructor starts every numeric amount at 0 and
 * the RegC195 list empty, while incidenciaIcms, cfop and observacoesLv start null. Equality and
 * hashing use only the three key fields, so two rows that differ only in their amounts count as
 * equal.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegC190 {

	/**
	 * incidenciaIcms, cfop and aliquotaIcms form the identity used by equals and hashCode.
	 * Changing any of them while the object sits in a HashSet, or serves as a HashMap key, leaves
	 * it filed under the old hash, and lookups no longer find it.
	 */
	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms;
	private Double valorOperacao;
	private Double bcCalculoIcms;
	private Double valorIcms;
	private Double bcCalculoIcmsSt;
	private Double valorIcmsST;
	private Double valorNaoTribIcms;
	private Double valorIpi;
	private Long observacoesLv;
	private List<RegC195> regC195;

	/**
	 * Zero starts let callers add straight away. For example, after new RegC190(),
	 * setValorIcms(getValorIcms() + 36.0) leaves valorIcms at 36.0, where a null start would throw
	 * on unboxing. The key strings stay null, so they must be set before equals is called.
	 */
	public RegC190() {
		aliquotaIcms = 0d;
		valorOperacao = 0d;
		bcCalculoIcms = 0d;
		valorIcms = 0d;
		bcCalculoIcmsSt = 0d;
		valorIcmsST = 0d;
		valorNaoTribIcms = 0d;
		valorIpi = 0d;
		this.valorNaoTribIcms = 0d;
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
	 * Two summaries match on incidence, CFOP and exact aliquota, e.g. a rate of 18.0 matches 18.0
	 * but not 18.000001. It throws if incidenciaIcms or cfop on this object, or the aliquota on
	 * either side, is null. hashCode is overridden to match, so hash-based collections group
	 * equal summaries.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegC190))
			return false;
		RegC190 r = (RegC190) obj;
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();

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

	/**
	 * Returns the live list created in the constructor or the one passed to setRegC195, so edits
	 * to the result change this row, and setRegC195(null) replaces it with null.
	 */
	public List<RegC195> getRegC195() {
		return regC195;
	}

	public void setRegC195(List<RegC195> regC195) {
		this.regC195 = regC195;
	}

}
