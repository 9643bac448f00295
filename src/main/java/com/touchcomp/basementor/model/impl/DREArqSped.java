package com.touchcomp.basementor.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One computed income statement (DRE) handed to the accounting SPED writer: its period, the kind
 * of statement and its computed lines (LinhasIndiceEcoCalculado), written as J005/J150.
 */
public class DREArqSped {

	private Date dataInicial;
	private Date dataFinal;
	private int tipoDemBalancete;
	/**
	 * The list starts empty, so getLinhas is non-null unless setLinhas passes null. Callers add
	 * lines to the returned list directly.
	 */
	private List<LinhasIndiceEcoCalculado> linhas = new ArrayList<>();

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

	public List<LinhasIndiceEcoCalculado> getLinhas() {
		return linhas;
	}

	/**
	 * This replaces the list itself, so later changes to the caller's list show up here.
	 */
	public void setLinhas(List<LinhasIndiceEcoCalculado> linhas) {
		this.linhas = linhas;
	}
}
