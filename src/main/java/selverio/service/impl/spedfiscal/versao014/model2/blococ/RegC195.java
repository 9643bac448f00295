package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Observation record that carries its own list of adjustment lines. The list starts empty, so
 * callers can add to it without first checking for null.
 */
public class RegC195  {

	private Long idObservacao;
	/**
	 * The getter returns this list itself, so adding to the returned list changes this record. The
	 * setter stores the given reference, including null.
	 */
	private List<RegC197> ajustesLvFiscal = new ArrayList<RegC197>();
	/**
	 * Both texts start as null. Nothing here ties textoObs to descricaoObservacao.
	 */
	private String textoObs;
	private String descricaoObservacao;
	/**
	 * @return the idObservacao
	 */
	public Long getIdObservacao() {
		return idObservacao;
	}
	/**
	 * @param idObservacao the idObservacao to set
	 */
	public void setIdObservacao(Long idObservacao) {
		this.idObservacao = idObservacao;
	}
	/**
	 * @return the ajustesLvFiscal
	 */
	public List<RegC197> getAjustesLvFiscal() {
		return ajustesLvFiscal;
	}
	/**
	 * @param ajustesLvFiscal the ajustesLvFiscal to set
	 */
	public void setAjustesLvFiscal(List<RegC197> ajustesLvFiscal) {
		this.ajustesLvFiscal = ajustesLvFiscal;
	}
	/**
	 * @return the textoObs
	 */
	public String getTextoObs() {
		return textoObs;
	}
	/**
	 * @param textoObs the textoObs to set
	 */
	public void setTextoObs(String textoObs) {
		this.textoObs = textoObs;
	}
	/**
	 * @return the descricaoObservacao
	 */
	public String getDescricaoObservacao() {
		return descricaoObservacao;
	}
	/**
	 * @param descricaoObservacao the descricaoObservacao to set
	 */
	public void setDescricaoObservacao(String descricaoObservacao) {
		this.descricaoObservacao = descricaoObservacao;
	}
	
	
}
