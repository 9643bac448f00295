/*
 * Describes one entry of a Reg1921's registros1923 list. It holds participant id, model, series,
 * number, date, product id, access key and a value, and all eight fields are null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2.bloco1;

import java.util.Date;

public class Reg1923 {

	private Long idParticipante;
	private String modeloDocFiscal;
	private String serie;
	/**
	 * numeroNota is a boxed Integer, so values above Integer.MAX_VALUE cannot be held, and an
	 * unset number throws NullPointerException when unboxed.
	 */
	private Integer numeroNota;
	private Date dataDoc;
	private Long idProduto;
	private Double valor;
	/**
	 * chave is kept as a String, with no length or digit check.
	 */
	private String chave;

	public Long getIdParticipante() {
		return idParticipante;
	}

	public void setIdParticipante(Long idParticipante) {
		this.idParticipante = idParticipante;
	}

	public String getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(String modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Integer getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(Integer numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Date getDataDoc() {
		return dataDoc;
	}

	public void setDataDoc(Date dataDoc) {
		this.dataDoc = dataDoc;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
	
	
	

}
