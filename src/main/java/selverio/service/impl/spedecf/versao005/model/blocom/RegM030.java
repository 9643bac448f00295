/*
 * Describes one period with a start date, an end date and a period string, and owns four child
 * record lists. Each list is created empty per instance, so records can be appended through the
 * getters.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;

public class RegM030 {
	
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Free text; nothing here checks it against dataInicial or dataFinal, and the two dates are
	 * not checked for order.
	 */
	private String periodoApuracao;	
	
	/**
	 * Each instance gets its own list, so adding to one period's records never affects another
	 * period.
	 */
	private List<RegM300> registrosM300 = new ArrayList<RegM300>();
	
	private List<RegM350> registrosM350 = new ArrayList<RegM350>();
	
	private List<RegM410> registrosM410 = new ArrayList<RegM410>();
	
	private List<RegM500> registrosM500 = new ArrayList<RegM500>();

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

	public List<RegM300> getRegistrosM300() {
		return registrosM300;
	}

	/**
	 * Swaps the whole list; records added earlier through the old reference stay in that old list.
	 */
	public void setRegistrosM300(List<RegM300> registrosM300) {
		this.registrosM300 = registrosM300;
	}

	public List<RegM350> getRegistrosM350() {
		return registrosM350;
	}

	public void setRegistrosM350(List<RegM350> registrosM350) {
		this.registrosM350 = registrosM350;
	}

	public List<RegM410> getRegistrosM410() {
		return registrosM410;
	}

	public void setRegistrosM410(List<RegM410> registrosM410) {
		this.registrosM410 = registrosM410;
	}

	public List<RegM500> getRegistrosM500() {
		return registrosM500;
	}

	public void setRegistrosM500(List<RegM500> registrosM500) {
		this.registrosM500 = registrosM500;
	}

}
