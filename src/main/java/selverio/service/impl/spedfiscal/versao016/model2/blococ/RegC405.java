/*
 * Holds one RegC405 entry: an id, counters, a movement date, sale totals and three adjustment
 * amounts, plus its child records. It owns three child lists, of RegC420, RegC460 and RegC490, all
 * created empty in the constructor, and a single RegC410 that starts null. The getters return the
 * live lists, so callers fill them by adding to the returned list. No numeric field has a default,
 * so each reads null until set.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC405 {

	private Long idReducaoZ;
	/**
	 * dataMovimento keeps the caller's Date by reference, so later changes to that Date show
	 * through the getter.
	 */
	private Date dataMovimento;
	/**
	 * The three counters are boxed Longs that start null; comparing or unboxing them before they
	 * are set throws NullPointerException.
	 */
	private Long contadorReinicio;
	private Long contadorCRZ;
	private Long ultimoCOO;
	private Double valorVendaBruta;
	private Double valorTotalGeral;

	/**
	 * Unlike the zeroed amounts in RegC190, these three amounts start null.
	 */
	private Double vrCancelamentoIcms;
	private Double vrDescontoIcms;
	private Double vrAcrescimoIcms;

	/**
	 * The constructor does not create pisCofins, so code reading its amounts must handle null
	 * until setPisCofins is called.
	 */
	private RegC410 pisCofins;

	private List<RegC420> totalizadoresParciais;

	private List<RegC460> cuponsFiscais;
	private List<RegC490> livrosFiscais;

	/**
	 * Only the three lists are created here. A setter can later replace a list with null, after
	 * which a caller that adds through the getter throws NullPointerException.
	 */
	public RegC405() {
		this.totalizadoresParciais = new ArrayList<RegC420>();
		this.cuponsFiscais = new ArrayList<RegC460>();
		this.livrosFiscais = new ArrayList<RegC490>();
	}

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

	public List<RegC420> getTotalizadoresParciais() {
		return totalizadoresParciais;
	}

	public void setTotalizadoresParciais(List<RegC420> totalizadoresParciais) {
		this.totalizadoresParciais = totalizadoresParciais;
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

	public void setVrDescontoIcms(Double vrDescontoIcms) {
		this.vrDescontoIcms = vrDescontoIcms;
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
