/*
 * Plain mutable holder for one RegC490 line: each field is read and written only through its
 * getter and setter, with no checks, defaults or derived values.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

public class RegC490 {

	private String incidenciaIcms;
	private String cfop;
	/**
	 * All numeric fields here are boxed and start null, unlike RegC590 whose amounts start at 0.0,
	 * so code reading them must handle null before unboxing.
	 */
	private Double aliquotaIcms;
	private Double valorOperacao;
	private Double bcCalculoIcms;
	private Double valorIcms;
	/**
	 * Kept as a boxed Long, so an unset value is null rather than 0.
	 */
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
