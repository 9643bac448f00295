/*
 * Maps one row of item_fornecedor_cotacao as a Hibernate entity whose annotations sit on the
 * getters, so persistence reads and writes through the accessors rather than the fields. Each item
 * holds a unit price and a discount, freight, insurance and accessory-expense amount, each kept
 * both as a percentage and as a value. It also holds product, service and cost totals, and links
 * to a product, brand, unit, fiscal model, operation nature, two account plans and its
 * FornecedorCotacao. Quantities live in a child list of GradeItemFornecedorCotacao rows, which
 * getQuantidadeTotal sums on demand. Equality and hashing follow the generated identifier once
 * both sides have one, and the DinamycReport annotations give each property a label for reports.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "item_fornecedor_cotacao")
@DinamycReportClass(name = "Item Fornecedor Cotacao")
public class ItemFornecedorCotacao implements Serializable {

    /**
     * Null until the entity is first saved; the sequence-backed generator on the getter fills it,
     * and equals, hashCode and toString all behave differently once it is set.
     */
    private Long identificador;
    /**
     * The five Short flags all start at 0: the constructor zeroes three of them and the frete and
     * seguro flags get 0 from their declarations, so a new item never writes null into these
     * columns.
     */
    private Short aquisicaoPreferencial;
    private Short HabilitarPercDesconto;
    private Short HabilitarPercFrete = 0;
    private Short HabilitarPercSeguro = 0;
    private Short HabilitarPercDespAcessorias;
    private String justficativaPreferencial;
    /**
     * Each Double starts at 0 in the constructor; most of these columns are mapped nullable =
     * false, so a freshly built item can be saved without setting every amount.
     */
    private Double fatorConversao;
    private Double valorUnitario;
    private Double perConcentracao;
    private Double percDesconto;
    private Double valorDesconto;
    private Double percFrete;
    private Double valorFrete;
    private Double percSeguro;
    private Double valorSeguro;
    private Double percDespAcessoria;
    private Double valorDespAcessoria;
    private Double valorProduto;
    private Double valorServico;
    private Double valorCusto;
    private Marca marca;
    private Produto produto;
    private PlanoConta planoConta;
    private ModeloFiscal modeloFiscal;
    private UnidadeMedida unidadeMedida;
    private NaturezaOperacao naturezaOperacao;
    private FornecedorCotacao fornecedorCotacao;
    private PlanoContaGerencial planoContaGerencial;
    private ItemFornCotacaoLivroFiscal itemFornCotLF;
    /**
     * Owned children: saving or deleting this item cascades to them, and a row removed from the
     * list is deleted as an orphan.
     */
    private List<GradeItemFornecedorCotacao> gradeItemCotacao;

    /**
     * Sets every amount and the three flags without declaration initialisers to zero, so defaults
     * exist before any setter runs; Hibernate also uses this no-arg constructor when loading rows
     * and then overwrites these defaults with the stored column values.
     */
    public ItemFornecedorCotacao() {
        aquisicaoPreferencial = 0;
        HabilitarPercDesconto = 0;
        HabilitarPercDespAcessorias = 0;
        percFrete = 0d;
        valorCusto = 0d;
        valorFrete = 0d;
        percSeguro = 0d;
        valorSeguro = 0d;
        percDesconto = 0d;
        valorProduto = 0d;
        valorServico = 0d;
        valorUnitario = 0d;
        valorDesconto = 0d;
        fatorConversao = 0d;
        perConcentracao = 0d;
        percDespAcessoria = 0.0;
        valorDespAcessoria = 0.0;
        justficativaPreferencial = "";

        // Starts the grade list empty rather than null, so callers can add rows at once and
        // getQuantidadeTotal returns 0 for a new item.
        gradeItemCotacao = new ArrayList<>();
    }

    /**
     * Generated on insert from the GEN_FORNECEDOR_ITEM_COTACAO sequence through the generator
     * named sequence; because access is by property, Hibernate writes the value back through
     * setIdentificador.
     */
    @Id
    @Column(name = "ID_ITEM_FORNECEDOR_COTACAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FORNECEDOR_ITEM_COTACAO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * mappedBy makes the child's itemFornecedorCotacao reference own the foreign key, so each
     * GradeItemFornecedorCotacao added here must also point back to this item or the link is not
     * stored. The list loads lazily, so reading it on a detached item outside an open session
     * fails.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "itemFornecedorCotacao")
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL, CascadeType.PERSIST})
    @DinamycReportMethods(name = "Grade Item Cotacao")
    public List<GradeItemFornecedorCotacao> getGradeItemCotacao() {
        return gradeItemCotacao;
    }

    /**
     * The only lazily loaded many-to-one in this entity; the other references use the eager
     * default and load together with the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
    @JoinColumn(name = "id_natureza_operacao")
    @DinamycReportMethods(name = "Natureza Operacao")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_NAT_OPERACAO")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    @JoinColumn(name = "ID_MARCA")
    @ManyToOne
    @DinamycReportMethods(name = "Marca")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_MARCA")
    public Marca getMarca() {
        return marca;
    }

    /**
     * Required: the join column is not nullable, so the item cannot be inserted until a fiscal
     * model is set.
     */
    @ManyToOne
    @JoinColumn(name = "id_modelo_fiscal", nullable = false)
    @DinamycReportMethods(name = "Modelo Fiscal")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_MOD_FISCAL")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    @ManyToOne
    @JoinColumn(name = "id_unidade_medida")
    @org.hibernate.annotations.ForeignKey(name = "fk_fornecedor_item_cot_un_med")
    @DinamycReportMethods(name = "Unidade Medida")
    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    @javax.persistence.Column(name = "fator_conversao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Fator Conversao")
    public Double getFatorConversao() {
        return fatorConversao;
    }

    /**
     * Not nullable in the table; the constructor's 0 keeps inserts valid until a real price is
     * set.
     */
    @javax.persistence.Column(name = "valor_unitario", nullable = false, scale = 15, precision = 6)
    @DinamycReportMethods(name = "Valor Unit.")
    public Double getValorUnitario() {
        return valorUnitario;
    }

    @javax.persistence.Column(name = "perc_concentracao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Concentracao")
    public Double getPerConcentracao() {
        return perConcentracao;
    }

    @javax.persistence.Column(name = "aquisicao_preferencial")
    @DinamycReportMethods(name = "Aquisicao Preferencial")
    public Short getAquisicaoPreferencial() {
        return aquisicaoPreferencial;
    }

    /**
     * Marked nullable = false with a length of 100, so the constructor starts it as an empty
     * string so that new items can be saved.
     */
    @javax.persistence.Column(name = "justificativa_preferencial", nullable = false, length = 100)
    @DinamycReportMethods(name = "Justificativa Preferencial")
    public String getJustficativaPreferencial() {
        return justficativaPreferencial;
    }

    @javax.persistence.Column(name = "perc_desconto", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Desconto")
    public Double getPercDesconto() {
        return percDesconto;
    }

    @javax.persistence.Column(name = "valor_desconto", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto")
    public Double getValorDesconto() {
        return valorDesconto;
    }

    @javax.persistence.Column(name = "perc_frete", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Frete")
    public Double getPercFrete() {
        return percFrete;
    }

    @javax.persistence.Column(name = "valor_frete", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete")
    public Double getValorFrete() {
        return valorFrete;
    }

    @javax.persistence.Column(name = "perc_seguro", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Seguro")
    public Double getPercSeguro() {
        return percSeguro;
    }

    @javax.persistence.Column(name = "valor_seguro", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro")
    public Double getValorSeguro() {
        return valorSeguro;
    }

    @javax.persistence.Column(name = "perc_desp_acessoria", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Desp.Acessoria")
    public Double getPercDespAcessoria() {
        return percDespAcessoria;
    }

    @javax.persistence.Column(name = "valor_desp_acessoria", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desp. Acessoria")
    public Double getValorDespAcessoria() {
        return valorDespAcessoria;
    }

    @javax.persistence.Column(name = "valor_produto", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Produto")
    public Double getValorProduto() {
        return valorProduto;
    }

    @javax.persistence.Column(name = "valor_servico", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Servico")
    public Double getValorServico() {
        return valorServico;
    }

    /**
     * Unlike most of the other amount columns this one allows null, although the constructor still
     * starts it at 0.
     */
    @javax.persistence.Column(name = "valor_custo", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Custo")
    public Double getValorCusto() {
        return valorCusto;
    }

    /**
     * Required: the product join column is not nullable, so an item without a product fails on
     * insert.
     */
    @ManyToOne
    @JoinColumn(name = "id_produto", nullable = false)
    @DinamycReportMethods(name = "Produto")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_PRODUTO")
    public Produto getProduto() {
        return produto;
    }

    /**
     * Nullable link to the parent; setFornecedorCotacao only stores the reference and does not add
     * the item to any collection on the FornecedorCotacao.
     */
    @ManyToOne
    @JoinColumn(name = "id_fornecedor_cotacao")
    @org.hibernate.annotations.ForeignKey(name = "fk_item_forn_cotacao_forn_cot")
    @DinamycReportMethods(name = "Fornecedor Cotacao")
    public FornecedorCotacao getFornecedorCotacao() {
        return fornecedorCotacao;
    }

    /**
     * This table holds the ID_item_forn_cot_lf foreign key. With cascade ALL plus DELETE_ORPHAN,
     * the ItemFornCotacaoLivroFiscal is saved and deleted along with the item, and replacing or
     * clearing the reference removes the previous record.
     */
    @OneToOne(cascade = {javax.persistence.CascadeType.ALL})
    @Cascade(value = {CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @JoinColumn(name = "ID_item_forn_cot_lf")
    @DinamycReportMethods(name = "Item Forn. Cotacao Livro Fiscal")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_ITEM_F")
    public ItemFornCotacaoLivroFiscal getItemFornCotLF() {
        return itemFornCotLF;
    }

    @ManyToOne
    @JoinColumn(name = "id_plano_conta")
    @DinamycReportMethods(name = "Plano Conta")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_PLANO_CONTA")
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    @ManyToOne
    @JoinColumn(name = "id_plano_conta_ger")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FORN_COT_PC_GER")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    @javax.persistence.Column(name = "HABILITAR_PERC_DESCONTO")
    @DinamycReportMethods(name = "Habilitar Percentual Desconto")
    public Short getHabilitarPercDesconto() {
        return HabilitarPercDesconto;
    }

    @javax.persistence.Column(name = "HABILITAR_PERC_FRETE")
    @DinamycReportMethods(name = "Habilitar Percentual Frete")
    public Short getHabilitarPercFrete() {
        return HabilitarPercFrete;
    }

    @javax.persistence.Column(name = "HABILITAR_PERC_SEGURO")
    @DinamycReportMethods(name = "Habilitar Percentual Seguro")
    public Short getHabilitarPercSeguro() {
        return HabilitarPercSeguro;
    }

    @javax.persistence.Column(name = "HABILITAR_PERC_DESP_ACESSORIAS")
    @DinamycReportMethods(name = "Habilitar Percentual Desp. Acessorias")
    public Short getHabilitarPercDespAcessorias() {
        return HabilitarPercDespAcessorias;
    }

    /**
     * Not a mapped column: sums the quantidade of each grade row and returns 0 for a null or empty
     * list, so rows of 2.0 and 3.5 give 5.5. On a loaded item, calling it triggers the lazy load
     * of the grade list.
     */
    @Transient
    public double getQuantidadeTotal() {
        double qtd = 0;
        if (getGradeItemCotacao() != null) {
            for (Object o : getGradeItemCotacao()) {
                GradeItemFornecedorCotacao g = (GradeItemFornecedorCotacao) o;
                qtd += g.getQuantidade();
            }
        }
        return qtd;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setAquisicaoPreferencial(Short aquisicaoPreferencial) {
        this.aquisicaoPreferencial = aquisicaoPreferencial;
    }

    public void setHabilitarPercDesconto(Short HabilitarPercDesconto) {
        this.HabilitarPercDesconto = HabilitarPercDesconto;
    }

    public void setHabilitarPercFrete(Short HabilitarPercFrete) {
        this.HabilitarPercFrete = HabilitarPercFrete;
    }

    public void setHabilitarPercSeguro(Short HabilitarPercSeguro) {
        this.HabilitarPercSeguro = HabilitarPercSeguro;
    }

    public void setHabilitarPercDespAcessorias(Short HabilitarPercDespAcessorias) {
        this.HabilitarPercDespAcessorias = HabilitarPercDespAcessorias;
    }

    public void setJustficativaPreferencial(String justficativaPreferencial) {
        this.justficativaPreferencial = justficativaPreferencial;
    }

    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public void setPerConcentracao(Double perConcentracao) {
        this.perConcentracao = perConcentracao;
    }

    public void setPercDesconto(Double percDesconto) {
        this.percDesconto = percDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public void setPercFrete(Double percFrete) {
        this.percFrete = percFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public void setPercSeguro(Double percSeguro) {
        this.percSeguro = percSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public void setPercDespAcessoria(Double percDespAcessoria) {
        this.percDespAcessoria = percDespAcessoria;
    }

    public void setValorDespAcessoria(Double valorDespAcessoria) {
        this.valorDespAcessoria = valorDespAcessoria;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }

    public void setValorServico(Double valorServico) {
        this.valorServico = valorServico;
    }

    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    public void setMarca(Marca marca) {
        this.marca = marca;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public void setFornecedorCotacao(FornecedorCotacao fornecedorCotacao) {
        this.fornecedorCotacao = fornecedorCotacao;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    public void setItemFornCotLF(ItemFornCotacaoLivroFiscal itemFornCotLF) {
        this.itemFornCotLF = itemFornCotLF;
    }

    /**
     * With delete-orphan cascading, swapping the collection instance on a managed item makes
     * Hibernate fail at flush because the original collection is no longer referenced. Edits to a
     * loaded item's rows go through the list returned by getGradeItemCotacao.
     */
    public void setGradeItemCotacao(List<GradeItemFornecedorCotacao> gradeItemCotacao) {
        this.gradeItemCotacao = gradeItemCotacao;
    }

    public String toString() {
        // Shows the identifier once the item is saved, and Object's default class-and-hash text
        // before that.
        return this.identificador != null ? this.identificador.toString() : super.toString();
    }

    /**
     * Two items compare by identifier only when both have one; if either is unsaved it falls back
     * to reference identity, so an unsaved item equals only itself. Reading the id through
     * getIdentificador lets a Hibernate proxy supply its identifier.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ItemFornecedorCotacao)) {
            return false;
        }
        ItemFornecedorCotacao castOther = (ItemFornecedorCotacao) other;
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    public int hashCode() {
        // Hashes only the identifier, so an unsaved item hashes as for null and its hash changes
        // once the id is generated. An item held in a HashSet, or used as a HashMap key, across
        // its first save can no longer be found there.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
