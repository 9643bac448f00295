/*
 * Holds one row of a stock balance for a date. The row is keyed by plain ids for company, product,
 * grade, batch and stock centre, with the quantities and values for that combination. It has no
 * behaviour beyond accessors: whoever runs the balance query fills it through the setters and
 * reads it back.
 */
package selverio.model.impl;

import java.util.Date;

/**
 * Stock balance of a product on a date holding only the ids of its company, product, grade,
 * batch and stock centre (no entity lookups): one row of the stock balance queries.
 */
public class SaldoEstoqueGeralBasico {

	/**
	 * The date and every id start as null until a setter is called, so callers must not assume any
	 * key is present.
	 */
	private Date dataSaldo;
	private Long idEmpresa;
	private Long idProduto;
	private Long idGradeCor;
	private Long idLoteFabricacao;
	private Long idCentroEstoque;
	/**
	 * Quantities and values start at 0.0 rather than null, so a row with nothing set reads as
	 * zero; a setter can still store null.
	 */
	private Double quantidade = 0.0;
	private Double quantidadeEntrada = 0.0;
	private Double quantidadeSaida = 0.0;
	private Double valor = 0.0;
	/**
	 * valorMedio is kept as given; nothing here derives it from valor and quantidade, so whoever
	 * fills the row keeps them consistent.
	 */
	private Double valorMedio = 0.0;

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Long getIdGradeCor() {
		return idGradeCor;
	}

	public void setIdGradeCor(Long idGradeCor) {
		this.idGradeCor = idGradeCor;
	}

	public Long getIdLoteFabricacao() {
		return idLoteFabricacao;
	}

	public void setIdLoteFabricacao(Long idLoteFabricacao) {
		this.idLoteFabricacao = idLoteFabricacao;
	}

	public Long getIdCentroEstoque() {
		return idCentroEstoque;
	}

	public void setIdCentroEstoque(Long idCentroEstoque) {
		this.idCentroEstoque = idCentroEstoque;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeEntrada() {
		return quantidadeEntrada;
	}

	public void setQuantidadeEntrada(Double quantidadeEntrada) {
		this.quantidadeEntrada = quantidadeEntrada;
	}

	public Double getQuantidadeSaida() {
		return quantidadeSaida;
	}

	public void setQuantidadeSaida(Double quantidadeSaida) {
		this.quantidadeSaida = quantidadeSaida;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorMedio() {
		return valorMedio;
	}

	public void setValorMedio(Double valorMedio) {
		this.valorMedio = valorMedio;
	}

}
