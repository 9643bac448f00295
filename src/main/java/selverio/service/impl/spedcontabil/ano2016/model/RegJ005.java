/*
 * Groups a period's start and end dates and an integer type code with three raw lists named for
 * J100, J150 and J800 entries. Each field is set only through its setter.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

import java.util.Date;
import java.util.List;

public class RegJ005 {

	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int tipoDemBalancete;
	/**
	 * Untyped lists: nothing checks element types, and each list is null until its setter runs.
	 */
	private List regJ100;
	private List regJ150;
	private List regJ800;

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

}
