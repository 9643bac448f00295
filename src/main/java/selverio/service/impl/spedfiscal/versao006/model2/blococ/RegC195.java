/*
 * Holds one observation for a RegC190 summary line, reached through that class's regC195 list: an
 * id, its text and the C197 adjustments under it.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

	private Long idObservacao;
	/**
	 * Starts empty so adjustments can be added through the getter; the setter replaces the list
	 * itself.
	 */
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
