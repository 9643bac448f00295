/*
 * Observation record that owns a list of RegC197 adjustments alongside an id, a text and a
 * description.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {
	
	private Long idObservacao;
	/**
	 * Starts as an empty ArrayList and the getter hands out this same list, so callers append
	 * adjustments to it directly; the setter replaces it, and passing null makes later getter
	 * calls return null.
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
