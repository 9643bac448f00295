/*
 * Carries one posting line: account, cost center, amount, debit/credit indicator, history code and
 * text, and participant code. Each is set only through its setter, and none is derived from
 * another.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

public class RegI250 {
  private String codigoConta;
  private String codigoCC;
  /**
   * Wrapper type, so an unset amount is null rather than zero.
   */
  private Double valorPartida;
  private char indDebCred;
  private Long codigoHistorico;
  private String historico;
  private Long codParticipante;
  
  
  public String getCodigoConta(){
	 return this.codigoConta; 
  }
  public void setCodigoConta(String codigoConta){
	this.codigoConta = codigoConta;  
  }
  public String getCodigoCC(){
	return this.codigoCC;  
  }
  public void setCodigoCC(String codigoCC){
	this.codigoCC = codigoCC;  
  }
  public Double getValorPartida(){
	return this.valorPartida;  
  }
  public void setValorPartida(Double valorPartida){
	this.valorPartida = valorPartida;  
  }
  public char getIndDebCred(){
	return this.indDebCred;  
  }
  public void setIndDebCred(char indDebCred){
	this.indDebCred = indDebCred;  
  }
  public Long getCodigoHistorico(){
	return this.codigoHistorico;  
  }
  public void setCodigoHistorico(Long codigoHistorico){
	this.codigoHistorico = codigoHistorico;  
  }
  public String getHistorico(){
  return this.historico;  
  }
  public void setHistorico(String historico){
  this.historico = historico;  
  }
  public Long getCodParticipante(){
	  return this.codParticipante;
  }
  public void setCodParticipante(Long codParticipante){
	  this.codParticipante = codParticipante;
  }
}
