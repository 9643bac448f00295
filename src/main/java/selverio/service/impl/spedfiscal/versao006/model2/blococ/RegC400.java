/*
 * Groups the records of one piece of equipment: the document model, the equipment model and serial
 * number, an id, and the list of C405 records it owns. Each field starts null except that list.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {

	private String modeloDocFiscal;
	private String modeloECF;			//MODELO DO EQUIPAMENTO:
	private String serieECF;			//NÚMERO DE SÉRIE DO EQUIPAMENTO
	private Long idImpressora;

	/**
	 * Starts empty so each C405 can be added through getReducoes. setReducoes swaps in the given
	 * list, and if null is passed there the getter returns null.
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
