/*
 * Models one T030 period entry with the DT_INI, DT_FIM and PER_APUR_REF fields plus child lists
 * for T120, T150, T170 and T181 entries taken from the versao012 model package. Each list is
 * created empty, and getters and setters pass list references straight through without copying.
 */
package selverio.service.impl.spedecf.versao004.model.blocot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao012.model.blocot.RegT120;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT150;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT170;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT181;

/*
CAMPO				CONTEÚDO
DT_INI				008
DT_FIM				008
PER_APUR_REF		006
*/
public class RegT030 {
	
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Maps to PER_APUR_REF (size 006), stored as a plain String that stays null until set.
	 */
	private String periodoApuracao;
	
	private List<RegT120> registrosT120 = new ArrayList<RegT120>();
	private List<RegT150> registrosT150 = new ArrayList<RegT150>();
	private List<RegT170> registrosT170 = new ArrayList<RegT170>();
	private List<RegT181> registrosT181 = new ArrayList<RegT181>();  
	
	/**
	 * Field initializers run before this body, so all four lists already exist here; T170 and T181
	 * are then swapped for new empty lists, while T120 and T150 keep the lists the initializers
	 * made.
	 */
	public RegT030() {
		super();
		this.registrosT170 = new ArrayList<RegT170>();
		this.registrosT181 = new ArrayList<RegT181>();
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
