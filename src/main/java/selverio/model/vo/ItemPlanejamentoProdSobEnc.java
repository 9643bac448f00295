/*
 * Maps one planned item of a made-to-order production plan to item_planejamento_prod_sob_e, with
 * JPA annotations on the getters so Hibernate uses property access. Each row ties a GradeCor to
 * its parent PlanejamentoProdSobEnc and stores base-order and production quantities, both starting
 * at zero through field initializers because there is no explicit constructor. OS items and the
 * single PlanejamentoProdSobEncRel are owned with full cascade and orphan removal, while the
 * order-grid lines are only persisted and merged with it. Equality and hashing follow the
 * generated identificador.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_planejamento_prod_sob_e")
@DinamycReportClass(name = "Item Planejamento Producao Sob. encomenda")
public class ItemPlanejamentoProdSobEnc implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private Double quantidadeBasePedidos = 0d;
	private Double quantidadeProducao = 0d;
	/**
	 * Lists start empty so children can be added to a new item without a null check.
	 */
	private List<ItemPlanProducaoOSSobEnc> itemPlanProducaoOS = new ArrayList<ItemPlanProducaoOSSobEnc>();
	private List<ItemPlanProdEncProdGrPedido> gradeItemPedido = new ArrayList<ItemPlanProdEncProdGrPedido>();
	private PlanejamentoProdSobEnc planejamentoProdSobEnc;
	private PlanejamentoProdSobEncRel planejamentoProdSobEncRel;

	/**
	 * The value comes from the gen_item_planej_prod_sob_e sequence on first persist; null before
	 * that.
	 */
	@Id
	@Column(name = "ID_item_planejamento_prod_sob_e", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_planej_prod_sob_e")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: Hibernate may return an uninitialized proxy that loads on first use, and using it
	 * after the session has closed raises a LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_PLANEJ_PROD_SOB_E_GR_CO")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "quantidade_base_ped", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Base Pedidos")
	public Double getQuantidadeBasePedidos() {
		return quantidadeBasePedidos;
	}

	public void setQuantidadeBasePedidos(final Double quantidadeBasePedidos) {
		this.quantidadeBasePedidos = quantidadeBasePedidos;
	}

	/**
	 * Mapped with nullable = false; the field initializer supplies 0 for new rows.
	 */
	@Column(name = "quantidade_producao", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Producao")
	public Double getQuantidadeProducao() {
		return quantidadeProducao;
	}

	public void setQuantidadeProducao(final Double quantidadeProducao) {
		this.quantidadeProducao = quantidadeProducao;
	}

	/**
	 * The child's itemPlanejamentoProducao property holds the foreign key, so added OS items must
	 * point back here. They follow this item on save and delete, and one removed from the list is
	 * deleted at flush.
	 */
	@OneToMany(mappedBy = "itemPlanejamentoProducao", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Plan. Producao OS Sob Enc.")
	public List<ItemPlanProducaoOSSobEnc> getItemPlanProducaoOS() {
		return itemPlanProducaoOS;
	}

	public void setItemPlanProducaoOS(final List<ItemPlanProducaoOSSobEnc> itemPlanProducaoOS) {
		this.itemPlanProducaoOS = itemPlanProducaoOS;
	}

	@Override
	public boolean equals(final Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemPlanejamentoProdSobEnc))
			return false;
		final ItemPlanejamentoProdSobEnc castOther = (ItemPlanejamentoProdSobEnc) other;
		// Ids decide equality only when both are set; otherwise only the same instance is equal,
		// so two unsaved items never compare equal.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Only identificador feeds the hash, so all unsaved items share one hash and an item's
		// hash changes when its id is generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Owning, lazily loaded link to the parent plan via id_planejamento_prod_sob_e, with no
	 * cascade.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_planejamento_prod_sob_e")
	@DinamycReportMethods(name = "Planejamento Prod.")
	@ForeignKey(name = "FK_ITEM_PLANEJ_PROD_SOB_E_PLAN")
	public PlanejamentoProdSobEnc getPlanejamentoProdSobEnc() {
		return planejamentoProdSobEnc;
	}

	public void setPlanejamentoProdSobEnc(final PlanejamentoProdSobEnc planejamentoProdSobEnc) {
		this.planejamentoProdSobEnc = planejamentoProdSobEnc;
	}

	/**
	 * No REMOVE or DELETE_ORPHAN here: saving this item persists or merges its grid lines, but
	 * deleting it or dropping a line from the list leaves those rows in place. The child's
	 * itemPlanejamentoProdEncProd property holds the foreign key.
	 */
	@OneToMany(mappedBy = "itemPlanejamentoProdEncProd")
	@Cascade(value = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Grade Item Pedido")
	public List<ItemPlanProdEncProdGrPedido> getGradeItemPedido() {
		return gradeItemPedido;
	}

	public void setGradeItemPedido(final List<ItemPlanProdEncProdGrPedido> gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;

	}

	/**
	 * Inverse one-to-one: PlanejamentoProdSobEncRel holds the join through its itemPlanProdSobEnc
	 * property. Deleting this item deletes the related row, and setting this to null on a managed
	 * item makes it an orphan to be deleted.
	 */
	@OneToOne(mappedBy = "itemPlanProdSobEnc")
	@DinamycReportMethods(name = "Relacionamento GC")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public PlanejamentoProdSobEncRel getPlanejamentoProdSobEncRel() {
		return planejamentoProdSobEncRel;
	}

	public void setPlanejamentoProdSobEncRel(PlanejamentoProdSobEncRel planejamentoProdSobEncRel) {
		this.planejamentoProdSobEncRel = planejamentoProdSobEncRel;
	}

}
