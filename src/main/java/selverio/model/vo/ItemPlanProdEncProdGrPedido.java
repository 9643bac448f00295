/*
 * JPA entity that records how much of one order grade item (GradeItemPedido) is assigned to one
 * ItemPlanejamentoProdSobEnc, stored in table item_plan_p_enc_pr_gr_ped. The mapping annotations
 * sit on the getters, so the persistence provider reads and writes state through each getter and
 * setter pair rather than through the fields directly.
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
@Table(name = "item_plan_p_enc_pr_gr_ped")
@DinamycReportClass(name = "Item Plan Enc Grade Item Pedido")
public class ItemPlanProdEncProdGrPedido implements Serializable {

	private Long identificador;
	private GradeItemPedido gradeItemPedido;
	private ItemPlanejamentoProdSobEnc itemPlanejamentoProdEncProd;
	/**
	 * Starts as null, and its column is declared not null, so a value must be set before the row
	 * is inserted.
	 */
	private Double quantidade;

	/**
	 * The id is null until the entity is persisted, when it is taken from the database sequence
	 * GEN_item_plan_p_enc_pr_gr_ped through the generator named sequence.
	 */
	@Id
	@Column(name = "ID_item_plan_p_enc_pr_gr_ped", nullable = false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_item_plan_p_enc_pr_gr_ped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	

	/**
	 * Both associations are lazy and required. The referenced row is loaded only on first access,
	 * which needs an open session, and neither join column accepts null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_ITEM_PEDIDO", nullable = false)
	@DinamycReportMethods(name = "Grade Item Pedido")
	@ForeignKey(name = "FK_it_plan_p_enc_pr_gr_ped_Gp")
	public GradeItemPedido getGradeItemPedido() {
		return gradeItemPedido;
	}

	public void setGradeItemPedido(GradeItemPedido gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}
	

	@Column(name = "QUANTIDADE", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_PLAN_PROD_ENC", nullable = false)
	@DinamycReportMethods(name = "Item Planejamento Prod Enc Prod")
	@ForeignKey(name = "FK_it_plan_p_enc_pr_gr_ped_item")
	public ItemPlanejamentoProdSobEnc getItemPlanejamentoProdEncProd() {
		return itemPlanejamentoProdEncProd;
	}

	public void setItemPlanejamentoProdEncProd(ItemPlanejamentoProdSobEnc itemPlanejamentoProdEncProd) {
		this.itemPlanejamentoProdEncProd = itemPlanejamentoProdEncProd;
	}

}
