/*
 * Mutable holder that links a product (Reg200), a participant (Reg150), a unit of measure (Reg190)
 * and an account plan entry (PlanoConta) to quantity, stock type and value fields. Reg150 is
 * imported from the versao020 package while Reg190 and Reg200 come from versao017, so changes in
 * either package reach this class.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocoh;

import selverio.model.vo.PlanoConta;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;

public class RegH010 {

	/**
	 * The getters return the stored references, not copies, so changes a caller makes to a
	 * returned object show up here too.
	 */
	private Reg200 produto;
	/**
	 * None of the numeric fields has a default, so each getter returns null until its setter runs,
	 * and unboxing an unset value in arithmetic throws NullPointerException.
	 */
	private Double quantidade;
	private Double valorUnitItem;
	private Double valorItem;
	private Reg150 participante;
	private Short tipoEstoque;
	private PlanoConta planoConta;
	private Reg190 unidadeMedida;
	private Double valorItemImpostoRenda;

	public Reg200 getProduto() {
		return produto;
	}

	public void setProduto(Reg200 produto) {
		this.produto = produto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorUnitItem() {
		return valorUnitItem;
	}

	public void setValorUnitItem(Double valorUnitItem) {
		this.valorUnitItem = valorUnitItem;
	}

	public Double getValorItem() {
		return valorItem;
	}

	public void setValorItem(Double valorItem) {
		this.valorItem = valorItem;
	}

	public Reg150 getParticipante() {
		return participante;
	}

	public void setParticipante(Reg150 participante) {
		this.participante = participante;
	}

	public Short getTipoEstoque() {
		return tipoEstoque;
	}

	public void setTipoEstoque(Short tipoEstoque) {
		this.tipoEstoque = tipoEstoque;
	}

	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public Reg190 getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(Reg190 unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public Double getValorItemImpostoRenda() {
		return valorItemImpostoRenda;
	}

	public void setValorItemImpostoRenda(Double valorItemImpostoRenda) {
		this.valorItemImpostoRenda = valorItemImpostoRenda;
	}
}
