/*
 * Maps one line of a Requisicao, stored in ITEM_REQUISICAO, as a JPA/Hibernate entity with its
 * mapping on the getters. Each item names a Produto, an optional substitute and a total quantity,
 * plus the accounts, cost centre, stock centre and natureza it is charged to. It owns its
 * cost-centre entries (kept in a join table), its GradeItemRequisicao rows and an optional
 * LancamentoCtbGerencial, and cascades all operations to them, so saving or deleting the item
 * carries them along. Equals and hashCode rest on the sequence-assigned identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_REQUISICAO")
@DinamycReportClass(name = "Item Requisicao")
public class ItemRequisicao implements Serializable {

    private Long identificador;

    private Requisicao requisicao;

    private Produto produto;

    private PlanoContaGerencial planoContaGerencial;

    private PlanoConta planoContaDeb;

    private Double quantidadeTotal;

    private CentroCusto centroCusto;

    private List<LancamentoCentroCusto> lancCentroCusto;

    private List<GradeItemRequisicao> gradeItemRequisicao;

    private LancamentoCtbGerencial lancamentoCtbGerencial;

    private CentroEstoque centroEstoque;

    private NaturezaRequisicao naturezaRequisicao;

    private Produto produtoSubstituto;

    private String observacoes;

    /**
     * Starts quantidadeTotal at 0.0 for its NOT NULL column and gives both owned lists empty
     * instances, so cascades and callers find a collection unless a setter later passes null.
     */
    public ItemRequisicao() {
	this.quantidadeTotal = 0.0;
	this.lancCentroCusto = new ArrayList<LancamentoCentroCusto>();
	this.gradeItemRequisicao = new ArrayList<GradeItemRequisicao>();
    }

    @Id
    @Column(name = "ID_ITEM_REQUISICAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REQUISICAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return this.identificador;
    }

    @ManyToOne(targetEntity = Requisicao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO", nullable = false)
    @DinamycReportMethods(name = "Requisicao")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_REQUISICAO")
    public Requisicao getRequisicao() {
	return this.requisicao;
    }

    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO", nullable = false)
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_PRODUTO")
    public Produto getProduto() {
	return this.produto;
    }

    /**
     * No fetch type is given, so JPA's many-to-one default applies and the account loads eagerly
     * with the item; the same holds for planoContaDeb, centroCusto, centroEstoque and
     * naturezaRequisicao.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_CONT_GERENCI")
    public PlanoContaGerencial getPlanoContaGerencial() {
	return this.planoContaGerencial;
    }

    @ManyToOne
    @JoinColumn(name = "ID_PLANO_CONTA_DEB")
    @DinamycReportMethods(name = "Plano Conta Deb.")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_PLANO_CONTA")
    public PlanoConta getPlanoContaDeb() {
	return this.planoContaDeb;
    }

    @Column(name = "QUANTIDADE_TOTAL", nullable = false, scale = 15, precision = 6)
    @DinamycReportMethods(name = "Quantidade Total")
    public Double getQuantidadeTotal() {
	return this.quantidadeTotal;
    }

    @ManyToOne
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro Custo")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_CC")
    public CentroCusto getCentroCusto() {
	return this.centroCusto;
    }

    /**
     * Cost-centre entries are kept in the item_req_lanc_custo join table. CascadeType.ALL saves
     * and deletes them with the item, and DELETE_ORPHAN deletes an entry from the database once it
     * is removed from this list.
     */
    @OneToMany
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @JoinTable(name = "item_req_lanc_custo", inverseJoinColumns = @JoinColumn(name = "id_lanc_custo"), joinColumns = @JoinColumn(name = "ID_ITEM_REQUISICAO"))
    @ForeignKey(name = "FK_ITEM_REQ_LANC_CUSTO_LANC_CTO", inverseName = "FK_ITEM_REQ_LANC_CUSTO_IT_REQ")
    @DinamycReportMethods(name = "Lancamentos Centro de Custo")
    public List<LancamentoCentroCusto> getLancCentroCusto() {
	return this.lancCentroCusto;
    }

    /**
     * mappedBy gives the foreign key to GradeItemRequisicao.itemRequisicao, so each grade row must
     * have that field pointing at this item for the link to be written. Adding a row to this list
     * alone does not set it. Orphan removal deletes rows dropped from the list.
     */
    @OneToMany(mappedBy = "itemRequisicao", fetch = FetchType.LAZY,
	    cascade = javax.persistence.CascadeType.ALL)
    @Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Grade Itens Est Nota")
    public List<GradeItemRequisicao> getGradeItemRequisicao() {
	return this.gradeItemRequisicao;
    }

    /**
     * Every operation cascades to the managerial entry, so persisting, merging or deleting the
     * item does the same to its LancamentoCtbGerencial.
     */
    @ManyToOne(targetEntity = LancamentoCtbGerencial.class, optional = true,
	    cascade = javax.persistence.CascadeType.ALL)
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN, CascadeType.MERGE })
    @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
    @DinamycReportMethods(name = "Lancamento CTB Gerencial")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_LANC_CTB_GER")
    public LancamentoCtbGerencial getLancamentoCtbGerencial() {
	return this.lancamentoCtbGerencial;
    }

    public void setCentroCusto(final CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Because this collection uses DELETE_ORPHAN, callers holding a loaded item should clear and
     * refill the existing list rather than pass in a new one. Hibernate rejects a flush in which
     * the orphan-tracked collection it loaded is no longer referenced. The same applies to
     * setGradeItemRequisicao.
     */
    public void setLancCentroCusto(final List<LancamentoCentroCusto> lancCentroCusto) {
	this.lancCentroCusto = lancCentroCusto;
    }

    public void setPlanoContaDeb(final PlanoConta planoContaDeb) {
	this.planoContaDeb = planoContaDeb;
    }

    public void setPlanoContaGerencial(final PlanoContaGerencial planoContaGerencial) {
	this.planoContaGerencial = planoContaGerencial;
    }

    public void setProduto(final Produto produto) {
	this.produto = produto;
    }

    public void setQuantidadeTotal(final Double quantidadeTotal) {
	this.quantidadeTotal = quantidadeTotal;
    }

    public void setRequisicao(final Requisicao requisicao) {
	this.requisicao = requisicao;
    }

    public void setGradeItemRequisicao(final List<GradeItemRequisicao> gradeItemRequisicao) {
	this.gradeItemRequisicao = gradeItemRequisicao;
    }

    public void setLancamentoCtbGerencial(final LancamentoCtbGerencial lancamentoCtbGerencial) {
	this.lancamentoCtbGerencial = lancamentoCtbGerencial;
    }

    /**
     * Keeps Object's default class-and-hash form, so no field is printed and no lazy link is
     * touched.
     */
    @Override
    public String toString() {
	return super.toString();
    }

    @Override
    public boolean equals(Object obj) {
	// Returns false for null or any other type. With an id missing on either side, only the same
	// instance counts as equal.
	if (!(obj instanceof ItemRequisicao))
	    return false;
	ItemRequisicao item = (ItemRequisicao) obj;
	if (this.getIdentificador() == null || item.getIdentificador() == null)
	    return super.equals(obj);
	return new EqualsBuilder().append(getIdentificador(), item.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Uses identificador alone, so items equal by id share a hash; unsaved items all hash the null
	// id's constant.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * updatable = false means the stock centre is written only on insert, so calling
     * setCentroEstoque on an already saved item does not change the stored column.
     */
    @ManyToOne
    @JoinColumn(name = "ID_CENTRO_ESTOQUE", updatable = false)
    @DinamycReportMethods(name = "Centro Estoque")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_CENTRO_ESTOQ")
    public CentroEstoque getCentroEstoque() {
	return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroestoque) {
	this.centroEstoque = centroestoque;
    }

    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    @DinamycReportMethods(name = "Natureza Requisicao")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_NAT_REQUISIC")
    public NaturezaRequisicao getNaturezaRequisicao() {
	return naturezaRequisicao;
    }

    public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
	this.naturezaRequisicao = naturezaRequisicao;
    }

    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_SUBSTITUTO")
    @DinamycReportMethods(name = "Produto Substituto")
    @ForeignKey(name = "FK_ITEM_REQUISICAO_PROD_SUBST")
    public Produto getProdutoSubstituto() {
	return produtoSubstituto;
    }

    public void setProdutoSubstituto(Produto produtoSubstituto) {
	this.produtoSubstituto = produtoSubstituto;
    }

    /**
     * The column is sized for 500 characters, and nothing here trims longer text before it is
     * stored.
     */
    @Column(name = "observacoes", length = 500)
    @DinamycReportMethods(name = "Observacoes")
    public String getObservacoes() {
	return observacoes;
    }

    public void setObservacoes(String observacoes) {
	this.observacoes = observacoes;
    }

}
