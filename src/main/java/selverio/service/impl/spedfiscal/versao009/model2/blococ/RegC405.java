/*
 * Holds one RegC405 entry: its ids and counters, the movement date, sale and total amounts,
 * cancellation, discount and surcharge amounts, an optional RegC410 and three child lists of
 * RegC420, RegC460 and RegC490. Scalar fields and pisCofins start null until set, while the three
 * lists start empty so callers can add children right away. Each getter returns the stored
 * reference itself, so changes made through a returned list or Date show up in this object.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC405 {
	private Long idReducaoZ;
	/**
	 * The date is stored and returned by reference. Date is mutable, so changing the returned
	 * object changes this entry's date.
	 */
	private Date dataMovimento;
	private Long contadorReinicio;
	private Long contadorCRZ;
	private Long ultimoCOO;
	/**
	 * Unlike RegC190, these amounts have no zero default. Adding to them before a setter runs
	 * throws NullPointerException on unboxing.
	 */
	private Double valorVendaBruta;
	private Double valorTotalGeral;
	private Double vrCancelamentoIcms;
	private Double vrDescontoIcms;
	private Double vrAcrescimoIcms;
	/**
	 * Stays null until setPisCofins is called. It is a single object, not a list.
	 */
	private RegC410 pisCofins;
	/**
	 * The three lists are independent: each setter replaces only its own list and leaves the other
	 * two unchanged.
	 */
	private List<RegC420> totalizadoresParciais = new ArrayList<RegC420>();
	private List<RegC460> cuponsFiscais = new ArrayList<RegC460>();
	private List<RegC490> livrosFiscais = new ArrayList<RegC490>();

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
