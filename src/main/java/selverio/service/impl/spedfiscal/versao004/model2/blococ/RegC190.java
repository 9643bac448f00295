/*
 * Summary row whose identity is the triple incidenciaIcms, cfop and aliquotaIcms. equals and
 * hashCode compare only those three fields, so in a HashMap or HashSet two rows that agree on them
 * act as one key whatever their amounts hold. The Double amounts start at 0.0, so totals can be
 * read before any setter runs.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Objects;

public class RegC190 {

	private String incidenciaIcms;
	private String cfop;
	/**
	 * aliquotaIcms also starts at 0.0, so a freshly built row can be compared by equals without a
	 * NullPointerException unless setAliquotaIcms(null) was called.
	 */
	private Double aliquotaIcms = 0.0;
	private Double valorOperacao = 0.0;
	private Double bcCalculoIcms = 0.0;
	private Double valorIcms = 0.0;
	private Double bcCalculoIcmsSt = 0.0;
	private Double valorIcmsST = 0.0;
	private Double valorNaoTribIcms = 0.0;
	private Double valorIpi = 0.0;
	/**
	 * observacoesLv and idObsRegC195 have no initializer and stay null until set; neither takes
	 * part in equals or hashCode.
	 */
	private Long observacoesLv;
	private Long idObsRegC195;
	
	public RegC190() {
		super();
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
	public Double getValorIpi() {
		return valorIpi;
	}
	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}
	
	@Override
	public boolean equals(Object obj) {
		// A null obj, or any object that is not a RegC190, fails instanceof and returns false
		// before any field is read.
		if(!(obj instanceof RegC190)){
			return false;
		}else{
			RegC190 r = (RegC190) obj;
			// This row needs non-null incidenciaIcms, cfop and aliquotaIcms, and obj needs a
			// non-null aliquotaIcms; otherwise the call throws NullPointerException. The rate test
			// uses primitive ==, so 18.0 matches 18.0 and 0.0 matches -0.0, but NaN never matches
			// itself.
			return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) &&
					this.getCfop().equals(r.getCfop()) &&
					this.getAliquotaIcms().doubleValue() == 
					r.getAliquotaIcms().doubleValue()); 
		}
	}
	@Override
	public int hashCode() {
		// Objects.hash accepts null elements, so hashCode does not throw on null fields even where
		// equals would. Example: rows ("A", "B", 0.0) and ("A", "B", -0.0) are equal and, after
		// the step below, hash alike.
		Double aliquota = aliquotaIcms;
		if (aliquota != null && aliquota.doubleValue() == 0.0) {
			// 0.0 and -0.0 are equal under the rate comparison, so they share one hash.
			aliquota = 0.0;
		}
		return Objects.hash(incidenciaIcms, cfop, aliquota);
	}
	public Long getObservacoesLv() {
		return observacoesLv;
	}
	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}
	
	public Long getIdObsRegC195() {
		return idObsRegC195;
	}
	public void setIdObsRegC195(Long idObsRegC195) {
		this.idObsRegC195 = idObsRegC195;
	}
}
