/*
 * Holds one summary row of ICMS figures keyed by incidence code, CFOP and ICMS rate, plus an
 * observation id and a list of RegC195 children. Equality and hashing look only at those three key
 * fields. Rows with the same key but different amounts therefore count as equal, and a HashSet or
 * a HashMap key keeps only the first one added. Every amount field starts at 0.0, so reading one
 * before its setter runs gives zero, not null.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegC190 {

	private String incidenciaIcms;

	private String cfop;

	/**
	 * Each Double amount below starts at 0.0; the setters accept null, and after that the getter
	 * returns null.
	 */
	private Double aliquotaIcms = 0d;

	private Double valorOperacao = 0d;

	private Double bcCalculoIcms = 0d;

	private Double valorIcms = 0d;

	private Double bcCalculoIcmsSt = 0d;

	private Double valorIcmsST = 0d;

	private Double valorNaoTribIcms = 0d;

	private Double valorIpi = 0d;

	private Long observacoesLv;

	/**
	 * The constructor replaces this null with an empty list, so a new instance returns a list that
	 * can be added to until setRegC195 stores another reference.
	 */
	private List<RegC195> regC195 = null;

	public RegC190() {
		this.valorNaoTribIcms = 0d;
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

	/**
	 * The argument, whatever its name, is stored in valorNaoTribIcms.
	 */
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
		if (!(obj instanceof RegC190))
			return false;

		final RegC190 r = (RegC190) obj;

		// Throws NullPointerException if this object's incidence code or CFOP is null, or, once
		// those match, if either rate is null. Rates are compared as primitive doubles, so two
		// distinct Double objects holding 18.0 still match.
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop())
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
