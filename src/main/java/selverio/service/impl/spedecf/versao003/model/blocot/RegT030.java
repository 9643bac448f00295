/*
 * Groups one period's T records: start and end dates, a period label string, and four child lists
 * whose types are imported from the versao012 blocot package. Getters return the stored lists, and
 * setters replace them with the caller's reference.
 */
package selverio.service.impl.spedecf.versao003.model.blocot;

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

	private List<RegT120> registrosT120 = new ArrayList<RegT120>();
	private List<RegT150> registrosT150 = new ArrayList<RegT150>();
	private List<RegT170> registrosT170 = new ArrayList<RegT170>();
	/**
	 * Declared without an initializer; it gets its empty list from the instance block below.
	 */
	private List<RegT181> registrosT181;

	{
		// Instance initializer blocks run after the field initializers declared above them, so
		// this assigns a second empty list to registrosT170 and gives registrosT181 its first;
		// every list is non-null by the time a constructor body runs.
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
