/*
 * Holds one fiscal printer entry (document model, printer model, series and printer id) and its
 * list of RegC405 records.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {

	private String modeloDocFiscal;

	private String modeloECF;

	private String serieECF;
	
	private Long idImpressora;
	
	/**
	 * Starts empty so getReducoes can be added to at once; setReducoes stores the given reference,
	 * so later changes to that list show up here.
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
