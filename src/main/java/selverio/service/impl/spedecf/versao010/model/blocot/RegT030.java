/*
 * Groups one period, given by initial and final dates and a period label, with four child lists,
 * T120, T150, T170 and T181, whose classes come from the versao012 package. The lists are created
 * empty in the constructor. Getters return each list itself, so callers attach child records by
 * adding to it, and setters replace a list by reference.
 */
package selverio.service.impl.spedecf.versao010.model.blocot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT120;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT150;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT170;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT181;

public class RegT030 {

	private Date dataInicial;
	private Date dataFinal;
	private String periodoApuracao;

	private List<RegT120> registrosT120;
	private List<RegT150> registrosT150;
	private List<RegT170> registrosT170;
	private List<RegT181> registrosT181;
	
	/**
	 * Creates the four lists so a new period yields empty lists, never null, until a setter stores
	 * something else.
	 */
	public RegT030() {

		registrosT120 = new ArrayList<RegT120>();
		registrosT150 = new ArrayList<RegT150>();
		registrosT170 = new ArrayList<RegT170>();
		registrosT181 = new ArrayList<RegT181>();
	}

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

	/**
	 * Returns the live list; adding to it changes this period, and the same holds for each list
	 * getter.
	 */
	public List<RegT120> getRegistrosT120() {
		return registrosT120;
	}

	public void setRegistrosT120(List<RegT120> registrosT120) {
		this.registrosT120 = registrosT120;
	}

	public List<RegT150> getRegistrosT150() {
		return registrosT150;
	}

	public void setRegistrosT150(List<RegT150> registrosT150) {
		this.registrosT150 = registrosT150;
	}

	public List<RegT170> getRegistrosT170() {
		return registrosT170;
	}

	public void setRegistrosT170(List<RegT170> registrosT170) {
		this.registrosT170 = registrosT170;
	}

	public List<RegT181> getRegistrosT181() {
		return registrosT181;
	}

	public void setRegistrosT181(List<RegT181> registrosT181) {
		this.registrosT181 = registrosT181;
	}
}
