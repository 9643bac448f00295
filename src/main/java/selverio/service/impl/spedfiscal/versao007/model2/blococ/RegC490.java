/*
 * Holds one RegC490 row: incidence code, CFOP, ICMS rate, operation value, ICMS base, ICMS value
 * and an observation id.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC490 {

	/**
	 * Carries the same key fields as RegC190 but keeps Object's equals and hashCode. Its amounts
	 * start as null rather than 0.0, so unset totals must be checked for null before unboxing them
	 * for arithmetic.
	 */
	private String incidenciaIcms;

	private String cfop;

	private Double aliquotaIcms;

	private Double valorOperacao;

	private Double bcCalculoIcms;

	private Double valorIcms;

	private Long observacoesLv;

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

	public Long getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}

}
