/*
 * Holds one batch entry for an item: lot, quantity, two dates, two Short reference codes and a
 * maximum value, all as nullable fields with get/set pairs and no checks. No constructor sets
 * defaults, so every field is null until set.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.Date;

public class RegC173 {
	private String loteFabricacao;
	private Double quantidade;
	/**
	 * The Date values are stored and returned by reference, so a caller that later changes a Date
	 * it passed in changes this record too. Nothing here ties dataValidade to dataFabricacao.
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
