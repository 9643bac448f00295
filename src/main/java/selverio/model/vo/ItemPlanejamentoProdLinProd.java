/*
 * Maps one planned item of a production-line plan to the item_planejamento_prod_lin_p table with
 * JPA/Hibernate property access, so every mapping annotation sits on a getter and Hibernate reads
 * and writes state through the getter/setter pairs. Each row links a GradeCor, a parent
 * PlanejamentoProdLinhaProd and a partner Pessoa, and holds stock, replenishment, production,
 * minimum, maximum and informed quantities. Three child lists are owned with full cascade and
 * orphan deletion, while the NecessidadeProducao list is only saved and merged along with the
 * item. A new instance starts with every quantity at zero and every list empty, and equality
 * follows the generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_planejamento_prod_lin_p")
@DinamycReportClass(name = "Item Planejamento Producao/Linha Producao")
public class ItemPlanejamentoProdLinProd implements Serializable {

	/**
	 * Null until Hibernate assigns a value from the sequence on first persist; equals and hashCode
	 * both branch on this.
	 */
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Set to zero at declaration, not in the constructor, so it is already 0 before the
	 * constructor body runs.
	 */
	private Double quantidadeBasePedidos = 0d;
	private Double quantidadeEstoque;
	private Double quantidadePtoRessuprimento = 0d;
	private Double quantidadeProducao;
	private Double quantidadeInf;
	private Date dataInicioProd;
	private List<ItemPlanProducaoOSLinProd> itemPlanProducaoOS;
	private List<ItemPlanProdLinProdGrPedido> gradeItemPedido;
	private PlanejamentoProdLinhaProd planejamentoProdLinProd;
	private List<NecessidadeProducao> necessidadeProducao;
	/**
	 * Defaults to 0 from the constructor; this class never sets any other value.
	 */
	private Short infManual;
	private Pessoa pessoaParceiro;
	private Double quantidadeMaxEstoque;
	private Double quantidadeMinEstoque;
	private List<EtiqItemProdutoEmbalagem> etiqItemProdutoEmbalagem;

	/**
	 * Starting quantities at 0 and lists as empty ArrayLists lets callers add children and do
	 * arithmetic without null checks, and gives the columns mapped nullable = false
	 * (quantidade_producao, qtd_estoque, quantidade_max_estoque) a value on the first save.
	 */
	public ItemPlanejamentoProdLinProd() {
		quantidadeEstoque = 0d;
		quantidadeProducao = 0d;
		quantidadeInf = 0d;
		itemPlanProducaoOS = new ArrayList<ItemPlanProducaoOSLinProd>();
		gradeItemPedido = new ArrayList<ItemPlanProdLinProdGrPedido>();
		necessidadeProducao = new ArrayList<NecessidadeProducao>();
		infManual = 0;
		quantidadeMaxEstoque = 0d;
		quantidadeMinEstoque = 0d;
		etiqItemProdutoEmbalagem = new ArrayList<EtiqItemProdutoEmbalagem>();
	}

	/**
	 * The value comes from the gen_item_planej_prod_lin_p sequence on first persist; any id set by
	 * hand before that is what Hibernate sees.
	 */
	@Id
	@Column(name = "ID_item_planejamento_prod_lin_p", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_planej_prod_lin_p")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_PLANEJ_PROD_LIN_P_GRCOR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "quantidade_base_ped", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Base Pedidos")
	public Double getQuantidadeBasePedidos() {
		return quantidadeBasePedidos;
	}

	public void setQuantidadeBasePedidos(final Double quantidadeBasePedidos) {
		this.quantidadeBasePedidos = quantidadeBasePedidos;
	}

	/**
	 * Mapped with nullable = false, so passing null here conflicts with the mapping when the row
	 * is written; the constructor default of 0 covers new rows.
	 */
	@Column(name = "quantidade_producao", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade Producao")
	public Double getQuantidadeProducao() {
		return quantidadeProducao;
	}

	public void setQuantidadeProducao(final Double quantidadeProducao) {
		this.quantidadeProducao = quantidadeProducao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_inicio_prod")
	@DinamycReportMethods(name = "Data Inicio Prod.")
	public Date getDataInicioProd() {
		return dataInicioProd;
	}

	public void setDataInicioProd(final Date dataInicioProd) {
		this.dataInicioProd = dataInicioProd;
	}

	/**
	 * Inverse side: the child's itemPlanejamentoProducao property holds the foreign key, so an OS
	 * item added to this list must also point back to this item or the link is not stored. With
	 * ALL plus DELETE_ORPHAN, saving or deleting this item does the same to its OS items, and an
	 * element removed from the list is deleted at flush.
	 */
	@OneToMany(mappedBy = "itemPlanejamentoProducao")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Plan. Producao OS Linha Prod.")
	public List<ItemPlanProducaoOSLinProd> getItemPlanProducaoOS() {
		return itemPlanProducaoOS;
	}

	public void setItemPlanProducaoOS(final List<ItemPlanProducaoOSLinProd> itemPlanProducaoOS) {
		this.itemPlanProducaoOS = itemPlanProducaoOS;
	}

	@Override
	public boolean equals(final Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemPlanejamentoProdLinProd))
			return false;
		final ItemPlanejamentoProdLinProd castOther = (ItemPlanejamentoProdLinProd) other;
		// Two instances with ids are equal only when the ids match; if either id is null the check
		// falls back to Object identity, so two distinct unsaved items are never equal.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash uses only identificador, so every unsaved item hashes alike and the value
		// changes once the sequence assigns an id; an instance placed in a hash-based collection
		// before saving is then filed under its old hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Owning side of the link to the parent plan: the id_planejamento_prod_lin_p column is written
	 * from this property, with no cascade.
	 */
	@ManyToOne
	@JoinColumn(name = "id_planejamento_prod_lin_p")
	@DinamycReportMethods(name = "Planejamento Prod.")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_LIN_P_PL_PR")
	public PlanejamentoProdLinhaProd getPlanejamentoProdLinProd() {
		return planejamentoProdLinProd;
	}

	public void setPlanejamentoProdLinProd(final PlanejamentoProdLinhaProd planejamentoProdLinProd) {
		this.planejamentoProdLinProd = planejamentoProdLinProd;
	}

	/**
	 * Same ownership rules as the OS list: children point back through
	 * itemPlanejamentoProdLinProd, follow this item on save and delete, and are deleted when
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "itemPlanejamentoProdLinProd")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grade Item Pedido")
	public List<ItemPlanProdLinProdGrPedido> getGradeItemPedido() {
		return gradeItemPedido;
	}

	public void setGradeItemPedido(final List<ItemPlanProdLinProdGrPedido> gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}

	/**
	 * Mapped with nullable = false; the constructor sets 0.
	 */
	@Column(name = "qtd_estoque", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Estoque")
	public Double getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(final Double quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

	/**
	 * Mapped with nullable = false; the field initializer supplies 0 for new rows.
	 */
	@Column(name = "qtd_ponto_ressuprimento", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Ponto Ressuprimento")
	public Double getQuantidadePtoRessuprimento() {
		return quantidadePtoRessuprimento;
	}

	public void setQuantidadePtoRessuprimento(final Double quantidadePtoResuprimento) {
		this.quantidadePtoRessuprimento = quantidadePtoResuprimento;
	}

	/**
	 * Only MERGE and SAVE_UPDATE cascade, so saving this item saves its needs, but deleting the
	 * item or removing a need from the list does not delete any NecessidadeProducao row.
	 */
	@OneToMany(mappedBy = "itemPlanejProdLinProd")
	@Cascade(value = { CascadeType.MERGE, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Necessidade Producao")
	public List<NecessidadeProducao> getNecessidadeProducao() {
		return necessidadeProducao;
	}

	public void setNecessidadeProducao(final List<NecessidadeProducao> necessidadeProducao) {
		this.necessidadeProducao = necessidadeProducao;
	}

	/**
	 * Nullable column, but the constructor still starts it at 0.
	 */
	@Column(name = "quantidade_inf", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Informada")
	public Double getQuantidadeInf() {
		return quantidadeInf;
	}

	public void setQuantidadeInf(final Double quantidadeInf) {
		this.quantidadeInf = quantidadeInf;
	}

	@Column(name = "inf_manual")
	@DinamycReportMethods(name = "Informado manualmente")
	public Short getInfManual() {
		return infManual;
	}

	public void setInfManual(final Short infManual) {
		this.infManual = infManual;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa_parceiro")
	@DinamycReportMethods(name = "Pessoa Parceiro")
	@ForeignKey(name = "FK_ITEM_PLAN_PROD_LIN_P_PESSOA")
	public Pessoa getPessoaParceiro() {
		return pessoaParceiro;
	}

	public void setPessoaParceiro(final Pessoa pessoaParceiro) {
		this.pessoaParceiro = pessoaParceiro;
	}

	/**
	 * Unlike the maximum below, this column is not marked nullable = false.
	 */
	@Column(name = "quantidade_min_estoque", scale = 15, precision = 6)
	@DinamycReportMethods(name = "IQuantidade Minima Estoque")
	public Double getQuantidadeMinEstoque() {
		return quantidadeMinEstoque;
	}

	public void setQuantidadeMinEstoque(final Double quantidadeMinEstoque) {
		this.quantidadeMinEstoque = quantidadeMinEstoque;
	}

	/**
	 * Mapped with nullable = false; the constructor sets 0.
	 */
	@Column(name = "quantidade_max_estoque", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "IQuantidade Maxima Estoque")
	public Double getQuantidadeMaxEstoque() {
		return quantidadeMaxEstoque;
	}

	public void setQuantidadeMaxEstoque(final Double quantidadeMaxEstoque) {
		this.quantidadeMaxEstoque = quantidadeMaxEstoque;
	}

	/**
	 * Labels are children that follow this item on save and delete and are removed as orphans when
	 * dropped from the list.
	 */
	@OneToMany(mappedBy = "itemPlanejamentoProdLinProd")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Etiq. Item Produto Embalagem.")
	public List<EtiqItemProdutoEmbalagem> getEtiqItemProdutoEmbalagem() {
		return etiqItemProdutoEmbalagem;
	}

	/**
	 * Replaces the list instance itself; on a managed entity, Hibernate tracks orphans of
	 * DELETE_ORPHAN collections through the collection it loaded, so mutating the returned list
	 * keeps that tracking.
	 */
	public void setEtiqItemProdutoEmbalagem(List<EtiqItemProdutoEmbalagem> etiqItemProdutoEmbalagem) {
		this.etiqItemProdutoEmbalagem = etiqItemProdutoEmbalagem;
	}

}
