/*
 * Holds one account's opening and closing balances with debit and credit totals, and derives each
 * balance's debit/credit indicator inside that balance's setter.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

public class RegI155 {
  private String codConta;
  private String codCC;
  private Double saldoInicial;
  private char indSaldoInicial;
  private Double valorDebito;
  private Double valorCredito;
  private Double saldoFinal;
  private char indSaldoFinal;
  
  public String getCodConta(){
	return this.codConta;  
  }
  public void setCodConta(String codConta){
	this.codConta = codConta;  
  }
  public String getCodCC(){
	return this.codCC;  
  }
  public void setCodCC(String codCC){
	this.codCC = codCC;  
  }
  public Double getSaldoInicial(){
	 return this.saldoInicial;  
  }
  /**
   * Positive values give 'D'; zero, negative and null give 'C'. For example, 150.0 is 'D', while
   * -20.0 and 0.0 are 'C'. The amount is stored with its sign unchanged.
   */
  public void setSaldoInicial(Double saldoInicial){
	this.saldoInicial = saldoInicial;  
	if(saldoInicial != null && saldoInicial > 0){
		setIndSaldoInicial('D');
	}else{
		setIndSaldoInicial('C');
	}
  }
  public char getIndSaldoInicial(){
	return this.indSaldoInicial;  
  }
  private void setIndSaldoInicial(char indSaldoInicial){
	this.indSaldoInicial = indSaldoInicial;  
  }
  public Double getValorDebito(){
	return this.valorDebito;  
  }
  public void setValorDebito(Double valorDeb){
	this.valorDebito = valorDeb;  
  }
  public Double getValorCredito(){
	return this.valorCredito;  
  }
  public void setValorCredito(Double valorCred){
	this.valorCredito = valorCred;  
  }
  public Double getSaldoFinal(){
	return this.saldoFinal;  
  }
  /**
   * Same rule as the opening balance: only a value above zero is marked 'D', so null and 0.0 both
   * give 'C'.
   */
  public void setSaldoFinal(Double saldoFinal){
	this.saldoFinal = saldoFinal; 
	if(saldoFinal != null && saldoFinal > 0){
		setIndSaldoFinal('D');
	}else{
		setIndSaldoFinal('C');
	}
  }
  public char getIndSaldoFinal(){
	return this.indSaldoFinal;  
  }
  private void setIndSaldoFinal(char indSaldoFinal){
	this.indSaldoFinal = indSaldoFinal;  
  }

}
