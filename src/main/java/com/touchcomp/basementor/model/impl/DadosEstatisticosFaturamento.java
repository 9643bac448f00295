package com.touchcomp.basementor.model.impl;

import java.util.Date;

/**
 * One invoice shown in the customer statistics (first, last or largest): date, value, series and number.
 */
public class DadosEstatisticosFaturamento {

	/**
	 * Every field starts null, valor included, so check it before arithmetic. Series and number
	 * are text and keep their leading zeros.
	 */
	private Date data;
	private Double valor;
	private String serie;
	private String numero;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
