/*
 * Holds an observation entry as a mutable bean: an id, two text fields, and a list of RegC197
 * entries that starts empty.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

	private Long idObservacao;
	/**
	 * getAjustesLvFiscal returns this same list, so callers append RegC197 entries through it;
	 * setAjustesLvFiscal swaps the reference and may leave it null.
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
