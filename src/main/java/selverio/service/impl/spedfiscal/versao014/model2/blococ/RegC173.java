/*
 * Mutable holder of seven values: loteFabricacao, quantidade, two dates, two Short codes and
 * valorMaximo. Each field has a plain getter and setter with no checks or defaults, so every field
 * reads null until it is set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.Date;

public class RegC173 {
	
	private String loteFabricacao;
	private Double quantidade; 
	/**
	 * Both Date fields keep the caller's own java.util.Date instance, and Date is mutable, so
	 * changing that object later also changes what this record returns.
	 */
	private Date dataFabricacao;
	private Date dataValidade;
	private Short indTipoReferencia;
	private Short tipoReferencia;
	private Double valorMaximo;
	
	public String getLoteFabricacao() {
		return loteFabricacao;
	}
	public void setLoteFabricacao(String loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	public Date getDataFabricacao() {
		return dataFabricacao;
	}
	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}
	public Date getDataValidade() {
		return dataValidade;
	}
	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}
	public Short getIndTipoReferencia() {
		return indTipoReferencia;
	}
	public void setIndTipoReferencia(Short indTipoReferencia) {
		this.indTipoReferencia = indTipoReferencia;
	}
	public Short getTipoReferencia() {
		return tipoReferencia;
	}
	public void setTipoReferencia(Short tipoReferencia) {
		this.tipoReferencia = tipoReferencia;
	}
	public Double getValorMaximo() {
		return valorMaximo;
	}
	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}
	
}
