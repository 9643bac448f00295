/*
 * Holds one observation: its id, its free text and a list of RegC197 entries that starts empty, so
 * callers can add to it straight away; setAjustesLvFiscal replaces that list reference.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

	private Long idObservacao;

	private List<RegC197> ajustesLvFiscal = new ArrayList<RegC197>();

	private String textoObs;

	public Long getIdObservacao() {
		return idObservacao;
	}

	public void setIdObservacao(Long idObservacao) {
		this.idObservacao = idObservacao;
	}

	public List<RegC197> getAjustesLvFiscal() {
		return ajustesLvFiscal;
	}

	public void setAjustesLvFiscal(List<RegC197> ajustesLvFiscal) {
		this.ajustesLvFiscal = ajustesLvFiscal;
	}

	public String getTextoObs() {
		return textoObs;
	}

	public void setTextoObs(String textoObs) {
		this.textoObs = textoObs;
	}

}
