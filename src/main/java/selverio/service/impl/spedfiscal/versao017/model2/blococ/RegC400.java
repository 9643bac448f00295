/*
 * Record holding a document model, an ECF model, a serial and a printer id, and owning a list of
 * RegC405 records.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {
	
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	private Long idImpressora;
	
	/**
	 * Starts empty and the getter returns the same list, so RegC405 entries are added through it;
	 * setReducoes swaps in another list.
	 */
	private List<RegC405> reducoes = new ArrayList<RegC405>();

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
