/*
 * Holds one device header (document model, model, series, printer id) and the list of RegC405
 * entries under it. The list is created empty in the constructor, and getReducoes returns that
 * same list, so callers add entries through the getter.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {
	private String modeloDocFiscal;
	private String modeloECF;
	private String serieECF;
	/**
	 * idImpressora is a boxed Long that reads null until set.
	 */
	private Long idImpressora;

	private List<RegC405> reducoes;

	public RegC400() {
		reducoes = new ArrayList<RegC405>();
	}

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
