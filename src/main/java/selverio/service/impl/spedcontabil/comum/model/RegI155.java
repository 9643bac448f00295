/*
 * Holds one account's balances for a period: opening balance, debit and credit movements, closing
 * balance, and a list of RegI157 entries. Setting either balance also sets its D/C indicator, and
 * those indicators have only private setters, so they change only through the balance setters.
 * Before that, each indicator holds the zero char.
 */
package selverio.service.impl.spedcontabil.comum.model;

import java.util.ArrayList;
import java.util.List;

public class RegI155 {

	private String codConta;
	private String codCC;
	
	private Double saldoInicial;
	private char indSaldoInicial;
	
	private Double valorDebito;
	private Double valorCredito;
	
	private Double saldoFinal;
	private char   indSaldoFinal;
	
	/**
	 * Created empty in the constructor, so callers can append without a null check unless the
	 * setter replaces it.
	 */
	private List<RegI157>	planoContasAnteriores;
	
	public RegI155(){
		planoContasAnteriores = new ArrayList<RegI157>();
	}
	
	public String getCodConta() {
		return codConta;
	}
	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}
	public String getCodCC() {
		return codCC;
	}
	public void setCodCC(String codCC) {
		this.codCC = codCC;
	}
	public Double getSaldoInicial() {
		return saldoInicial;
	}
	
	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
		// Only a positive value is marked 'D'; zero, negative and null values are marked 'C'.
		// Example: 150.0 gives 'D', while -20.0 or 0.0 gives 'C'. The stored amount keeps its
		// sign.
		if ((saldoInicial!=null)&&(saldoInicial>0)){
			setIndSaldoInicial('D');
		}else{
			setIndSaldoInicial('C');
		}
	}
	
	public char getIndSaldoInicial() {
		return indSaldoInicial;
	}
	
	private void setIndSaldoInicial(char indSaldoInicial) {
		this.indSaldoInicial = indSaldoInicial;
	}
	
	public Double getValorDebito() {
		return valorDebito;
	}
	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}
	public Double getValorCredito() {
		return valorCredito;
	}
	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}
	public Double getSaldoFinal() {
		return saldoFinal;
	}
	
	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
		// Uses the same rule as the opening balance: only a value above zero becomes 'D'.
		if ((saldoFinal!=null)&&(saldoFinal>0)){
			setIndSaldoFinal('D');
		}else{
			setIndSaldoFinal('C');
		}
	}
	
	
	public char getIndSaldoFinal() {
		return indSaldoFinal;
	}
	
	private void setIndSaldoFinal(char indSaldoFinal) {
		this.indSaldoFinal = indSaldoFinal;
	}

	public List<RegI157> getPlanoContasAnteriores() {
		return planoContasAnteriores;
	}

	public void setPlanoContasAnteriores(List<RegI157> planoContasAnteriores) {
		this.planoContasAnteriores = planoContasAnteriores;
	}
	
}
