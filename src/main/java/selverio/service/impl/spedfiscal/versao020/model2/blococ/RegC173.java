/*
 * Holds one lot's values as plain fields, each with a getter and a setter. Nothing is computed or
 * checked here, and every field stays null until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import java.util.Date;

public class RegC173 {
	private String loteFabricacao;
	private Double quantidade;
	/**
	 * Both Date fields are stored and returned as the same reference with no copy, so changing a
	 * Date after passing it in or reading it out also changes what this object holds.
	 */
	private Date dataFabricacao;
	private Date dataValidade;
	private Short indTipoReferencia;
	private Short tipoReferencia;
	/**
	 * Wrapper types let each value stay null when unset, so callers must check for null before
	 * unboxing one.
	 */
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
