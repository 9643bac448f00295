/*
 * Groups a list of RegC197 adjustments with an id and two text fields. The list starts empty, so
 * entries can be added through the getter straight away.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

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

	/**
	 * Returns the stored list, not a copy, so adding to it changes this object. setAjustesLvFiscal
	 * replaces that list and accepts null.
	 */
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
