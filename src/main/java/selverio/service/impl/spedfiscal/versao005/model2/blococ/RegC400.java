/*
 * Holds three String codes, a Long id and the list of RegC405 records grouped under them, each
 * with a get/set pair. Every field, the list included, is null until set, and the list is stored
 * and returned by reference, so edits through either side are shared.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.List;

public class RegC400 {
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	private Long idImpressora;
	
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
