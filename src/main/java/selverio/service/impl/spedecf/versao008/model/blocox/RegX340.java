/*
 * Holds one entry's text fields and Short indicators together with six child lists, RegX350
 * through RegX355, from another package, each created empty. The class only stores values. It
 * never checks that indicadorConsolidacao and motivoNaoConsolidacao agree, and it never fills the
 * lists itself.
 */
package selverio.service.impl.spedecf.versao008.model.blocox;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;

public class RegX340 {

	/**
	 * The text fields are accepted exactly as given, with no trimming, length check or format
	 * check.
	 */
	private String pessoa;
	private String pais;
	private String nif;
	/**
	 * The Short fields start as null; auto-unboxing one, for example in a switch or in a
	 * comparison with a short, throws NullPointerException until it is set.
	 */
	private Short indicadorControle;
	private String indicadorIsencaoPetroleo;
	private String indicadorConsolidacao;
	/**
	 * This field is set independently of indicadorConsolidacao; neither setter reads or clears the
	 * other field.
	 */
	private Short motivoNaoConsolidacao;
	/**
	 * The six lists start empty rather than null, so children can be appended through the getters
	 * without first calling a setter.
	 */
	private List<RegX350> registrosX350 = new ArrayList<RegX350>();
	private List<RegX351> registrosX351 = new ArrayList<RegX351>();
	private List<RegX352> registrosX352 = new ArrayList<RegX352>();
	private List<RegX353> registrosX353 = new ArrayList<RegX353>();
	private List<RegX354> registrosX354 = new ArrayList<RegX354>();
	private List<RegX355> registrosX355 = new ArrayList<RegX355>();

	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public Short getIndicadorControle() {
		return indicadorControle;
	}

	public void setIndicadorControle(Short indicadorControle) {
		this.indicadorControle = indicadorControle;
	}

	public String getIndicadorIsencaoPetroleo() {
		return indicadorIsencaoPetroleo;
	}

	public void setIndicadorIsencaoPetroleo(String indicadorIsencaoPetroleo) {
		this.indicadorIsencaoPetroleo = indicadorIsencaoPetroleo;
	}

	public String getIndicadorConsolidacao() {
		return indicadorConsolidacao;
	}

	public void setIndicadorConsolidacao(String indicadorConsolidacao) {
		this.indicadorConsolidacao = indicadorConsolidacao;
	}

	public Short getMotivoNaoConsolidacao() {
		return motivoNaoConsolidacao;
	}

	public void setMotivoNaoConsolidacao(Short motivoNaoConsolidacao) {
		this.motivoNaoConsolidacao = motivoNaoConsolidacao;
	}

	/**
	 * Returns the live list, so additions made through it are kept by this object.
	 */
	public List<RegX350> getRegistrosX350() {
		return registrosX350;
	}

	/**
	 * Each list setter replaces the reference with the one given and shares it with the caller;
	 * passing null turns the empty default into null.
	 */
	public void setRegistrosX350(List<RegX350> registrosX350) {
		this.registrosX350 = registrosX350;
	}

	public List<RegX351> getRegistrosX351() {
		return registrosX351;
	}

	public void setRegistrosX351(List<RegX351> registrosX351) {
		this.registrosX351 = registrosX351;
	}

	public List<RegX352> getRegistrosX352() {
		return registrosX352;
	}

	public void setRegistrosX352(List<RegX352> registrosX352) {
		this.registrosX352 = registrosX352;
	}

	public List<RegX353> getRegistrosX353() {
		return registrosX353;
	}

	public void setRegistrosX353(List<RegX353> registrosX353) {
		this.registrosX353 = registrosX353;
	}

	public List<RegX354> getRegistrosX354() {
		return registrosX354;
	}

	public void setRegistrosX354(List<RegX354> registrosX354) {
		this.registrosX354 = registrosX354;
	}

	public List<RegX355> getRegistrosX355() {
		return registrosX355;
	}

	public void setRegistrosX355(List<RegX355> registrosX355) {
		this.registrosX355 = registrosX355;
	}

}
