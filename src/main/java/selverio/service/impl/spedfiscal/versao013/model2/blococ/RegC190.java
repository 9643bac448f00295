package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.Objects;

/**
 * Summary line keyed by ICMS incidence, CFOP and ICMS rate; amounts start at 0.0, so values can be
 * added onto a fresh instance.
 */
public class RegC190 {
	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0.0;
	private Double valorOperacao = 0.0;
	private Double bcCalculoIcms = 0.0;
	private Double valorIcms = 0.0;
	private Double bcCalculoIcmsSt = 0.0;
	private Double valorIcmsST = 0.0;
	private Double valorNaoTribIcms = 0.0;
	private Double valorIpi =0.0;
	private Long observacoesLv;
	
	//Complemento do Registro C190
	private RegC191 regC191;
	
	/**
	 * Sets valorNaoTribIcms to 0.0 again, though its initializer already did so.
	 */
	public RegC190() {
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
	/**
	 * The parameter name differs, but the value is stored as the untaxed amount.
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
	
	
	
	/**
	 * Two lines are equal when incidence, CFOP and rate all match; the amounts are left out, so a
	 * line found equal can have its totals added into another. A null incidence or CFOP on this
	 * instance throws NullPointerException, and a null rate throws on either side. Rates are
	 * compared exactly, so 18.0 and 17.999999 are different keys. hashCode is overridden to match,
	 * so hash-based collections treat equal lines as one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegC190)) {
			return false;
		}
		
		RegC190 r = (RegC190) obj;
		
		return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop())
				&& (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());	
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

	public RegC191 getRegC191() {
		return regC191;
	}
	public void setRegC191(RegC191 regC191) {
		this.regC191 = regC191;
	}
}
