/*
 * Maps one row of table PLANEJ_PR_s_enc_PREV_CONS_P, tied to a GradeCor and a
 * PlanejamentoProdSobEnc. The row holds the same quantity, stock-level, price and purchase/reserve
 * figures, an optional Pessoa and two Short flags. JPA uses property access because the
 * annotations are on the getters. The constructor zeroes all numeric fields and flags and creates
 * an empty notasFiscais list. Child items are linked through a separate join table that this
 * entity owns, so changing its item list changes the stored links.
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
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
/**
 * The name attributes label this entity for the query-finder and dynamic-report annotations, and
 * each annotated getter adds its own label.
 */
@Entity
@Table(name = "PLANEJ_PR_s_enc_PREV_CONS_P")
@QueryClassFinder(name = "Previsao Consumo PCP Sob Encomenda")
@DinamycReportClass(name = "Previsao Consumo PCP Sob Encomenda")
public class PlanejProdSobEncPrevConsProd implements Serializable{

    /**
     * Null on a new instance; filled from the sequence when the entity is persisted.
     */
    private Long identificador;
    private GradeCor gradeCor;
    private Double quantidade;
    private Double qtdePrevProducao;
    private Double qtdeSaldo;
    /**
     * Initialized at declaration rather than in the constructor; field initializers run first, so
     * the result is the same 0.0 start value.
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
    private PlanejamentoProdSobEnc planejamentoProdSobEnc;
    private List<HashMap> notasFiscais;

    /**
     * Starting numeric fields and flags at zero means a newly built row is saved with zeros
     * instead of nulls. Here no numeric column is declared non-nullable, so null is also accepted
     * by the mapping. Hibernate uses this constructor when loading and then replaces the mapped
     * values.
     */
    public PlanejProdSobEncPrevConsProd() {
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

    @Id
    @Column(name = "ID_PLANEJ_PR_s_enc_PREV_CONS_P")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANEJ_PROD_s_enc_PREV_CON")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The join column is non-nullable, so a GradeCor must be assigned before the row is flushed;
     * without a fetch attribute it loads eagerly, the many-to-one default.
     */
    @ManyToOne()
    @JoinColumn(name = "id_grade_cor", nullable = false)
    @DinamycReportMethods(name = "Grade cor")
    @ForeignKey(name = "FK_PL_PR_s_enc_PREV_CONS_P_GG")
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
     * This column carries no nullable = false, so a null average price can be stored; readers
     * should not assume the constructor's 0.0 survived.
     */
    @Column(name = "vlr_preco_medio", precision = 6, scale = 15)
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
     * Optional partner: its join column allows null.
     */
    @ManyToOne()
    @JoinColumn(name = "id_parceiro")
    @DinamycReportMethods(name = "Parceiro")
    @ForeignKey(name = "FK_PL_PR_s_enc_PREV_CONS_P_PAR")
    public Pessoa getParceiro() {
        return parceiro;
    }

    public void setParceiro(Pessoa parceiro) {
        this.parceiro = parceiro;
    }


    /**
     * The flag is a Short that starts at 0 in the constructor.
     */
    @Column(name = "enviar_para_compras")
    @DinamycReportMethods(name = "Enviar para Compras")
    public Short getEnviarParaCompras() {
        return enviarParaCompras;
    }

    public void setEnviarParaCompras(Short enviarParaCompras) {
        this.enviarParaCompras = enviarParaCompras;
    }

    @Column(name = "qtd_compra", precision = 6, scale = 15)
    @DinamycReportMethods(name = "Quantidade Compras")
    public Double getQtdCompra() {
        return qtdCompra;
    }

    public void setQtdCompra(Double qtdCompra) {
        this.qtdCompra = qtdCompra;
    }

    @Column(name = "qtd_reserva", precision = 6, scale = 15)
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

    /**
     * Not persisted, so values added here are gone once the entity is reloaded.
     */
    @Transient
    public List<HashMap> getNotasFiscais() {
        return notasFiscais;
    }

    public void setNotasFiscais(List<HashMap> notasFiscais) {
        this.notasFiscais = notasFiscais;
    }

    /**
     * The owning PlanejamentoProdSobEnc is mandatory through a non-nullable join column; leaving
     * it null fails on insert.
     */
    @ManyToOne()
    @JoinColumn(name = "id_planejamento_prod_sob_enc", nullable = false)
    @DinamycReportMethods(name = "Planejamento Producao Sob Encomenda")
    @ForeignKey(name = "FK_PL_PR_s_enc_PREV_CONS_P_PPSE")
    public PlanejamentoProdSobEnc getPlanejamentoProdSobEnc() {
        return planejamentoProdSobEnc;
    }

    public void setPlanejamentoProdSobEnc(PlanejamentoProdSobEnc planejamentoProdSobEnc) {
        this.planejamentoProdSobEnc = planejamentoProdSobEnc;
    }

	/**
	 * Starts as an empty list so new instances never return null here; Hibernate swaps in its own
	 * collection on load.
	 */
	private List<ItemPlanejProdSobEncPrevConsProd> itemPlanejProdSobEncPrevConsProd = new ArrayList<ItemPlanejProdSobEncPrevConsProd>();

	/**
	 * This side owns the association through join table PLA_PR_S_ENC_PRE_CON_P_ITE_PLA_: on flush,
	 * the list's contents decide which link rows exist. The items themselves are not cascaded and
	 * must already be persisted. The list loads lazily on first access, which needs an open
	 * session.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PLA_PR_S_ENC_PRE_CON_P_ITE_PLA_", joinColumns = {@JoinColumn(name = "ID_PLANEJ_PR_s_enc_PREV_CONS_P")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITE_PLA_PRO_SOB_ENC_PRE_CON_")})
	@ForeignKey(name = "FK_PLA_PR_S_ENC_PRE_CON_P_ITE_P", inverseName = "FK_PLA_PR_S_ENC_PRE_CON_P_ITE_P")
	@DinamycReportMethods(name = "Item Planej Prod Sob Enc Prev Cons Prod")
	public List<ItemPlanejProdSobEncPrevConsProd> getItemPlanejProdSobEncPrevConsProd() {
		return itemPlanejProdSobEncPrevConsProd;
	}

	public void setItemPlanejProdSobEncPrevConsProd(List<ItemPlanejProdSobEncPrevConsProd> itemPlanejProdSobEncPrevConsProd) {
		this.itemPlanejProdSobEncPrevConsProd = itemPlanejProdSobEncPrevConsProd;
	}
}
