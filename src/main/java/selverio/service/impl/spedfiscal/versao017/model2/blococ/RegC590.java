/*
 * Mutable bean for one ICMS summary line: incidence, CFOP, rate, operation value, ICMS and ICMS-ST
 * bases and amounts, a non-taxed value and an observacoesLv reference. All Double amounts start at
 * 0.0, so sums over lines that were never filled in add zero instead of throwing. equals and
 * hashCode treat lines with the same incidence, CFOP and rate as one, so a HashMap or HashSet
 * keyed by RegC590 keeps one entry per such triple.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.Objects;

public class RegC590{
	private String incidenciaIcms;
	private String cfop;
	/**
	 * The amounts default to 0.0 rather than null, while incidenciaIcms, cfop and observacoesLv
	 * still start null.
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
            this.valorNaoTribIcms = 0.0;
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
	 * Equality uses only incidenciaIcms, cfop and aliquotaIcms, so lines with different amounts
	 * still compare equal. hashCode uses the same fields, so hash-based collections group lines
	 * that are equal here.
	 */
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof RegC590)){
			return false;
		}
		RegC590 r = (RegC590)obj;
		// This instance's incidenciaIcms and cfop, and both rates, must be non-null, or the
		// comparison throws NullPointerException. For example, two lines with incidence "00", CFOP
		// "5102" and rate 18.0 are equal even if their operation values are 100.0 and 250.0.
		return 
				((this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
				&& this.getCfop().equals(r.getCfop())
				&& (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue())
				));
	}

	@Override
	public int hashCode(){
		// Adding 0.0 turns -0.0 into 0.0, matching the == comparison in equals.
		double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
		// A null rate hashes the same as 0.0 here.
		return Objects.hash(incidenciaIcms, cfop, aliquota);
	}
	public Long getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}
}
