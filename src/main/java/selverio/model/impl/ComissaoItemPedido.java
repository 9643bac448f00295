/*
 * Holds an order item's commission percentage, its allowed minimum and maximum, and the formula
 * evaluator that produced it, as plain mutable values.
 */
package selverio.model.impl;

import selverio.model.vo.AvaliadorExpFormulas;

/**
 * Commission of an order item: the percentage with its allowed minimum and maximum, and the
 * formula evaluator that worked it out, if any.
 */
public class ComissaoItemPedido {

	/**
	 * All three percentages start at 0.0, so their getters return zero, not null, until set.
	 */
	private Double percComissao = 0.0;
	private Double percComissaoMin = 0.0;
	private Double percComissaoMax = 0.0;
	/**
	 * Null when no formula evaluator produced the commission.
	 */
	private AvaliadorExpFormulas avaliadorExpFormulasCalComissao;

	public ComissaoItemPedido() {
	}

	/**
	 * Sets only the percentage; the minimum and maximum stay 0.0. A null argument makes
	 * getPercComissao return null.
	 */
	public ComissaoItemPedido(Double percComissao) {
		this.percComissao = percComissao;
	}

	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	public Double getPercComissaoMin() {
		return percComissaoMin;
	}

	public void setPercComissaoMin(Double percComissaoMin) {
		this.percComissaoMin = percComissaoMin;
	}

	public Double getPercComissaoMax() {
		return percComissaoMax;
	}

	public void setPercComissaoMax(Double percComissaoMax) {
		this.percComissaoMax = percComissaoMax;
	}

	public AvaliadorExpFormulas getAvaliadorExpFormulasCalComissao() {
		return avaliadorExpFormulasCalComissao;
	}

	public void setAvaliadorExpFormulasCalComissao(AvaliadorExpFormulas avaliadorExpFormulasCalComissao) {
		this.avaliadorExpFormulasCalComissao = avaliadorExpFormulasCalComissao;
	}

}
