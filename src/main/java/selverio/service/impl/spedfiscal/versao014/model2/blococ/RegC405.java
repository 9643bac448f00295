/*
 * Mutable holder of idReducaoZ, a movement date, three Long counters and five Double totals. It is
 * the parent of a tree: one RegC410 plus lists of RegC420, RegC460 and RegC490 children. Getters
 * return the stored objects themselves, so callers build the tree by fetching a list and adding to
 * it, since there is no add method. No numeric field has a default, so each reads null until set,
 * and no total here is derived from the children.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC405 {
	
	private Long idReducaoZ;
	private Date dataMovimento;
	private Long contadorReinicio;
	private Long contadorCRZ;
	private Long ultimoCOO;
	/**
	 * valorVendaBruta and valorTotalGeral are stored as given; nothing here checks them against
	 * each other or against the child records.
	 */
	private Double valorVendaBruta;
	private Double valorTotalGeral;
	private Double vrCancelamentoIcms;	
	private Double vrDescontoIcms;
	private Double vrAcrescimoIcms;	
	
	/**
	 * A single RegC410 that stays null until setPisCofins runs, unlike the three lists below,
	 * which start empty.
	 */
	private RegC410 pisCofins;
	
	/**
	 * Each list starts as an empty ArrayList. Its setter swaps in the caller's list reference, so
	 * the caller and this record then share that list.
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
