/*
 * Maps one row of table PLANEJ_PR_LIN_PR_PREV_CONS_P, tied to a GradeCor and a
 * PlanejamentoProdLinhaProd. The row holds quantity, stock-level, price, purchase and reserve
 * figures, an optional Pessoa, two Short flags and a free-text note. Mapping annotations sit on
 * the getters, so JPA uses property access and moves state through these getter/setter pairs
 * rather than the fields. The no-arg constructor zeroes the numbers and flags and creates an empty
 * notasFiscais list. Child items link back through their own planejProdLinProdPrevConsProd
 * property, and that side owns the relation.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

import javax.persistence.FetchType;
import javax.persistence.OneToMany;
/**
 * The class-level name attributes are labels for the query-finder and dynamic-report annotations;
 * the getters below carry per-property labels under the same two schemes.
 */
@Entity
@Table(name = "PLANEJ_PR_LIN_PR_PREV_CONS_P")
@QueryClassFinder(name = "Previsao consumo PCP Linnha Producao")
@DinamycReportClass(name = "Previsao consumo PCP Linnha Producao")
public class PlanejProdLinProdPrevConsProd implements Serializable {

    /**
     * Stays null on a new instance until the entity is persisted and the sequence value is
     * assigned.
     */
    private Long identificador;
    private GradeCor gradeCor;
    private Double quantidade;
    private Double qtdePrevProducao;
    private Double qtdeSaldo;
    /**
     * These field initializers run before the constructor body, so qtdeFalta and qtdeMax also
     * start at 0.0, like the fields the constructor sets.
     */
    private Double qtdeFalta = 0.0;
    private Double pontoEstoque;
    private Double qtdeMin;
    private Double qtdeMax = 0.0;
    private Double qtdeRessuprimento;
    private Double vlrPrecoMedio;
    private Double qtdCompra;
    private Double qtdReserva;
    private Pessoa parceiro;
    private Short enviarParaCompras;
    private Short enviarParaReserva;
    private PlanejamentoProdLinhaProd planejamentoProdLinhaProd;
    /**
     * Raw HashMap entries whose keys and values are not shown being filled in this class.
     */
    private List<HashMap> notasFiscais;
    private String observacao;

    /**
     * Every numeric field and both flags start at zero rather than null, so a new instance can be
     * saved without setting each one. This matters most for vlrPrecoMedio, qtdCompra and
     * qtdReserva, whose columns are declared nullable = false. Hibernate also calls this
     * constructor when loading, then overwrites the mapped values from the row.
     */
    public PlanejProdLinProdPrevConsProd() {
        this.qtdeMin = 0.0;
        this.qtdePrevProducao = 0.0;
        this.qtdeRessuprimento = 0.0;
        this.vlrPrecoMedio = 0.0;
        this.quantidade = 0.0;
        this.qtdCompra = 0.0;
        this.qtdReserva = 0.0;
        this.enviarParaCompras = 0;
        this.enviarParaReserva = 0;
        this.qtdeSaldo = 0.0;
        this.pontoEstoque = 0.0;
        this.notasFiscais = new ArrayList<HashMap>();
    }

    /**
     * With GenerationType.AUTO and the named generator, Hibernate takes the next value of
     * GEN_PLANEJ_PROD_LIN_PR_PREV_CON on persist, so new instances are saved with a null id.
     */
    @Id
    @Column(name = "ID_PLANEJ_PR_LIN_PR_PREV_CONS_P")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANEJ_PROD_LIN_PR_PREV_CON")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne()
    @JoinColumn(name = "id_grade_cor", nullable = false)
    @DinamycReportMethods(name = "Grade cor")
    @ForeignKey(name = "FK_PLANEJ_PR_LIN_PR_PREV_CONS_G")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Column(name = "quantidade", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "quantidade", name = "Quantidade")})
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @Column(name = "ponto_estoque", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "pontoEstoque", name = "Ponto Estoque")})
    @DinamycReportMethods(name = "Ponto Estoque")
    public Double getPontoEstoque() {
        return pontoEstoque;
    }

    public void setPontoEstoque(Double pontoEstoque) {
        this.pontoEstoque = pontoEstoque;
    }

    @Column(name = "qtde_prev_producao", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdePrevProducao", name = "Quantidade Prev. Producao")})
    @DinamycReportMethods(name = "Quantidade Prev. Producao")
    public Double getQtdePrevProducao() {
        return qtdePrevProducao;
    }

    public void setQtdePrevProducao(Double qtdePrevProducao) {
        this.qtdePrevProducao = qtdePrevProducao;
    }

    @Column(name = "qtde_saldo", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdeSaldo", name = "Quantidade Saldo")})
    @DinamycReportMethods(name = "Quantidade Saldo")
    public Double getQtdeSaldo() {
        return qtdeSaldo;
    }

    public void setQtdeSaldo(Double qtdeSaldo) {
        this.qtdeSaldo = qtdeSaldo;
    }

    @Column(name = "qtde_falta", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdeFalta", name = "Quantidade Falta")})
    @DinamycReportMethods(name = "Quantidade Falta")
    public Double getQtdeFalta() {
        return qtdeFalta;
    }

    public void setQtdeFalta(Double qtdeFalta) {
        this.qtdeFalta = qtdeFalta;
    }

    /**
     * Required link to the owning plan: the non-nullable join column makes a null here fail when
     * the row is written.
     */
    @ManyToOne()
    @JoinColumn(name = "id_planejamento_prod_lin_prod", nullable = false)
    @DinamycReportMethods(name = "Planejamento Producao Linha Producao")
    @ForeignKey(name = "FK_PLANEJ_PR_LIN_PR_PREV_CONS_P")
    public PlanejamentoProdLinhaProd getPlanejamentoProdLinhaProd() {
        return planejamentoProdLinhaProd;
    }

    public void setPlanejamentoProdLinhaProd(PlanejamentoProdLinhaProd planejamentoProdLinhaProd) {
        this.planejamentoProdLinhaProd = planejamentoProdLinhaProd;
    }

    @Column(name = "qtde_min", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdeMin", name = "Quantidade Minima")})
    @DinamycReportMethods(name = "Quantidade Minima")
    public Double getQtdeMin() {
        return qtdeMin;
    }

    public void setQtdeMin(Double qtdeMin) {
        this.qtdeMin = qtdeMin;
    }

    @Column(name = "qtde_max", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdeMax", name = "Quantidade Maxima")})
    @DinamycReportMethods(name = "Quantidade Maxima")
    public Double getQtdeMax() {
        return qtdeMax;
    }

    public void setQtdeMax(Double qtdeMax) {
        this.qtdeMax = qtdeMax;
    }

    /**
     * The setter accepts null, but this column is declared nullable = false, so the constructor's
     * 0.0 should be kept unless a real value replaces it.
     */
    @Column(name = "vlr_preco_medio", precision = 6, scale = 15, nullable = false)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "vlrPrecoMedio", name = "Valor Preco Medio")})
    @DinamycReportMethods(name = "Valor Preco Medio")
    public Double getVlrPrecoMedio() {
        return vlrPrecoMedio;
    }

    public void setVlrPrecoMedio(Double vlrPrecoMedio) {
        this.vlrPrecoMedio = vlrPrecoMedio;
    }

    @Column(name = "qtde_ressuprimento", precision = 6, scale = 15)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "qtdeRessuprimento", name = "Quantidade Ressuprimento")})
    @DinamycReportMethods(name = "Quantidade Ressuprimento")
    public Double getQtdeRessuprimento() {
        return qtdeRessuprimento;
    }

    public void setQtdeRessuprimento(Double qtdeRessuprimento) {
        this.qtdeRessuprimento = qtdeRessuprimento;
    }


    /**
     * Unlike the other two associations, this join column is nullable, so a row may have no
     * parceiro.
     */
    @ManyToOne()
    @JoinColumn(name = "id_parceiro")
    @DinamycReportMethods(name = "Parceiro")
    @ForeignKey(name = "FK_PLANEJ_PR_LIN_PR_PREV_CO_PAR")
    public Pessoa getParceiro() {
        return parceiro;
    }

    public void setParceiro(Pessoa parceiro) {
        this.parceiro = parceiro;
    }

    /**
     * Stored as a Short rather than a Boolean; new instances start at 0.
     */
    @Column(name = "enviar_para_compras")
    @DinamycReportMethods(name = "Enviar para Compras")
    public Short getEnviarParaCompras() {
        return enviarParaCompras;
    }

    public void setEnviarParaCompras(Short enviarParaCompras) {
        this.enviarParaCompras = enviarParaCompras;
    }

    /**
     * Non-nullable like qtd_reserva and vlr_preco_medio, so null must not be passed to the setter
     * before saving.
     */
    @Column(name = "qtd_compra", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Quantidade Compras")
    public Double getQtdCompra() {
        return qtdCompra;
    }

    public void setQtdCompra(Double qtdCompra) {
        this.qtdCompra = qtdCompra;
    }

    @Column(name = "qtd_reserva", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Quantidade Reserva")
    public Double getQtdReserva() {
        return qtdReserva;
    }

    public void setQtdReserva(Double qtdReserva) {
        this.qtdReserva = qtdReserva;
    }


    @Column(name = "enviar_para_reserva")
    @DinamycReportMethods(name = "Enviar para Reserva")
    public Short getEnviarParaReserva() {
        return enviarParaReserva;
    }

    public void setEnviarParaReserva(Short enviarParaReserva) {
        this.enviarParaReserva = enviarParaReserva;
    }

    @Transient
    public List<HashMap> getNotasFiscais() {
        return notasFiscais;
    }

    public void setNotasFiscais(List<HashMap> notasFiscais) {
        this.notasFiscais = notasFiscais;
    }

    /**
     * Column length is capped at 5000, so longer text will not fit the mapped column.
     */
    @Column(name = "observacao", length = 5000)
    @DinamycReportMethods(name = "observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

	/**
	 * Declared here among the accessors, which has no effect on mapping because property access
	 * reads the getter annotations. The initializer keeps the getter from returning null on new
	 * instances; Hibernate substitutes its own collection on load.
	 */
	private List<ItemPlanejProdLinProdPrevConsProd> itemPlanejProdLinProdPrevConsProd = new ArrayList<ItemPlanejProdLinProdPrevConsProd>();

	/**
	 * mappedBy makes this the inverse side. Adding an item to this list alone writes no foreign
	 * key; the item's planejProdLinProdPrevConsProd must point here. No cascade is declared, so
	 * items are saved on their own. LAZY means the list is fetched on first access and needs an
	 * open session then.
	 */
	@OneToMany(mappedBy = "planejProdLinProdPrevConsProd", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Planej Prod Lin Prod Prev Cons Prod")
	public List<ItemPlanejProdLinProdPrevConsProd> getItemPlanejProdLinProdPrevConsProd() {
		return itemPlanejProdLinProdPrevConsProd;
	}

	public void setItemPlanejProdLinProdPrevConsProd(List<ItemPlanejProdLinProdPrevConsProd> itemPlanejProdLinProdPrevConsProd) {
		this.itemPlanejProdLinProdPrevConsProd = itemPlanejProdLinProdPrevConsProd;
	}
}
