/*
 * Maps an ESTOQUE_TERCEIROS row. It records a quantity tied to a partner Pessoa, an Empresa, a
 * date and a NaturezaOperacao, and to an ItemNotaFiscalPropria, ItemNotaTerceiros or
 * ItemRequisicao, with optional grade rows of either invoice item type. Rows form a tree:
 * estoqueTerceirosMae holds the foreign key, and estoqueTercFilhos is the read side of that same
 * key. Each row owns a list of AlteracaoEstoqueTerceiros that is saved and deleted with it. Every
 * association is declared lazy and must be read inside an open session, and equality and hashing
 * use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ESTOQUE_TERCEIROS")
@QueryClassFinder(name = "Estoque Terceiros")
@DinamycReportClass(name = "Estoque Terceiros")
public class EstoqueTerceiros implements Serializable {

	private Long identificador;
	private ItemNotaFiscalPropria itemNotaPropria;
	private ItemNotaTerceiros itemNotaTerceiros;
	private ItemRequisicao itemRequisicao;
	private Pessoa pessoaParceiro;
	/**
	 * Starts at 0, so an unsaved row inserts 0 here instead of null.
	 */
	private Short desativaMovTerceiros = 0;
	private NaturezaOperacao naturezaOperacao;
	private Date data;
	private Empresa empresa;
	/**
	 * Parent in the self-referencing tree. This side owns ID_ESTOQUE_TERC_MAE, so setting it is
	 * what links a child in the database.
	 */
	private EstoqueTerceiros estoqueTerceirosMae;
	private List<EstoqueTerceiros> estoqueTercFilhos;
	private GradeItemNotaFiscalPropria gradeItemNotaPropria;
	private Double quantidade = 0.0;
	private GradeItemNotaTerceiros gradeItemNotaTerceiros;
	/**
	 * Starts empty rather than null, like estoqueTercFilhos in the constructor, so items can be
	 * added to a new instance at once. Hibernate swaps in its own collection when it loads a row.
	 */
	private List<AlteracaoEstoqueTerceiros> alteracaoEstoqueTerceiros = new ArrayList<AlteracaoEstoqueTerceiros>();

	public EstoqueTerceiros() {
		estoqueTercFilhos = new ArrayList<EstoqueTerceiros>();
	}

	/**
	 * Declared nullable=false but filled from the GEN_ESTOQUE_TERCEIROS sequence on persist, so
	 * the field is null only before saving.
	 */
	@Id
	@Column(name = "ID_ESTOQUE_TERCEIROS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESTOQUE_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The field strings in each QueryFieldFinder are property paths that start at this entity.
	 * Renaming itemNotaPropria, or any property the paths pass through, needs the same change in
	 * these strings; the same holds for itemNotaTerceiros below.
	 */
	@JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
	@OneToOne(targetEntity = ItemNotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nota Propria")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "itemNotaPropria.notaFiscalPropria.numeroNota", name = "Nr. nota Propria"),
			@QueryFieldFinder(field = "itemNotaPropria.produto.identificador", name = "Id Produto nota Propria"),
			@QueryFieldFinder(field = "itemNotaPropria.produto.nome", name = "Nome Produto Nota Propria"),
			@QueryFieldFinder(field = "itemNotaPropria.produto.codigoAuxiliar", name = "Cod Aux Produto NF Propria") })
	@ForeignKey(name = "FK_ESTOQUE_TERC_ITEM_NOTA_PROPR")
	public ItemNotaFiscalPropria getItemNotaPropria() {
		return itemNotaPropria;
	}

	public void setItemNotaPropria(ItemNotaFiscalPropria notaPropria) {
		this.itemNotaPropria = notaPropria;
	}

	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
	@OneToOne(targetEntity = ItemNotaTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nota Terceiros")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "itemNotaTerceiros.notaFiscalTerceiros.numeroNota", name = "Nr. Nota Terceiros"),
			@QueryFieldFinder(field = "itemNotaTerceiros.produto.identificador", name = "Id Produto Nota Terceiros"),
			@QueryFieldFinder(field = "itemNotaTerceiros.produto.nome", name = "Nome Produto Nota Terceiros"),
			@QueryFieldFinder(field = "itemNotaTerceiros.produto.codigoAuxiliar", name = "Cod Aux Produto Nota Terceiros") })
	@ForeignKey(name = "FK_ESTOQUE_TERC_ITEM_NOTA_TERC")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}

	@JoinColumn(name = "ID_ITEM_REQUISICAO")
	@OneToOne(targetEntity = ItemRequisicao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Requisicao")
	@ForeignKey(name = "FK_ESTOQUE_TERC_ITEM_REQUISICAO")
	public ItemRequisicao getItemRequisicao() {
		return itemRequisicao;
	}

	public void setItemRequisicao(ItemRequisicao itemRequisicao) {
		this.itemRequisicao = itemRequisicao;
	}

	@JoinColumn(name = "ID_PESSOA_PARCEIRO")
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Parceiro")
	@ForeignKey(name = "FK_ESTOQUE_TERC_PESSOA")
	public Pessoa getPessoaParceiro() {
		return pessoaParceiro;
	}

	public void setPessoaParceiro(Pessoa pessoaParceiro) {
		this.pessoaParceiro = pessoaParceiro;
	}

	@Column(name = "DESATIVA_MOV_TERCEIROS")
	@DinamycReportMethods(name = "Desativa Mov. Terceiros")
	public Short getDesativaMovTerceiros() {
		return desativaMovTerceiros;
	}

	public void setDesativaMovTerceiros(Short desativaMovTerceiros) {
		this.desativaMovTerceiros = desativaMovTerceiros;
	}

	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_ESTOQUE_TERC_NATUREZA_OPERAC")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@Column(name = "DATA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data")
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ESTOQUE_TERC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "ID_ESTOQUE_TERC_MAE")
	@ManyToOne(targetEntity = EstoqueTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Estoque Terc. Mae")
	@ForeignKey(name = "FK_ESTOQUE_TERC_ESTOQU_TERC_MAE")
	public EstoqueTerceiros getEstoqueTerceirosMae() {
		return estoqueTerceirosMae;
	}

	public void setEstoqueTerceirosMae(EstoqueTerceiros estoqueTerceirosMae) {
		this.estoqueTerceirosMae = estoqueTerceirosMae;
	}

	/**
	 * Delegates to Object.toString, whose hex suffix comes from the overridden hashCode. An
	 * unsaved row prints EstoqueTerceiros@275 (629 in hex), and one with id 10 prints
	 * EstoqueTerceiros@27f (639).
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * There is no identity fallback here. Two different unsaved rows, both with null ids, compare
	 * equal because EqualsBuilder treats two nulls as equal, so such rows collapse into one entry
	 * in a Set.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EstoqueTerceiros))
			return false;
		EstoqueTerceiros castOther = (EstoqueTerceiros) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals: equal ids, including two nulls, give equal hashes. The value changes once
	 * the id is assigned on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Inverse side of the parent link. Adding a child here without calling setEstoqueTerceirosMae
	 * on it stores nothing. No cascade is declared, so each child must be saved on its own.
	 */
	@OneToMany(mappedBy = "estoqueTerceirosMae")
	@DinamycReportMethods(name = "Estoques Terceiros Filhos")
	public List<EstoqueTerceiros> getEstoqueTercFilhos() {
		return estoqueTercFilhos;
	}

	public void setEstoqueTercFilhos(List<EstoqueTerceiros> estoqueTercFilhos) {
		this.estoqueTercFilhos = estoqueTercFilhos;
	}

	/**
	 * Each alteration is saved, updated and deleted with this row, and one removed from the list
	 * is deleted on flush. With orphan deletion, Hibernate expects the same list object to be
	 * kept, so change its contents rather than passing a new list to the setter. Each
	 * AlteracaoEstoqueTerceiros must point back to this row through its estoqueTerceiros property
	 * for the link to be stored.
	 */
	@OneToMany(mappedBy = "estoqueTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Alteracoes Estoque Terceiros")
	public List<AlteracaoEstoqueTerceiros> getAlteracaoEstoqueTerceiros() {
		return alteracaoEstoqueTerceiros;
	}

	public void setAlteracaoEstoqueTerceiros(List<AlteracaoEstoqueTerceiros> alteracaoEstoqueTerceiros) {
		this.alteracaoEstoqueTerceiros = alteracaoEstoqueTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeItemNotaFiscalPropria.class)
	@JoinColumn(name = "ID_GRADE_ITEM_NOTA_PROPRIA")
	@ForeignKey(name = "FK_ESTOQUE_TERCEIROS_GRADE_I_2")
	@DinamycReportMethods(name = "Grade Item Nota Propria")
	public GradeItemNotaFiscalPropria getGradeItemNotaPropria() {
		return gradeItemNotaPropria;
	}

	public void setGradeItemNotaPropria(GradeItemNotaFiscalPropria gradeItemNotaPropria) {
		this.gradeItemNotaPropria = gradeItemNotaPropria;
	}

	/**
	 * Defaults to 0.0, so a new row inserts zero rather than null for the quantity.
	 */
	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeItemNotaTerceiros.class)
	@JoinColumn(name = "ID_GRADE_ITEM_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_ESTOQUE_TERCEIROS_GRADE_ITEM")
	@DinamycReportMethods(name = "Grade Item Nota Terceiros")
	public GradeItemNotaTerceiros getGradeItemNotaTerceiros() {
		return gradeItemNotaTerceiros;
	}

	public void setGradeItemNotaTerceiros(GradeItemNotaTerceiros gradeItemNotaTerceiros) {
		this.gradeItemNotaTerceiros = gradeItemNotaTerceiros;
	}

}
