/*
 * Holds one observation record, keyed by an id, with its text, a description and a list of RegC197
 * adjustment children.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {
	private Long		idObservacao;	
	private List<RegC197> ajustesLvFiscal;
	private String textoObs;
	private String descricaoObservacao;
	

	public RegC195() {
		// Starts empty. getAjustesLvFiscal returns this same list, so adjustments are added in
		// place, and setAjustesLvFiscal replaces it by reference.
		this.ajustesLvFiscal = new ArrayList<RegC197> ();
	}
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
