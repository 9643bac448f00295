/*
 * Groups one RegT030 entry: initial and final Dates, a periodoApuracao string and four child lists
 * for RegT120, RegT150, RegT170 and RegT181. The constructor creates all four lists empty, while
 * the dates and string start null. Getters return the stored lists themselves, so callers fill the
 * entry by adding to them.
 */
package selverio.service.impl.spedecf.versao012.model.blocot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegT030 {

	private Date dataInicial;

	private Date dataFinal;

	private String periodoApuracao;

	private List<RegT120> registrosT120;
	private List<RegT150> registrosT150;
	private List<RegT170> registrosT170;
	private List<RegT181> registrosT181;

	/**
	 * Lists start empty so that iterating or adding through the getters needs no null check; a
	 * setter given null undoes that.
	 */
	public RegT030() {
		this.registrosT120 = new ArrayList<RegT120>();
		this.registrosT150 = new ArrayList<RegT150>();
		registrosT170 = new ArrayList<RegT170>();
		registrosT181 = new ArrayList<RegT181>();
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * The Date is stored by reference, not copied.
	 */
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
