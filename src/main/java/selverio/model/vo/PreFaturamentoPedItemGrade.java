/*
 * Maps table PRE_FATUR_PED_ITEM_GRADE: one quantity row belonging to a PreFaturamentoPedItem and
 * tied to a GradeItemPedido and a GradeCor. Rows are created, saved and deleted through the parent
 * item's cascaded grade list. Only state is held here.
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
@Table(name = "PRE_FATUR_PED_ITEM_GRADE")
@DinamycReportClass(name = "Pre Faturamento Pedido Item Grade")
public class PreFaturamentoPedItemGrade implements Serializable{
	
	/**
	 * Null until persisted; then filled from the GEN_PRE_FATUR_PED_ITEM_GRADE sequence.
	 */
	private Long identificador;
	private PreFaturamentoPedItem preFaturamentoPedItem;
	private GradeItemPedido gradeItemPedido;
	/**
	 * Defaults to 0.0 so the NOT NULL QUANTIDADE column is satisfied even when no quantity is set.
	 */
	private Double quantidade = 0.0;
	private GradeCor gradeCor;
	/**
	 * No initialiser, so it is null until a caller sets it.
	 */
	private Short reservarEstoque;
	
	@Id
	@Column(name = "ID_PRE_FATUR_PED_ITEM_GRADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_FATUR_PED_ITEM_GRADE")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of the parent link. Setting this reference is what fills ID_PRE_FATUR_PED_ITEM.
	 * The row must also be in the parent's list to be saved by cascade and removed by orphan
	 * deletion.
	 */
	@ManyToOne(targetEntity = PreFaturamentoPedItem.class,  fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_FATUR_PED_ITEM")
	@DinamycReportMethods(name = "Pre Faturamento Pedido Item")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_GR_ITEM")
	public PreFaturamentoPedItem getPreFaturamentoPedItem() {
		return preFaturamentoPedItem;
	}
	public void setPreFaturamentoPedItem(PreFaturamentoPedItem preFaturamentoPedItem) {
		this.preFaturamentoPedItem = preFaturamentoPedItem;
	}
	
	/**
	 * Lazy link written to ID_GRADE_ITEM_PEDIDO; as a proxy it is readable only while the session
	 * is open.
	 */
	@ManyToOne(targetEntity = GradeItemPedido.class,  fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
	@DinamycReportMethods(name = "Grade Item Pedido")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_GR_GR_PED")
	public GradeItemPedido getGradeItemPedido() {
		return gradeItemPedido;
	}
	public void setGradeItemPedido(GradeItemPedido gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}
	
	@Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	/**
	 * reservarEstoque has no annotation, so it is mapped by JPA defaults.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@ForeignKey(name = "FK_PRE_FATUR_PED_ITEM_GR_GR_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	public Short getReservarEstoque() {
		return reservarEstoque;
	}
	public void setReservarEstoque(Short reservarEstoque) {
		this.reservarEstoque = reservarEstoque;
	}

}
