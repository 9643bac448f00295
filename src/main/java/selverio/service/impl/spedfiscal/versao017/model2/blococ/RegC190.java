/*
 * Per-group totals record whose identity is the triple of incidence code, CFOP and rate: equals
 * and hashCode look only at those three, so the amounts held in the other fields never affect
 * matching, and a set or map of these keeps one entry per triple. A RegC191 can hang off each
 * instance for extra amounts, and the amount fields start at zero so a fresh instance reads 0.0
 * rather than null for each of them.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.Objects;

public class RegC190 {
	
	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0D;
	private Double valorOperacao = 0D;
	private Double bcCalculoIcms = 0D;
	private Double valorIcms = 0D;
	private Double bcCalculoIcmsSt = 0D;
	private Double valorIcmsST = 0D;
	private Double valorNaoTribIcms = 0D;
	private Double valorIpi = 0D;
	/**
	 * observacoesLv and regC191 have no initializer and stay null until their setters run.
	 */
	private Long observacoesLv;
	private RegC191 regC191;
	
	public RegC190() {
		valorNaoTribIcms = 0D;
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
		// instanceof is false for null, so equals(null) returns false before any field is read.
		if(!(obj instanceof RegC190))
			return false;
		
		RegC190 r = (RegC190) obj;
		
		// Both instances' aliquotaIcms and this instance's two strings must be non-null, since
		// each is dereferenced here. Example: ("00", "5102", 18.0) with valorOperacao 100.0 equals
		// ("00", "5102", 18.0) with valorOperacao 250.0.
		return getIncidenciaIcms().equals(r.getIncidenciaIcms())
				&& getCfop().equals(r.getCfop())
				&& getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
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
