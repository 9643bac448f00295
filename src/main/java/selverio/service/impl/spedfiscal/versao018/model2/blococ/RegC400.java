/*
 * Mutable holder for one fiscal printer entry: a document model, the printer model and series, an
 * internal printer id, and the list of RegC405 reductions under it.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {
	
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	private Long idImpressora;
	
	/**
	 * Starts as an empty list that the getter returns by reference, so reductions are added in
	 * place; the setter swaps the whole list and may leave it null.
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
