/*
 * Groups an observation id and two text fields with a list of RegC197 adjustments. The list is
 * created empty with the object, so getAjustesLvFiscal is non-null unless a caller passes null to
 * the setter.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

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
	 * Returns the live list, not a copy, so adding to the result adds to this object.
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
