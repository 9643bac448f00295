/*
 * Holds one product's stock balance tied to a third party, identified by the product id together
 * with that party's CNPJ, state registration and state abbreviation. Quantity and total value
 * start at 0.0; the id and the party fields stay null until set.
 */
package com.touchcomp.basementor.model.impl;

/**
 * Stock balance of a product held by or for a third party, with that party's CNPJ, state registration and state.
 */
public class SaldoEstoqueGeralTerceiros {

	/**
	 * Only the product id is kept, not the product itself.
	 */
	private Long idProduto;
	private Double quantidade = 0.0;
	private Double valorTotal = 0.0;
	private String cnpj;
	private String inscricaoEst;
	private String sigla;

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getInscricaoEst() {
		return inscricaoEst;
	}

	public void setInscricaoEst(String inscricaoEst) {
		this.inscricaoEst = inscricaoEst;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
}
