/*
 * Holds one observation entry: an id, a text, a description string and a list of RegC197 children,
 * with no logic of its own.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {
	private Long idObservacao;
	/**
	 * Starts empty and is returned by reference, so callers add RegC197 entries through the
	 * getter; setAjustesLvFiscal(null) makes the getter return null.
	 */
	private List<RegC197> ajustesLvFiscal = new ArrayList<RegC197>();
	private String textoObs;
	//Complemento do Registro C195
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
