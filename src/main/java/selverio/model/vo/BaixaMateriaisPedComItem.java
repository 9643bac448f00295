/*
 * Maps one line of a material write-off to table baixa_materiais_ped_com_item. Each line holds a
 * quantity for a GradeCor and a GradeFormulaProduto and points to its parent BaixaMateriaisPedCom.
 * This parent reference is the owning side of the parent's item list. The ItemPedidoComercio rows
 * that point back at the item are exposed as a lazily loaded list. Equality and hashing use only
 * the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@DinamycReportClass(name = "Baixa Materiais Pedido Comercio Itens")
@Entity
@Table(name = "baixa_materiais_ped_com_item")
@QueryClassFinder(name = "Baixa Materiais Pedido Comercio Itens")
public class BaixaMateriaisPedComItem implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private Double quantidade;
	private List<ItemPedidoComercio> itemPedidoComercio = new ArrayList<ItemPedidoComercio>();
	private BaixaMateriaisPedCom baixaMateriaisPedCom;
	private GradeFormulaProduto gradeFormulaProduto;

	/**
	 * Starts the quantity at 0.0 so a new item never reports a null amount before one is set.
	 */
	public BaixaMateriaisPedComItem() {
		quantidade = 0.0;
	}

	@Id
	@Column(name = "ID_BAIXA_MATERIAIS_PED_COM_ITEM", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_MATERIAIS_PED_COM_ITE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch returns a proxy that loads on first access, which needs the Hibernate session
	 * still open; the same holds for the other lazy references here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_baixa_mat_p_c_grade_cor")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "quantidade", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * ItemPedidoComercio owns this link through its baixaMateriaisItem property and no cascade is
	 * declared, so adding to this list alone neither stores the link nor saves those rows.
	 */
	@OneToMany(mappedBy = "baixaMateriaisItem", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Pedido Comercio")
	public List<ItemPedidoComercio> getItemPedidoComercio() {
		return itemPedidoComercio;
	}

	public void setItemPedidoComercio(List<ItemPedidoComercio> itemPedidoComercio) {
		this.itemPedidoComercio = itemPedidoComercio;
	}

	/**
	 * This field fills column id_baixa_materiais_ped_com and is what the parent's itens mapping
	 * reads; an item with null here belongs to no write-off's list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_baixa_materiais_ped_com")
	@DinamycReportMethods(name = "Baixa Materiais Pedido Comercio")
	@ForeignKey(name = "FK_baixa_mat_p_c_baix_ped_com")
	public BaixaMateriaisPedCom getBaixaMateriaisPedCom() {
		return baixaMateriaisPedCom;
	}

	public void setBaixaMateriaisPedCom(BaixaMateriaisPedCom baixaMateriaisPedCom) {
		this.baixaMateriaisPedCom = baixaMateriaisPedCom;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_form_produto")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name = "FK_baixa_mat_p_c_gr_form_prod")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	/**
	 * Same identifier-only comparison as the parent, so items with null ids compare equal to each
	 * other.
	 */
	@Override
	public boolean equals(Object other) {
		if ((other instanceof BaixaMateriaisPedComItem) == false) {
			return false;
		}
		BaixaMateriaisPedComItem castOther = (BaixaMateriaisPedComItem) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hash depends on the identifier alone to match equals, so it changes once the generated id is
	 * assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
