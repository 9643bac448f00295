/*
 * Holds one stock balance row as a mutable bean. The related company, product, grade, batch and
 * stock centre are kept as entity references. The quantity and value fields are stored
 * independently, and no method here derives one from another.
 */
package selverio.model.impl;

import java.util.Date;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;

/**
 * Stock balance of a product on a date, with its company, grade, batch and stock centre loaded:
 * one row of the stock balance queries (DAOSaldoEstProprio) mapped by column alias.
 */
public class SaldoEstoqueGeral {

	/**
	 * Null until set; the balance date is not checked against any other field.
	 */
	private Date dataSaldo;
	/**
	 * All five entity references start null, so a row may lack a grade, batch or stock centre.
	 */
	private Empresa empresa;
	private Produto produto;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private CentroEstoque centroEstoque;
	/**
	 * The five numeric fields start at 0.0, so getters return zero, not null, until set.
	 */
	private Double quantidade = 0.0;
	/**
	 * Stored as given and not checked against quantidade or quantidadeSaida.
	 */
	private Double quantidadeEntrada = 0.0;
	private Double quantidadeSaida = 0.0;
	private Double valor = 0.0;
	/**
	 * Stored as given; it is not recomputed from valor and quantidade.
	 */
	private Double valorMedio = 0.0;

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		// The setter accepts any value, null included.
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
