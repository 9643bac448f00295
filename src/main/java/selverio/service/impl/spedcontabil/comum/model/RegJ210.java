/*
 * Holds one grouped line with a description, final and initial totals with text D/C indicators,
 * and a list of RegJ215 detail entries. The totals start at 0.0 and the detail list starts empty,
 * so a fresh instance can be summed into and appended to without null checks. Each indicator has a
 * String setter and a char overload; the overload stores the char as one-letter text in the same
 * field.
 */
package selverio.service.impl.spedcontabil.comum.model;

import java.util.ArrayList;
import java.util.List;

public class RegJ210 {

	private String 	codigoAglutinacao;
	private String 	descCodigoAglutinacao;
	/**
	 * Starts at 0.0 so that sums begin from a number instead of null.
	 */
	private Double 	valorTotal 			= 0.0;
	private String 	indicadorSaldo;
	private Double	valorTotalInicial	= 0.0;
	private String 	indicadorSaldoInicial;
	
	/**
	 * Holds the detail lines of this group. The setter replaces the reference, so a caller that
	 * still holds the old list will not see later additions made through the new one.
	 */
	private List<RegJ215>	registrosJ215;
	
	public RegJ210(){
		registrosJ215 = new ArrayList<RegJ215>();
	}
	
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}
	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}
	public String getDescCodigoAglutinacao() {
		return descCodigoAglutinacao;
	}
	public void setDescCodigoAglutinacao(String descCodigoAglutinacao) {
		this.descCodigoAglutinacao = descCodigoAglutinacao;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public String getIndicadorSaldo() {
		return indicadorSaldo;
	}
	public void setIndicadorSaldo(String indicadorSaldo) {
		this.indicadorSaldo = indicadorSaldo;
	}
	public Double getValorTotalInicial() {
		return valorTotalInicial;
	}
	public void setValorTotalInicial(Double valorTotalInicial) {
		this.valorTotalInicial = valorTotalInicial;
	}
	public String getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}
	public void setIndicadorSaldoInicial(String indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}
	/**
	 * D/C indicators given as a char by the 2019 and 2020 consults, kept as one-letter text.
	 */
	public void setIndicadorSaldoInicial(char indicadorSaldoInicial) {
		// Example: setIndicadorSaldoInicial('D') stores "D", the same as passing the String "D".
		this.indicadorSaldoInicial = String.valueOf(indicadorSaldoInicial);
	}
	/**
	 * Example: setIndicadorSaldo('C') stores "C", the same as setIndicadorSaldo("C").
	 */
	public void setIndicadorSaldo(char indicadorSaldo) {
		this.indicadorSaldo = String.valueOf(indicadorSaldo);
	}

	public List<RegJ215> getRegistrosJ215() {
		return registrosJ215;
	}

	public void setRegistrosJ215(List<RegJ215> registrosJ215) {
		this.registrosJ215 = registrosJ215;
	}
	
}
