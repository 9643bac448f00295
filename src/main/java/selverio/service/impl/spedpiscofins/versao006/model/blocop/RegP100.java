/*
 * Carries one RegP100 record: a start and end date, an activity code string, an account string and
 * six Double amounts. The six amounts start at 0, so a record that is filled only partly still
 * reads zeros. The dates and strings start as null. Every setter stores its argument as given,
 * null included.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocop;

import java.util.Date;

public class RegP100 {
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * This is a boxed Double. It reads 0 by default, but after setValorReceitaBrutaTotal(null) any
	 * unboxing arithmetic on it throws NullPointerException. The same holds for the other five
	 * amounts.
	 */
	private Double valorReceitaBrutaTotal = 0d;
	private String codAtividadeEconomica;
	private Double valorReceitaBruta = 0d;
	private Double valorExclusao = 0d;
	/**
	 * The setter stores this value independently. Nothing here derives it from valorReceitaBruta
	 * or valorExclusao, so the caller must keep those three values consistent.
	 */
	private Double valorBaseCalculo = 0d;
	private Double aliquota = 0d;
	private Double valorApurado = 0d;
	private String contaContabil;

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

	public Double getValorReceitaBrutaTotal() {
		return valorReceitaBrutaTotal;
	}

	public void setValorReceitaBrutaTotal(Double valorReceitaBrutaTotal) {
		this.valorReceitaBrutaTotal = valorReceitaBrutaTotal;
	}

	public String getCodAtividadeEconomica() {
		return codAtividadeEconomica;
	}

	public void setCodAtividadeEconomica(String codAtividadeEconomica) {
		this.codAtividadeEconomica = codAtividadeEconomica;
	}

	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	public Double getValorExclusao() {
		return valorExclusao;
	}

	public void setValorExclusao(Double valorExclusao) {
		this.valorExclusao = valorExclusao;
	}

	public Double getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(Double valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	public Double getValorApurado() {
		return valorApurado;
	}

	public void setValorApurado(Double valorApurado) {
		this.valorApurado = valorApurado;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

}
