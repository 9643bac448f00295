/*
 * Holds one observation entry for a RegC190 line: an id, its texts and a list of RegC197
 * adjustments.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

	private Long idObservacao;
	/**
	 * Starts empty so callers can add adjustments right away. The getter returns this same list,
	 * and the setter stores whatever reference it is given, null included.
	 */
	private List<RegC197> ajustesLvFiscal = new ArrayList<RegC197>();
	private String textoObs;

	private String descricaoObservacao;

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

	public String getDescricaoObservacao() {
		return descricaoObservacao;
	}

	public void setDescricaoObservacao(String descricaoObservacao) {
		this.descricaoObservacao = descricaoObservacao;
	}
}
