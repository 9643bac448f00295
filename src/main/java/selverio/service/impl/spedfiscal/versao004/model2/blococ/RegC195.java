/*
 * Links an observation, given by a Long id and its text, to the RegC197 entries in
 * ajustesLvFiscal. That list starts null and is stored by reference.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

public class RegC195 {
	private Long idObservacao;
	private List<RegC197> ajustesLvFiscal;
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
