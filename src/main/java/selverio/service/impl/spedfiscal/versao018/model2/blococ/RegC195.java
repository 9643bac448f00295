/*
 * Mutable holder for one observation: an id, two text fields and a list of RegC197 adjustment
 * records attached to it.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {
	private Long idObservacao;
	/**
	 * Starts as an empty list so callers can add to the getter's result directly; that getter
	 * returns this same list, and the setter swaps the reference, possibly to null.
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
