/*
 * Mutable holder for a fiscal printer's identity, with document model, printer model, series and
 * printer id, plus a list of RegC405 children. The list starts empty and getReducoes returns it
 * directly, so callers add children through it. setReducoes replaces it with the caller's own list
 * without copying.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {

		
	private String modeloDocFiscal;
	
	private String modeloECF;
	
	private String serieECF;
	
	private Long idImpressora;
	
	private List<RegC405> reducoes=new ArrayList<RegC405>();
	
	
	
	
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
