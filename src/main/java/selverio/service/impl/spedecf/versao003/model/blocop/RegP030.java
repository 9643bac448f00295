/*
 * Groups one period's P records: start and end dates, a period label string, and eight child
 * lists. RegP100 and RegP150 come from this package, while the other six types are imported from
 * the versao012 blocop package. Each list is created empty at construction. Getters hand back the
 * stored list itself, and setters replace it with the caller's reference, so the record shares
 * state with whoever holds those lists.
 */
package selverio.service.impl.spedecf.versao003.model.blocop;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class RegP030 {

	/**
	 * Both dates stay null until set; no relation between them is enforced here.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private String periodoApuracao;

	/**
	 * Lists are eager empty ArrayLists so callers can add children straight through the getters; a
	 * setter given null removes that guarantee for its list.
	 */
	private List<RegP100> registrosP100 = new ArrayList<RegP100>();
	private List<RegP130> registrosP130 = new ArrayList<RegP130>();
	private List<RegP150> registrosP150 = new ArrayList<RegP150>();
	private List<RegP200> registrosP200 = new ArrayList<RegP200>();
	private List<RegP230> registrosP230 = new ArrayList<RegP230>();
	private List<RegP300> registrosP300 = new ArrayList<RegP300>();
	private List<RegP400> registrosP400 = new ArrayList<RegP400>();
	private List<RegP500> registrosP500 = new ArrayList<RegP500>();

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
	 * Returns the stored list itself; additions or removals through it are seen by every later
	 * reader of this record.
	 */
	public List<RegP100> getRegistrosP100() {
		return registrosP100;
	}

	public void setRegistrosP100(List<RegP100> registrosP100) {
		this.registrosP100 = registrosP100;
	}

	public List<RegP130> getRegistrosP130() {
		return registrosP130;
	}

	public void setRegistrosP130(List<RegP130> registrosP130) {
		this.registrosP130 = registrosP130;
	}

	public List<RegP150> getRegistrosP150() {
		return registrosP150;
	}

	public void setRegistrosP150(List<RegP150> registrosP150) {
		this.registrosP150 = registrosP150;
	}

	public List<RegP200> getRegistrosP200() {
		return registrosP200;
	}

	public void setRegistrosP200(List<RegP200> registrosP200) {
		this.registrosP200 = registrosP200;
	}

	public List<RegP230> getRegistrosP230() {
		return registrosP230;
	}

	public void setRegistrosP230(List<RegP230> registrosP230) {
		this.registrosP230 = registrosP230;
	}

	public List<RegP300> getRegistrosP300() {
		return registrosP300;
	}

	public void setRegistrosP300(List<RegP300> registrosP300) {
		this.registrosP300 = registrosP300;
	}

	public List<RegP400> getRegistrosP400() {
		return registrosP400;
	}

	public void setRegistrosP400(List<RegP400> registrosP400) {
		this.registrosP400 = registrosP400;
	}

	/**
	 * Last of the eight child lists; like the others it keeps insertion order and allows duplicate
	 * entries.
	 */
	public List<RegP500> getRegistrosP500() {
		return registrosP500;
	}

	public void setRegistrosP500(List<RegP500> registrosP500) {
		this.registrosP500 = registrosP500;
	}
}
