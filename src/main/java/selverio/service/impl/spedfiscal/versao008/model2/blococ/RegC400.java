package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * ECF equipment record. It owns the list of Z reductions taken on that equipment.
 */
public class RegC400 {

	//C400 EQUIPAMENTO ECF
//	COD_MOD	N	–	2	S	–	Código do modelo do documento fiscal.
//	ECF_MOD	C	–	–	N	–	Modelo do Equipamento
//	ECF_FAB	C	–	–	N	–	Número de Série de Fabricação do ECF
//	ECF_CX	N	–	–	N	–	Número do caixa atribuído ao ECF.

	private String 				modeloDocFiscal;
	private String 				modeloECF;
	private String 				serieECF;
	private Long				idImpressora;
	private List<RegC405> 		reducoes;			

	/**
	 * Starts with an empty reduction list, so reductions can be appended directly.
	 */
	public RegC400() {
		this.reducoes = new ArrayList<RegC405>();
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


	/**
	 * The parameter is named as a register number, but it is stored as idImpressora.
	 */
	public void setIdImpressora(Long idNumeroCaixa) {
		this.idImpressora = idNumeroCaixa;
	}

	public List<RegC405> getReducoes() {
		return reducoes;
	}


	public void setReducoes(List<RegC405> reducoes) {
		this.reducoes = reducoes;
	}
	
	
}
