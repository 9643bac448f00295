/*
 * Mutable holder sitting between RegC400 and the leaf records. Each instance carries an idReducaoZ
 * key, a movement date, counters and totals, one RegC410, and lists of RegC420, RegC460 and
 * RegC490. Every accessor is a plain getter or setter: the tree is built by calling setters and
 * walked through getters, with null meaning a part was never set.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;
import java.util.List;

public class RegC405 {
	private Long idReducaoZ;
	/**
	 * dataMovimento is a mutable java.util.Date held by reference, so altering the passed Date
	 * afterwards changes this record too.
	 */
	private Date dataMovimento;
	/**
	 * The three counters are Long and are not checked for order or sign, and nothing here ties
	 * ultimoCOO to the cuponsFiscais list.
	 */
	private Long contadorReinicio;
	private Long contadorCRZ;
	private Long ultimoCOO;
	/**
	 * valorVendaBruta and valorTotalGeral are not derived from the totalizer list or from the
	 * cancellation, discount and surcharge amounts. Each holds whatever the caller set, unchecked
	 * against the others.
	 */
	private Double valorVendaBruta;
	private Double valorTotalGeral;
	private Double vrCancelamentoIcms;
	private Double vrDescontoIcms;
	private Double vrAcrescimoIcms;
	/**
	 * pisCofins is a single RegC410 rather than a list, and it is null until setPisCofins runs.
	 */
	private RegC410 pisCofins;
	/**
	 * The three child lists are independent of one another, and each stays null until its own
	 * setter is called.
	 */
	private List<RegC420> totalizadoresParciais;
	private List<RegC460> cuponsFiscais;
	private List<RegC490> livrosFiscais;
	
	
	
	public Date getDataMovimento() {
		return dataMovimento;
	}
	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	public Long getContadorReinicio() {
		return contadorReinicio;
	}
	public void setContadorReinicio(Long contadorReinicio) {
		this.contadorReinicio = contadorReinicio;
	}
	public Long getContadorCRZ() {
		return contadorCRZ;
	}
	public void setContadorCRZ(Long contadorCRZ) {
		this.contadorCRZ = contadorCRZ;
	}
	public Long getUltimoCOO() {
		return ultimoCOO;
	}
	public void setUltimoCOO(Long ultimoCOO) {
		this.ultimoCOO = ultimoCOO;
	}
	public Double getValorVendaBruta() {
		return valorVendaBruta;
	}
	public void setValorVendaBruta(Double valorVendaBruta) {
		this.valorVendaBruta = valorVendaBruta;
	}
	public Double getValorTotalGeral() {
		return valorTotalGeral;
	}
	public void setValorTotalGeral(Double valorTotalGeral) {
		this.valorTotalGeral = valorTotalGeral;
	}
	public Long getIdReducaoZ() {
		return idReducaoZ;
	}
	public void setIdReducaoZ(Long idReducaoZ) {
		this.idReducaoZ = idReducaoZ;
	}
	public RegC410 getPisCofins() {
		return pisCofins;
	}
	public void setPisCofins(RegC410 pisCofins) {
		this.pisCofins = pisCofins;
	}
	/**
	 * Returns the live list, so adding a RegC420 through it changes this record.
	 */
	public List<RegC420> getTotalizadoresParciais() {
		return totalizadoresParciais;
	}
	public void setTotalizadoresParciais(List<RegC420> reg420) {
		this.totalizadoresParciais = reg420;
	}
	public Double getVrCancelamentoIcms() {
		return vrCancelamentoIcms;
	}
	public void setVrCancelamentoIcms(Double vrCancelamentoIcms) {
		this.vrCancelamentoIcms = vrCancelamentoIcms;
	}
	public Double getVrDescontoIcms() {
		return vrDescontoIcms;
	}
	public void setVrDescontoIcms(Double val) {
		this.vrDescontoIcms = val;
	}
	public Double getVrAcrescimoIcms() {
		return vrAcrescimoIcms;
	}
	public void setVrAcrescimoIcms(Double vrAcrescimoIcms) {
		this.vrAcrescimoIcms = vrAcrescimoIcms;
	}
	public List<RegC460> getCuponsFiscais() {
		return cuponsFiscais;
	}
	public void setCuponsFiscais(List<RegC460> cuponsFiscais) {
		this.cuponsFiscais = cuponsFiscais;
	}
	public List<RegC490> getLivrosFiscais() {
		return livrosFiscais;
	}
	public void setLivrosFiscais(List<RegC490> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}
	
	
}
