/*
 * Mutable holder that pairs an observation identifier and two text fields with a list of RegC197
 * adjustment entries. The list starts empty and its getter returns the same list object, so
 * callers add entries through it; setAjustesLvFiscal puts the caller's list in place without
 * copying it.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

	
	private Long idObservacao;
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
