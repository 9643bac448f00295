/*
 * Mutable holder for one lot entry reached from a RegC170 through its regC173 list. It has
 * getter/setter pairs only, no logic, and every field is null until set.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;

public class RegC173 {

	private String loteFabricacao;
	private Double quantidade;
	/**
	 * Both Date fields are mutable java.util.Date objects held by reference, so changing a Date
	 * after passing it in also changes what the getter returns. Nothing here checks that
	 * dataValidade falls after dataFabricacao.
	 */
	private Date dataFabricacao;
	private Date dataValidade;
	/**
	 * indTipoReferencia and tipoReferencia are separate Short codes with no range check;
	 * valorMaximo is likewise unchecked.
	 */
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
