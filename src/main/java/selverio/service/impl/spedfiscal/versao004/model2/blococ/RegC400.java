/*
 * Mutable holder for a few header Strings and an idImpressora key, plus the list of RegC405
 * records nested under it. Getters return the stored references and setters store them without
 * copies or checks.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

public class RegC400 {
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	private Long idImpressora;
	/**
	 * reducoes stays null until set, so a caller walking from RegC400 down to RegC405 must check
	 * for null or assign an empty list first.
	 */
	private List<RegC405> reducoes;
	
	public String getModeloDocFiscal() {
		return modeloDocFiscal;
	}
	public void setModeloDocFiscal(String modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}
	public String getModeloECF() {
		return modeloECF;
	}
	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}
	public String getSerieECF() {
		return serieECF;
	}
	public void setSerieECF(String serieECF) {
		this.serieECF = serieECF;
	}
	public Long getIdImpressora() {
		return idImpressora;
	}
	public void setIdImpressora(Long idImpressora) {
		this.idImpressora = idImpressora;
	}
	public List<RegC405> getReducoes() {
		return reducoes;
	}
	public void setReducoes(List<RegC405> reducoes) {
		this.reducoes = reducoes;
	}

}
