/*
 * Groups one period's data: start and end dates, a period string, and eight child record lists
 * whose element types come from the versao012 model package. Every list starts as an empty
 * ArrayList, so a new object can be filled through its getters without null checks. Setters
 * replace a list by reference rather than copying it.
 */
package selverio.service.impl.spedecf.versao002.model.blocon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN600;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN610;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;

public class RegN030 {

	/**
	 * The dates and the period string start null and are filled only by their setters; nothing
	 * here checks that the start date comes before the end date.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private String periodoApuracao;
	/**
	 * Each child list is created with the object, so its getter returns an empty, mutable list
	 * until records are added.
	 */
	private List<RegN500> registrosN500 = new ArrayList<RegN500>();
	private List<RegN600> registrosN600 = new ArrayList<RegN600>();
	private List<RegN610> registrosN610 = new ArrayList<RegN610>();
	private List<RegN620> registrosN620 = new ArrayList<RegN620>();
	private List<RegN630> registrosN630 = new ArrayList<RegN630>();
	private List<RegN650> registrosN650 = new ArrayList<RegN650>();
	private List<RegN660> registrosN660 = new ArrayList<RegN660>();
	private List<RegN670> registrosN670 = new ArrayList<RegN670>();
	
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	public String getPeriodoApuracao() {
		return periodoApuracao;
	}
	public void setPeriodoApuracao(String periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}
	/**
	 * Returns the live list, so adding to the result changes this object's contents directly.
	 */
	public List<RegN500> getRegistrosN500() {
		return registrosN500;
	}
	/**
	 * Stores the given list itself, so later changes by the caller show up here, and passing null
	 * makes the getter return null.
	 */
	public void setRegistrosN500(List<RegN500> registrosN500) {
		this.registrosN500 = registrosN500;
	}
	public List<RegN600> getRegistrosN600() {
		return registrosN600;
	}
	public void setRegistrosN600(List<RegN600> registrosN600) {
		this.registrosN600 = registrosN600;
	}
	public List<RegN610> getRegistrosN610() {
		return registrosN610;
	}
	public void setRegistrosN610(List<RegN610> registrosN610) {
		this.registrosN610 = registrosN610;
	}
	public List<RegN620> getRegistrosN620() {
		return registrosN620;
	}
	public void setRegistrosN620(List<RegN620> registrosN620) {
		this.registrosN620 = registrosN620;
	}
	public List<RegN630> getRegistrosN630() {
		return registrosN630;
	}
	public void setRegistrosN630(List<RegN630> registrosN630) {
		this.registrosN630 = registrosN630;
	}
	public List<RegN650> getRegistrosN650() {
		return registrosN650;
	}
	public void setRegistrosN650(List<RegN650> registrosN650) {
		this.registrosN650 = registrosN650;
	}
	public List<RegN660> getRegistrosN660() {
		return registrosN660;
	}
	public void setRegistrosN660(List<RegN660> registrosN660) {
		this.registrosN660 = registrosN660;
	}
	public List<RegN670> getRegistrosN670() {
		return registrosN670;
	}
	public void setRegistrosN670(List<RegN670> registrosN670) {
		this.registrosN670 = registrosN670;
	}
	
}
