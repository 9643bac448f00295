/*
 * Pairs an economic index line with a description and the value computed for it; the value starts
 * at 0.0, so a line never computed reads as zero.
 */
package com.touchcomp.basementor.model.impl;

import selverio.model.vo.LinhasIndiceEconomico;

/**
 * A line of an economic index with the value computed for a period.
 */
public class LinhasIndiceEcoCalculado {

	private LinhasIndiceEconomico linha;
	/**
	 * Set separately; it is not read from linha here.
	 */
	private String descricaoLinha;
	private Double valor = 0.0;

	public LinhasIndiceEconomico getLinha() {
		return linha;
	}

	public void setLinha(LinhasIndiceEconomico linha) {
		this.linha = linha;
	}

	public String getDescricaoLinha() {
		return descricaoLinha;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
