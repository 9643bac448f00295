/*
 * Describes one period by a start date, an end date and the periodoApuracao text, and owns three
 * lists of child records: RegL100, RegL200 and RegL300. The constructor starts all three lists
 * empty. The dates and the text stay null until their setters run.
 */
package selverio.service.impl.spedecf.versao003.model.blocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;

public class RegL030 {


	
	private Date dataInicial ;
	
	private Date dataFinal ;
	
	private String periodoApuracao ;
	
	private List<RegL100> registrosL100 ;
	
	/**
	 * RegL200 is imported from a different package than RegL100 and RegL300, so this list holds
	 * that other package's type.
	 */
	private List<RegL200> registrosL200;
	
	private List<RegL300> registrosL300;
	
	
	/**
	 * The lists are created here so child records can be appended without null checks.
	 */
	public RegL030() {
		this.registrosL200 = new ArrayList<RegL200>() ;
		this.registrosL300 = new ArrayList<RegL300>() ;
		this.registrosL100 = new ArrayList<RegL100>() ;
	}
	
	
	// #####  GETs e SETs  #####	
	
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

	public String getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(String periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}
	
	public List<RegL200> getRegistrosL200() {
		return registrosL200;
	}

	public void setRegistrosL200(List<RegL200> registrosL200) {
		this.registrosL200 = registrosL200;
	}

	public List<RegL300> getRegistrosL300() {
		return registrosL300;
	}

	public void setRegistrosL300(List<RegL300> registrosL300) {
		this.registrosL300 = registrosL300;
	}


	public List<RegL100> getRegistrosL100() {
		return registrosL100;
	}


	public void setRegistrosL100(List<RegL100> registrosL100) {
		this.registrosL100 = registrosL100;
	}
	
	
}
