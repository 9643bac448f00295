/*
 * Mutable holder for one batch record: a lot string, a quantity, two dates, two Short codes and a
 * maximum value, each reached through a plain getter and setter with no checks or conversion.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.Date;

public class RegC173 {
	
	private String loteFabricacao;
	/**
	 * No field has an initializer, so an unset quantity or maximum value reads null, not 0.0.
	 */
	private Double quantidade;
	/**
	 * The setters keep the caller's Date objects by reference, so mutating a Date after passing it
	 * in changes this record too.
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
