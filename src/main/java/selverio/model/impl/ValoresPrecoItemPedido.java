/*
 * Holds the price limits, suggested value, discount, bonus and freight percentages and the cost
 * worked out for one order item, together with the promotional discount table, a formula evaluator
 * and a commission object. The constructor sets the numeric fields to 0.0, and each Double setter
 * turns a null argument into 0.0, so those getters return a number once set. valorDescontoPromo is
 * the one numeric field the constructor leaves unset, so its getter returns null until its setter
 * is called. Object references are stored exactly as given.
 */
package selverio.model.impl;

import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.TabelaDescFinancProduto;

public class ValoresPrecoItemPedido {

	private Double valorMinimo;
	private Double valorMaximo;
	private Double valorSugerido;
	private Double percMaxDesconto;
	/**
	 * The constructor does not set this field, so getValorDescontoPromo returns null on a new
	 * instance; after any call to setValorDescontoPromo it holds a number, with null stored as
	 * 0.0.
	 */
	private Double valorDescontoPromo;
	private Double percBonus;
	private Double percFrete;
	private Double valorCusto;
	private TabelaDescFinancProduto tabelaDescontoPromo;
	/**
	 * Kept with the price values for callers to use; no method here calls it.
	 */
	private AvaliadorExpFormulas avaliadorExpFormulasCalPreco;
	private ComissaoItemPedido comissaoItemPedido;
	/**
	 * The only value the constructor takes from its caller; it is stored as passed, including
	 * null.
	 */
	private Short tipoTabPreco;

	public ValoresPrecoItemPedido(Short tipoTabPreco) {
		this.valorMinimo = 0.0;
		this.valorMaximo = 0.0;
		this.valorSugerido = 0.0;
		this.percMaxDesconto = 0.0;
		this.percBonus = 0.0;
		this.percFrete = 0.0;
		this.valorCusto = 0.0;
		this.tipoTabPreco = tipoTabPreco;
		
		// Created in the constructor so getComissaoItemPedido returns an object right after
		// construction; setComissaoItemPedido can still replace it, and it stores null as given.
		this.comissaoItemPedido = new ComissaoItemPedido();
	}

	public Double getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(Double valorMinimo) {
		// A null argument is replaced by 0.0 before it is stored, so the field never becomes null
		// through this setter; every Double setter in this class follows the same rule.
		if (valorMinimo == null)
			valorMinimo = 0.0;
		this.valorMinimo = valorMinimo;
	}

	public Double getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(Double valorMaximo) {
		if (valorMaximo == null)
			valorMaximo = 0.0;

		this.valorMaximo = valorMaximo;
	}

	public Double getValorSugerido() {
		return valorSugerido;
	}

	public void setValorSugerido(Double valorSugerido) {
		if (valorSugerido == null)
			valorSugerido = 0.0;

		this.valorSugerido = valorSugerido;
	}

	public Double getPercMaxDesconto() {
		return percMaxDesconto;
	}

	public void setPercMaxDesconto(Double percMaxDesconto) {
		if (percMaxDesconto == null)
			percMaxDesconto = 0.0;
		
		this.percMaxDesconto = percMaxDesconto;
	}

	public Double getValorDescontoPromo() {
		return valorDescontoPromo;
	}

	public void setValorDescontoPromo(Double valorDescontoPromo) {
		if (valorDescontoPromo == null)
			valorDescontoPromo = 0.0;
		
		this.valorDescontoPromo = valorDescontoPromo;
	}

	public TabelaDescFinancProduto getTabelaDescontoPromo() {
		return tabelaDescontoPromo;
	}

	/**
	 * Unlike the numeric setters, this setter and the other object setters store null without
	 * replacing it.
	 */
	public void setTabelaDescontoPromo(TabelaDescFinancProduto tabelaDescontoPromo) {
		this.tabelaDescontoPromo = tabelaDescontoPromo;
	}

	public Double getPercBonus() {
		return percBonus;
	}

	public void setPercBonus(Double percBonus) {
		if (percBonus == null)
			percBonus = 0.0;

		this.percBonus = percBonus;
	}

	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percFrete) {
		if (percFrete == null)
			percFrete = 0.0;

		this.percFrete = percFrete;
	}

	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		if (valorCusto == null)
			valorCusto = 0.0;

		this.valorCusto = valorCusto;
	}

	public AvaliadorExpFormulas getAvaliadorExpFormulasCalPreco() {
		return avaliadorExpFormulasCalPreco;
	}

	public void setAvaliadorExpFormulasCalPreco(AvaliadorExpFormulas avaliadorExpFormulasCalPreco) {
		this.avaliadorExpFormulasCalPreco = avaliadorExpFormulasCalPreco;
	}

	public ComissaoItemPedido getComissaoItemPedido() {
		return comissaoItemPedido;
	}

	public void setComissaoItemPedido(ComissaoItemPedido comissaoItemPedido) {
		this.comissaoItemPedido = comissaoItemPedido;
	}

	public Short getTipoTabPreco() {
		return tipoTabPreco;
	}

	public void setTipoTabPreco(Short tipoTabPreco) {
		this.tipoTabPreco = tipoTabPreco;
	}

	
}
