/*
 * JPA entity that records how much of one order grade item (GradeItemPedido) is assigned to one
 * ItemPlanejamentoProdLinProd, stored in table item_plan_p_lin_pr_gr_ped. Because the annotations
 * are on the getters, the provider loads and saves state through the getter and setter pairs.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_plan_p_lin_pr_gr_ped")
@DinamycReportClass(name = "Item Plan Linha Grade Item Pedido")
public class ItemPlanProdLinProdGrPedido implements Serializable {

	private Long identificador;
	private GradeItemPedido gradeItemPedido;
	private ItemPlanejamentoProdLinProd itemPlanejamentoProdLinProd;
	/**
	 * Defaults to 0.0, so a new instance already satisfies the not-null QUANTIDADE column before a
	 * real amount is set.
	 */
	private Double quantidade = 0.0;

	/**
	 * Null until persist, then filled from sequence GEN_item_plan_p_lin_pr_gr_ped.
	 */
	@Id
	@Column(name = "ID_item_plan_p_lin_pr_gr_ped", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_plan_p_lin_pr_gr_ped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy and required: the grade item is fetched only when first read, inside an open session,
	 * and ID_GRADE_ITEM_PEDIDO cannot be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_ITEM_PEDIDO", nullable = false)
	@DinamycReportMethods(name = "Grade Item Pedido")
	@ForeignKey(name = "FK_it_plan_p_lin_pr_gr_ped_Gp")
	public GradeItemPedido getGradeItemPedido() {
		return gradeItemPedido;
	}

	public void setGradeItemPedido(GradeItemPedido gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}

	/**
	 * Uses the same lazy, required mapping for the owning planning item, joined through
	 * ID_ITEM_PLAN_PROD_LP.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_PLAN_PROD_LP", nullable = false)
	@DinamycReportMethods(name = "Item Planejamento Prod Linha Prod")
	@ForeignKey(name = "FK_it_plan_p_lin_pr_gr_ped_item")
	public ItemPlanejamentoProdLinProd getItemPlanejamentoProdLinProd() {
		return itemPlanejamentoProdLinProd;
	}

	public void setItemPlanejamentoProdLinProd(ItemPlanejamentoProdLinProd itemPlanejamentoProdLinProd) {
		this.itemPlanejamentoProdLinProd = itemPlanejamentoProdLinProd;
	}

	@Column(name = "QUANTIDADE", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
