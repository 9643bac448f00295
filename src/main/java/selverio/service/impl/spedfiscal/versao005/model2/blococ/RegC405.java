/*
 * Holds one record with a movement date, three Long counters, two sale totals, three ICMS
 * adjustment amounts, one RegC410 record and lists of RegC420, RegC460 and RegC490 records. It is
 * a plain holder with get/set pairs, and the accessors for the three ICMS amounts come after the
 * RegC410 and RegC420 accessors rather than in field order. No constructor is declared, so every
 * field, the lists and pisCofins included, is null until set.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.Date;
import java.util.List;

public class RegC405 {
	/**
	 * Stored and returned by reference, so changing the Date object after passing it in also
	 * changes this record.
	 */
	private Date dataMovimento;
	/**
	 * The counters are Long wrappers, and nothing here checks their sign or how they relate to
	 * each other.
	 */
	private Long contadorReinicio;
	private Long contadorCRZ;
	private Long ultimoCOO;
	private Double valorVendaBruta;
	private Double valorTotalGeral;
	private Long idReducaoZ;
	private Double vrCancelamentoIcms;
	private Double vrDescontoIcms;
	private Double vrAcrescimoIcms;
	/**
	 * A single RegC410 rather than a list, so each record carries at most one such pair of values.
	 */
	private RegC410 pisCofins;
	/**
	 * The three lists are kept as given, and code walking them must null-check each one, since
	 * none is created here.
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
