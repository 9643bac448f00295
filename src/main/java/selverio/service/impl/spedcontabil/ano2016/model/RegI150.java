/*
 * Holds a period's start and end dates with a raw list of balance entries; no constructor sets
 * anything, so every field is null until its setter runs.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

import java.util.Date;
import java.util.List;

public class RegI150 {
  private Date dataIn;
  private Date dataFim;
  private List dadosSaldos;
  
  public Date getDataIn(){
	  return this.dataIn;
  }
  public void setDataIn(Date dataIn){
	  this.dataIn = dataIn;
  }
  public Date getDataFim(){
	 return this.dataFim;  
  }
  public void setDataFim(Date dataFim){
	this.dataFim = dataFim;  
  }
  public List getDadosSaldos(){
	return this.dadosSaldos;  
  }
  public void setDadosSaldos(List dadosSaldos){
	this.dadosSaldos = dadosSaldos;  
  }
}
