/*
 * Holds a document model string, the modeloECF and serieECF strings, a Long printer id and a list
 * of RegC405 entries, which starts empty and is returned and replaced by reference.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	private Long idImpressora;
	/**
	 * getReducoes hands out this list itself, so entries added through it belong to this RegC400.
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
