package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import java.util.Objects;

/**
 * Summary line. The amounts start at 0.0, so they can be added to without a prior set;
 * incidenciaIcms, cfop and idObservacoesLv start null.
 */
public class RegD590 {
 
	/**
	 * incidenciaIcms, cfop and aliquotaIcms drive equals and hashCode. Changing one while the line
	 * sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket, where lookups no
	 * longer find it.
	 */
	private String incidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0.0D;
	private Double valorOperacao = 0.0D;
	private Double bcCalculoIcms = 0.0D;
	private Double valorIcms = 0.0D;
	private Double bcCalculoIcmsSt = 0.0D;
	private Double valorIcmsST = 0.0D;
	private Double valorNaoTribIcms = 0.0D;
	private Long idObservacoesLv;
	
	/**
	 * This repeats the 0.0 already set at declaration; removing it changes nothing.
	 */
	public RegD590(){
		 this.valorNaoTribIcms = 0.0D;
	}
	/**
	 * @return the incidenciaIcms
	 */
	public String getIncidenciaIcms() {
		return incidenciaIcms;
	}
	/**
	 * @param incidenciaIcms the incidenciaIcms to set
	 */
	public void setIncidenciaIcms(String incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}
	/**
	 * @return the cfop
	 */
	public String getCfop() {
		return cfop;
	}
	/**
	 * @param cfop the cfop to set
	 */
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	/**
	 * @return the aliquotaIcms
	 */
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	/**
	 * @param aliquotaIcms the aliquotaIcms to set
	 */
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	/**
	 * @return the valorOperacao
	 */
	public Double getValorOperacao() {
		return valorOperacao;
	}
	/**
	 * @param valorOperacao the valorOperacao to set
	 */
	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}
	/**
	 * @return the bcCalculoIcms
	 */
	public Double getBcCalculoIcms() {
		return bcCalculoIcms;
	}
	/**
	 * @param bcCalculoIcms the bcCalculoIcms to set
	 */
	public void setBcCalculoIcms(Double bcCalculoIcms) {
		this.bcCalculoIcms = bcCalculoIcms;
	}
	/**
	 * @return the valorIcms
	 */
	public Double getValorIcms() {
		return valorIcms;
	}
	/**
	 * @param valorIcms the valorIcms to set
	 */
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
	/**
	 * @return the bcCalculoIcmsSt
	 */
	public Double getBcCalculoIcmsSt() {
		return bcCalculoIcmsSt;
	}
	/**
	 * @param bcCalculoIcmsSt the bcCalculoIcmsSt to set
	 */
	public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
		this.bcCalculoIcmsSt = bcCalculoIcmsSt;
	}
	/**
	 * @return the valorIcmsST
	 */
	public Double getValorIcmsST() {
		return valorIcmsST;
	}
	/**
	 * @param valorIcmsST the valorIcmsST to set
	 */
	public void setValorIcmsST(Double valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}
	/**
	 * @return the valorNaoTribIcms
	 */
	public Double getValorNaoTribIcms() {
		return valorNaoTribIcms;
	}
	/**
	 * @param valorRedBC the valorNaoTribIcms to set
	 */
	public void setValorNaoTribIcms(Double valorRedBC) {
		// The value is stored into valorNaoTribIcms, whatever the parameter's name.
		this.valorNaoTribIcms = valorRedBC;
	}
	/**
	 * Two lines are equal when incidenciaIcms, cfop and aliquotaIcms match, whatever their
	 * amounts. For example, two lines with the same cfop and a rate of 12.0, holding 100.0 and
	 * 250.0, compare as equal, so a lookup such as indexOf finds the existing line to merge into.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without throwing.
		if(!(obj instanceof RegD590)){
			return false;
		}
		RegD590 r = (RegD590) obj;
		// A null incidenciaIcms or cfop on this object, or a null aliquotaIcms on either object,
		// throws NullPointerException. The rates compare by exact double equality, so 0.1 + 0.2
		// does not equal 0.3.
		if(this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
		double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
		// Objects.hash accepts null incidenciaIcms and cfop, so hashCode never throws even where
		// equals would.
		return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
	}
	/**
	 * @return the idObservacoesLv
	 */
	public Long getObservacoesLv() {
		// The accessor name drops "id" from the field name and matches getObservacoesLv in
		// RegD190.
		return idObservacoesLv;
	}
	/**
	 * @param idObservacoesLv the idObservacoesLv to set
	 */
	public void setObservacoesLv(Long idObservacoesLv) {
		this.idObservacoesLv = idObservacoesLv;
	}
	
	
	
}
