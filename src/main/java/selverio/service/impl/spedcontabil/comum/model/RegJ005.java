/*
 * Groups demonstration data for one period: start and end dates, a type number, a header text, and
 * four raw lists named for J100, J150, J800 and J210 records. The constructor creates all four
 * lists empty, so records can be appended at once. The dates and header start null and the type
 * starts at 0.
 */
package selverio.service.impl.spedcontabil.comum.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegJ005 {

	private Date   dataInicial;
	private Date   dataFinal;
	/**
	 * Holds a plain int, so when never set it reads as 0.
	 */
	private int    tipoDemBalancete;
	/**
	 * The four lists are raw, so nothing here enforces which record type each one holds.
	 */
	private List   regJ100;
	private List   regJ150;
	private List   regJ800;
	private List   regJ210;
	
	private String	cabecalhoDemonstracao;
	
	public RegJ005(){
		regJ100 = new ArrayList();
		regJ150 = new ArrayList();
		regJ800 = new ArrayList();
		regJ210 = new ArrayList();
	}
	
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date datafinal) {
		this.dataFinal = datafinal;
	}
	public int getTipoDemBalancete() {
		return tipoDemBalancete;
	}
	public void setTipoDemBalancete(int tipoDemBalancete) {
		this.tipoDemBalancete = tipoDemBalancete;
	}
	public List getRegJ100() {
		return regJ100;
	}
	public void setRegJ100(List regJ100) {
		this.regJ100 = regJ100;
	}
	public List getRegJ150() {
		return regJ150;
	}
	public void setRegJ150(List regJ150) {
		this.regJ150 = regJ150;
	}
	public List getRegJ800() {
		return regJ800;
	}
	public void setRegJ800(List regJ800) {
		this.regJ800 = regJ800;
	}
	public List getRegJ210() {
		return regJ210;
	}
	public void setRegJ210(List regJ210) {
		this.regJ210 = regJ210;
	}
	public String getCabecalhoDemonstracao() {
		return cabecalhoDemonstracao;
	}
	public void setCabecalhoDemonstracao(String cabecalhoDemonstracao) {
		this.cabecalhoDemonstracao = cabecalhoDemonstracao;
	}
	
	
}
