/*
 * Holder for one RegC590 line whose identity for equals and hashCode is the triple incidenciaIcms,
 * cfop and aliquotaIcms, so lines with different amounts can still compare equal. Amount fields
 * start at 0.0, while incidenciaIcms, cfop and observacoesLv start null.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import java.util.Objects;

public class RegC590 {

	private String incidenciaIcms;
	private String cfop;
	/**
	 * The rate also starts at 0.0, so the null branch in hashCode is reached only after
	 * setAliquotaIcms(null).
	 */
	private Double aliquotaIcms = 0.0;
	private Double valorOperacao = 0.0;
	private Double bcCalculoIcms = 0.0;
	private Double valorIcms = 0.0;
	private Double bcCalculoIcmsSt = 0.0;
	private Double valorIcmsST = 0.0;
	private Double valorNaoTribIcms = 0.0;
	private Long observacoesLv;

	public RegC590() {
		valorNaoTribIcms = 0.0;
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

	/**
	 * Two lines count as equal when incidenciaIcms and cfop are equal and the rates are
	 * numerically equal; amounts and observacoesLv are ignored. hashCode uses the same key, so
	 * hash-based collections group equal lines.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegC590)) {
			return false;
		}
		RegC590 r = (RegC590) obj;
		// This dereferences this line's incidenciaIcms and cfop and both lines' rates, so those
		// must be set before comparing; for example ("A","B",18.0) equals ("A","B",18.00) even
		// when valorOperacao is 100.0 on one and 250.0 on the other.
		return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
				&& (this.getCfop().equals(r.getCfop()))
				&& (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
		// Objects.hash accepts null incidenciaIcms or cfop, so a partly filled line can be hashed;
		// only equals needs those fields set.
		return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
	}

	public Long getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}
}
