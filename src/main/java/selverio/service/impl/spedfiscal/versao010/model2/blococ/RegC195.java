/*
 * Holds one note attached to a RegC190: a Long id, a text, a description and a list of RegC197
 * entries, which starts empty and is shared by reference through its getter and setter.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {
	private Long idObservacao;
	/**
	 * Never null unless setAjustesLvFiscal is given null.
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
