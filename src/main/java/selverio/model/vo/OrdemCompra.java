/*
 * Maps a purchase order to the ordem_compra table through annotations on its getters, so the
 * persistence layer reads and writes every value through the getter and setter pairs. The header
 * holds free-text fields, dates, many tax and charge amounts, and links to supplier, carrier,
 * payment terms, company, user and status records. Child lists (items, bills, notes, due dates,
 * emails) are owned by the child side through its ordemCompra property, and goods receptions are
 * linked through a join table. The constructor zeroes most amounts and creates empty lists.
 * Equality and hashing depend only on identificador once it is set.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * Getter annotations select property access for the whole entity, so any new mapped value needs a
 * getter with its mapping annotations and a matching setter. The class-level query and report
 * annotations name the entity, and the getter-level ones pair a property path with a display
 * label.
 */
@Entity
@Table(name = "ordem_compra")
@QueryClassFinder(name = "Ordem de Compra")
@DinamycReportClass(name = "Ordem Compra")
public class OrdemCompra implements Serializable {

    /**
     * Stays null until the sequence assigns it on insert; equals, hashCode and toString all change
     * behaviour once it is set.
     */
    private Long identificador;
    private String motivoCancelamento;
    /**
     * Starts at 0 through this initializer rather than the constructor, and its column is not
     * nullable, so a new order can be saved without setting it.
     */
    private Short fechada = 0;
    private String parcelas;
    private String observacao;
    private String pessoaContato;
    private String prazoEntrega;
    private Date dataPrevFaturamento;
    private Date dataPrevChegada;
    private Date dataEmissao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    /**
     * Amounts are boxed Doubles; the constructor sets most of them to 0.0, so arithmetic on a new
     * order does not unbox a null.
     */
    private Double valorTotal;
    private Double valorDesconto;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDespAcess;
    private Double valorProduto;
    private Double valorServico;
    private Double valorIpiIsento;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIpiObservacao;
    private Double valorIpiIndustria;
    private Double valorIcms;
    private Double valorIcmsSa;
    /**
     * These three are zeroed here at declaration, not in the constructor; together with the
     * constructor every Double amount except the informed pairs below starts at 0.0.
     */
    private Double bcIcmsSt = 0.0;
    private Double valorIcmsSt;
    private Double valorLei10833;
    private Double valorInss;
    private Double valorIss = 0.0;
    private Double valorFunrural;
    private Double valorPis = 0.0;
    private Double valorCofins;
    private Double valorContSoc;
    private Double valorOutros;
    private Double valorSestSenat;
    private Double valorIrrf;
    private Double valorIcmsIsento;
    private Double valorIcmsTributado;
    private Double valorIcmsOutros;
    private Double valorAgregado;
    private Usuario usuario;
    private Empresa empresa;
    private Cotacao cotacao;
    private CotacaoCompra cotacaoCompra;
    private TipoFrete tipoFrete;
    private Transportador transportador;
    private CondicoesPagamento condicaoPagamento;
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private LiberacaoOrdemCompra liberacaoOrdemCompra;
    /**
     * Each list starts empty from the constructor, so callers can add to it at once without a null
     * check.
     */
    private List<Titulo> titulos;
    private List<ItemOrdemCompra> itemOrdemCompra;
    private List<RecepcaoMercadorias> recepcaoMercadorias;
    private List<ObservacaoOrdemCompra> observacoes;
    private List<OrdemCompraVencimentos> vencimentosOrdemCompra;
    private Long prazoMaxEntregaItens;
    private Double valorPisST;
    private Double valorCofinsST;
    /**
     * The four type codes start at 1 in the constructor; what each code value selects is decided
     * outside this class.
     */
    private Short tipoDescontoInf;
    private Short tipoFreteInf;
    private Short tipoSeguroInf;
    private Short tipoDespAcessInf;
    /**
     * Informed percentage and value pairs for freight, discount, insurance and accessory expenses,
     * each paired with one of the type codes above and all zeroed by the constructor.
     */
    private Double percFreteInf;
    private Double valorFreteInf;
    private Double percDescontoInf;
    private Double valorDescontoInf;
    private Double percSeguroInf;
    private Double valorSeguroInf;
    private Double percDespAcessoriaInf;
    private Double valorDespAcessoriaInf;
    private List<EmailsOrdemCompra> emailsOrdemCompra;

    /**
     * Leaves strings, dates and every many-to-one link null, so dataEmissao, dataCadastro,
     * condicaoPagamento and unidadeFatFornecedor, whose columns are not nullable, must be set
     * before the order is saved.
     */
    public OrdemCompra() {
        valorIcms = 0.0;
        valorInss = 0.0;
        valorIrrf = 0.0;
        valorTotal = 0.0;
        valorFrete = 0.0;
        valorSeguro = 0.0;
        valorIcmsSa = 0.0;
        valorIcmsSt = 0.0;
        valorOutros = 0.0;
        valorCofins = 0.0;
        valorContSoc = 0.0;
        valorProduto = 0.0;
        valorServico = 0.0;
        valorLei10833 = 0.0;
        valorFunrural = 0.0;
        valorDesconto = 0.0;
        valorAgregado = 0.0;
        valorSestSenat = 0.0;
        valorIpiOutros = 0.0;
        valorDespAcess = 0.0;
        valorIpiIsento = 0.0;
        valorIcmsOutros = 0.0;
        valorIcmsIsento = 0.0;
        valorIpiTributado = 0.0;
        valorIpiIndustria = 0.0;
        valorIcmsTributado = 0.0;
        valorIpiObservacao = 0.0;
        // Zero rather than null, so a new order already reads as having a maximum item delivery
        // term of 0.
        prazoMaxEntregaItens = 0L;
        // Fresh ArrayLists; once the order is loaded the persistence layer replaces them with its
        // own tracked collections.
        titulos = new ArrayList<Titulo>();
        observacoes = new ArrayList<ObservacaoOrdemCompra>();
        itemOrdemCompra = new ArrayList<ItemOrdemCompra>();
        recepcaoMercadorias = new ArrayList<RecepcaoMercadorias>();
        vencimentosOrdemCompra = new ArrayList<OrdemCompraVencimentos>();
        emailsOrdemCompra = new ArrayList<EmailsOrdemCompra>();
        // Each informed type code starts at 1, the value stored when no other is chosen.
        tipoDescontoInf = 1;
        tipoFreteInf = 1;
        tipoSeguroInf = 1;
        tipoDespAcessInf = 1;
        percFreteInf = 0.0;
        valorFreteInf = 0.0;
        percDescontoInf = 0.0;
        valorDescontoInf = 0.0;
        percSeguroInf = 0.0;
        valorSeguroInf = 0.0;
        percDespAcessoriaInf = 0.0;
        valorDespAcessoriaInf = 0.0;
        // PIS ST and COFINS ST columns are not nullable, so zeroing them here lets a new order be
        // saved without setting them.
        this.valorPisST = 0.0;
        this.valorCofinsST = 0.0;
    }

    /**
     * The key comes from the GEN_ORDEM_COMPRA sequence through the generator named "sequence";
     * callers do not set it for a new order.
     */
    @Id
    @Column(name = "ID_ORDEM_COMPRA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ORDEM_COMPRA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Notes own the link through their ordemCompra property, so a note is tied to this order only
     * when that property is set; all operations cascade and a note removed from the list is
     * deleted.
     */
    @OneToMany(targetEntity = ObservacaoOrdemCompra.class, mappedBy = "ordemCompra")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Observacoes")
    public List<ObservacaoOrdemCompra> getObservacoes() {
        return observacoes;
    }

    /**
     * Payment terms must be set before saving because the join column is not nullable; the query
     * field exposes the terms' nome for searches.
     */
    @ManyToOne(targetEntity = CondicoesPagamento.class)
    @ForeignKey(name = "fk_ordem_compra_cond_pag")
    @JoinColumn(name = "id_condicoes_pagamento", nullable = false)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "condicaoPagamento.nome", name = "Condicao de Pagamento")
    })
    @DinamycReportMethods(name = "Condicao Pagamento")
    public CondicoesPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost after a
     * reload.
     */
    @Column(name = "data_prev_chegada")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataPrevChegada", name = "Data Prev. Chegada")})
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Prev. Chegada")
    public Date getDataPrevChegada() {
        return dataPrevChegada;
    }

    @Column(name = "data_prev_faturamento")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataPrevFaturamento", name = "Data Prev. Faturamento")
    })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Prev. Faturamento")
    public Date getDataPrevFaturamento() {
        return dataPrevFaturamento;
    }

    /**
     * The column holds at most 40 characters.
     */
    @Column(name = "pessoa_contato", length = 40)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "pessoaContato", name = "Pessoa de Contato")
    })
    @DinamycReportMethods(name = "Pessoa Contato")
    public String getPessoaContato() {
        return pessoaContato;
    }

    @Column(name = "prazo_entrega", length = 30)
    @DinamycReportMethods(name = "Prazo Entrega")
    public String getPrazoEntrega() {
        return prazoEntrega;
    }

    /**
     * The carrier is optional (nullable join column); the query fields reach through carrier,
     * person and complement to expose identifier, contact, trade name, CNPJ/CPF and state
     * registration, with display lengths of 60 or 18.
     */
    @ManyToOne(targetEntity = Transportador.class)
    @ForeignKey(name = "fk_ordem_compra_tranportador")
    @JoinColumn(name = "id_transportador")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "transportador.identificador", name = "Identificador Transp."),
        @QueryFieldFinder(field = "transportador.pessoa.pessoaContato", name = "Pessoa Contato Transp.", length = 60),
        @QueryFieldFinder(field = "transportador.pessoa.nomeFantasia", name = "Nome Fantasia Transp.", length = 60),
        @QueryFieldFinder(field = "transportador.pessoa.complemento.cnpj", name = "CNPJ/CPF Transp.", length = 18),
        @QueryFieldFinder(field = "transportador.pessoa.complemento.inscEst", name = "Insc. Estadual Transp.", length = 18)
    })
    @DinamycReportMethods(name = "Ordem Compra Transportador")
    public Transportador getTransportador() {
        return transportador;
    }

    /**
     * The supplier billing unit is required by the non-nullable join column; searches reach the
     * supplier's name, trade name, identifier, CNPJ/CPF and state registration through this link.
     */
    @ManyToOne(targetEntity = UnidadeFatFornecedor.class)
    @ForeignKey(name = "fk_ordem_compra_fornecedor")
    @JoinColumn(name = "id_unidade_fat_forn", nullable = false)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Nome Fornecedor"),
        @QueryFieldFinder(field = "unidadeFatFornecedor.descricao", name = "Descrição Unid. Faturamento"),
        @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.identificador", name = "Identificador Fornecedor"),
        @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nomeFantasia", name = "Nome Fantasia Fornecedor", length = 60),
        @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ/CPF Fornecedor", length = 18),
        @QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst", name = "Insc. Estadual Fornecedor", length = 18)
    })
    @DinamycReportMethods(name = "Unidade Faturamento Fornecedor")
    public UnidadeFatFornecedor getUnidadeFatFornecedor() {
        return unidadeFatFornecedor;
    }

    /**
     * Bills are loaded lazily with a separate SELECT and cascade through both the JPA and
     * Hibernate settings; a bill taken out of this list is deleted as an orphan.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ordemCompra", cascade = javax.persistence.CascadeType.ALL)
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Titulos")
    public List<Titulo> getTitulos() {
        return titulos;
    }

    /**
     * Cotacao and CotacaoCompra are separate optional links with their own join columns; setting
     * one does not set the other.
     */
    @ManyToOne(targetEntity = Cotacao.class)
    @ForeignKey(name = "fk_ordem_compra_cotacao")
    @JoinColumn(name = "id_cotacao")
    @DinamycReportMethods(name = "Cotacao")
    public Cotacao getCotacao() {
        return cotacao;
    }

    @ManyToOne(targetEntity = CotacaoCompra.class)
    @JoinColumn(name = "ID_COTACAO_COMPRA")
    @DinamycReportMethods(name = "Cotacao Compra")
    @ForeignKey(name = "FK_ORDEM_COMPRA_COTACAO_COMPRA")
    public CotacaoCompra getCotacaoCompra() {
        return cotacaoCompra;
    }

    /**
     * This side owns the join table rec_mercadorias_ordem_compra, so adding or removing entries
     * here writes the join rows; no cascade is declared, so each reception must be saved on its
     * own.
     */
    @ManyToMany(targetEntity = RecepcaoMercadorias.class)
    @JoinTable(
            name = "rec_mercadorias_ordem_compra",
            joinColumns = @JoinColumn(name = "id_ordem_compra"),
            inverseJoinColumns = @JoinColumn(name = "id_rec_mercadorias"))
    @DinamycReportMethods(name = "Recepcao Mercadorias")
    @ForeignKey(name = "FK_rec_merc_oc_OC", inverseName = "FK_rec_merc_oc_RECEP_MERC")
    public List<RecepcaoMercadorias> getRecepcaoMercadorias() {
        return recepcaoMercadorias;
    }

    /**
     * Boxed Short in a non-nullable column; starts at 0.
     */
    @Column(name = "fechada", nullable = false)
    @DinamycReportMethods(name = "Fechada")
    public Short getFechada() {
        return fechada;
    }

    /**
     * Persist and merge cascade to the release record, so a new release attached here is saved
     * with the order, but deleting the order does not delete the release.
     */
    @ManyToOne(targetEntity = LiberacaoOrdemCompra.class)
    @Cascade({CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_LIBERACAO_ORDEM_COMPRA")
    @DinamycReportMethods(name = "Liberacao Ordem Compra")
    @ForeignKey(name = "FK_ORDEM_COMPRA_LIB_OC")
    public LiberacaoOrdemCompra getLiberacaoOrdemCompra() {
        return liberacaoOrdemCompra;
    }

    @ManyToOne(targetEntity = Usuario.class)
    @JoinColumn(name = "ID_USUARIO")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_ORDEM_COMPRA_USUARIO")
    public Usuario getUsuario() {
        return usuario;
    }

    @Column(name = "parcelas", length = 100)
    @DinamycReportMethods(name = "Parcelas")
    public String getParcelas() {
        return parcelas;
    }

    /**
     * The TipoFrete entity link is independent of the numeric tipoFreteInf code below, though both
     * carry the report label "Tipo Frete".
     */
    @ManyToOne
    @JoinColumn(name = "id_tipo_frete")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_ORDEM_COMPRA_TIPO_FRETE")
    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    /**
     * Single free-text note of up to 500 characters, separate from the observacoes list of note
     * records.
     */
    @Column(name = "observacao", length = 500)
    @DinamycReportMethods(name = "Observacao")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "observacao", name = "Observação")
    })
    public String getObservacao() {
        return observacao;
    }

    /**
     * Totals are stored as given; nothing in this class recomputes them from the items or the tax
     * values.
     */
    @Column(name = "valor_total", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    @Column(name = "valor_desconto", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto")
    public Double getValorDesconto() {
        return valorDesconto;
    }

    @Column(name = "valor_frete", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete")
    public Double getValorFrete() {
        return valorFrete;
    }

    @Column(name = "valor_seguro", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro")
    public Double getValorSeguro() {
        return valorSeguro;
    }

    @Column(name = "valor_desp_acess", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desp. Acess.")
    public Double getValorDespAcess() {
        return valorDespAcess;
    }

    @Column(name = "valor_produto", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Produto")
    public Double getValorProduto() {
        return valorProduto;
    }

    @Column(name = "valor_servico", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Servico")
    public Double getValorServico() {
        return valorServico;
    }

    @Column(name = "valor_ipi_isento", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Isento")
    public Double getValorIpiIsento() {
        return valorIpiIsento;
    }

    @Column(name = "valor_ipi_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Outros")
    public Double getValorIpiOutros() {
        return valorIpiOutros;
    }

    @Column(name = "valor_ipi_tributado", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Tributado")
    public Double getValorIpiTributado() {
        return valorIpiTributado;
    }

    @Column(name = "valor_ipi_observacao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Observacao")
    public Double getValorIpiObservacao() {
        return valorIpiObservacao;
    }

    @Column(name = "valor_ipi_industria", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IPI Industria")
    public Double getValorIpiIndustria() {
        return valorIpiIndustria;
    }

    @Column(name = "valor_icms", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS")
    public Double getValorIcms() {
        return valorIcms;
    }

    @Column(name = "valor_icmssa", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Sa.")
    public Double getValorIcmsSa() {
        return valorIcmsSa;
    }

    /**
     * ICMS ST calculation base, kept apart from the ICMS ST amount in valor_icmsst.
     */
    @Column(name = "valor_bc_icmsst", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo ICMS ST")
    public Double getBcIcmsSt() {
        return bcIcmsSt;
    }

    @Column(name = "valor_icmsst", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS ST")
    public Double getValorIcmsSt() {
        return valorIcmsSt;
    }

    @Column(name = "valor_lei10833", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Lei 10833")
    public Double getValorLei10833() {
        return valorLei10833;
    }

    @Column(name = "valor_inss", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS")
    public Double getValorInss() {
        return valorInss;
    }

    @Column(name = "valor_iss", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ISS")
    public Double getValorIss() {
        return valorIss;
    }

    @Column(name = "valor_funrural", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Funrural")
    public Double getValorFunrural() {
        return valorFunrural;
    }

    @Column(name = "valor_pis", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor PIS")
    public Double getValorPis() {
        return valorPis;
    }

    @Column(name = "valor_cofins", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor COFINS")
    public Double getValorCofins() {
        return valorCofins;
    }

    @Column(name = "valor_cont_soc", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Cont. Social")
    public Double getValorContSoc() {
        return valorContSoc;
    }

    @Column(name = "valor_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Outros")
    public Double getValorOutros() {
        return valorOutros;
    }

    @Column(name = "valor_sest_senat", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor SEST SENAT")
    public Double getValorSestSenat() {
        return valorSestSenat;
    }

    @Column(name = "valor_irrf", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IRRF")
    public Double getValorIrrf() {
        return valorIrrf;
    }

    @Column(name = "valor_icms_isento", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Isento")
    public Double getValorIcmsIsento() {
        return valorIcmsIsento;
    }

    @Column(name = "valor_icms_tributado", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Tributado")
    public Double getValorIcmsTributado() {
        return valorIcmsTributado;
    }

    @Column(name = "valor_icms_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor ICMS Outros")
    public Double getValorIcmsOutros() {
        return valorIcmsOutros;
    }

    /**
     * Unlike the other amount columns this one declares precision 4.
     */
    @Column(name = "VALOR_AGREGADO", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Agregado")
    public Double getValorAgregado() {
        return valorAgregado;
    }

    /**
     * Marks the optimistic-lock version: an update made through a stale copy of the order fails
     * instead of overwriting a newer one.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * Required and date-only; the constructor does not fill it, so it must be set before the first
     * save.
     */
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * Required and date-only, and searchable through its query field.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_EMISSAO", nullable = false)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataEmissao", name = "Data Emissão")
    })
    @DinamycReportMethods(name = "Data Emissao")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * Lazy, so the company is a proxy until first touched, and touching it after the session is
     * closed fails.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_ORDEM_COMPRA_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    /**
     * Items are loaded together with the order (LazyCollectionOption.FALSE); saves and updates
     * cascade, and an item removed from the list is deleted. Each item's ordemCompra must point
     * here for the link to be stored.
     */
    @OneToMany(mappedBy = "ordemCompra", cascade = javax.persistence.CascadeType.ALL)
    @LazyCollection(LazyCollectionOption.FALSE)
    @Cascade({CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Item Ordem Compra")
    public List<ItemOrdemCompra> getItemOrdemCompra() {
        return itemOrdemCompra;
    }

    /**
     * Assigning an id changes hashCode and switches equals from identity to id comparison, so do
     * not change it while the order sits in a hash-based set or map.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Passing null is accepted here, but the column is not nullable, so the save would fail.
     */
    public void setFechada(Short fechada) {
        this.fechada = fechada;
    }

    public void setParcelas(String parcelas) {
        this.parcelas = parcelas;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setPessoaContato(String pessoaContato) {
        this.pessoaContato = pessoaContato;
    }

    public void setPrazoEntrega(String prazoEntrega) {
        this.prazoEntrega = prazoEntrega;
    }

    public void setDataPrevFaturamento(Date dataPrevFaturamento) {
        this.dataPrevFaturamento = dataPrevFaturamento;
    }

    public void setDataPrevChegada(Date dataPrevChegada) {
        this.dataPrevChegada = dataPrevChegada;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The persistence layer manages this version value; setting it by hand changes the version
     * compared on the next update.
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Stores the value as given; no other amount is adjusted.
     */
    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public void setValorDespAcess(Double valorDespAcess) {
        this.valorDespAcess = valorDespAcess;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }

    public void setValorServico(Double valorServico) {
        this.valorServico = valorServico;
    }

    public void setValorIpiIsento(Double valorIpiIsento) {
        this.valorIpiIsento = valorIpiIsento;
    }

    public void setValorIpiOutros(Double valorIpiOutros) {
        this.valorIpiOutros = valorIpiOutros;
    }

    public void setValorIpiTributado(Double valorIpiTributado) {
        this.valorIpiTributado = valorIpiTributado;
    }

    public void setValorIpiObservacao(Double valorIpiObservacao) {
        this.valorIpiObservacao = valorIpiObservacao;
    }

    public void setValorIpiIndustria(Double valorIpiIndustria) {
        this.valorIpiIndustria = valorIpiIndustria;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public void setValorIcmsSa(Double valorIcmsSa) {
        this.valorIcmsSa = valorIcmsSa;
    }

    public void setBcIcmsSt(Double bcIcmsSt) {
        this.bcIcmsSt = bcIcmsSt;
    }

    public void setValorIcmsSt(Double valorIcmsSt) {
        this.valorIcmsSt = valorIcmsSt;
    }

    public void setValorLei10833(Double valorLei10833) {
        this.valorLei10833 = valorLei10833;
    }

    public void setValorInss(Double valorInss) {
        this.valorInss = valorInss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    public void setValorFunrural(Double valorFunrural) {
        this.valorFunrural = valorFunrural;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public void setValorContSoc(Double valorContSoc) {
        this.valorContSoc = valorContSoc;
    }

    public void setValorOutros(Double valorOutros) {
        this.valorOutros = valorOutros;
    }

    public void setValorSestSenat(Double valorSestSenat) {
        this.valorSestSenat = valorSestSenat;
    }

    public void setValorIrrf(Double valorIrrf) {
        this.valorIrrf = valorIrrf;
    }

    public void setValorIcmsIsento(Double valorIcmsIsento) {
        this.valorIcmsIsento = valorIcmsIsento;
    }

    public void setValorIcmsTributado(Double valorIcmsTributado) {
        this.valorIcmsTributado = valorIcmsTributado;
    }

    public void setValorIcmsOutros(Double valorIcmsOutros) {
        this.valorIcmsOutros = valorIcmsOutros;
    }

    public void setValorAgregado(Double valorAgregado) {
        this.valorAgregado = valorAgregado;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setCotacao(Cotacao cotacao) {
        this.cotacao = cotacao;
    }

    public void setCotacaoCompra(CotacaoCompra cotacaoCompra) {
        this.cotacaoCompra = cotacaoCompra;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public void setTransportador(Transportador transportador) {
        this.transportador = transportador;
    }

    public void setCondicaoPagamento(CondicoesPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public void setLiberacaoOrdemCompra(LiberacaoOrdemCompra liberacaoOrdemCompra) {
        this.liberacaoOrdemCompra = liberacaoOrdemCompra;
    }

    /**
     * Replacing a loaded collection that has orphan removal with a new list is rejected by
     * Hibernate on flush; clearing and refilling the list from getTitulos() keeps the tracked
     * collection.
     */
    public void setTitulos(List<Titulo> titulos) {
        this.titulos = titulos;
    }

    public void setItemOrdemCompra(List<ItemOrdemCompra> itemOrdemCompra) {
        this.itemOrdemCompra = itemOrdemCompra;
    }

    /**
     * The join table is rewritten from whatever list is set here at the next flush.
     */
    public void setRecepcaoMercadorias(List<RecepcaoMercadorias> recepcaoMercadorias) {
        this.recepcaoMercadorias = recepcaoMercadorias;
    }

    public void setObservacoes(List<ObservacaoOrdemCompra> observacoes) {
        this.observacoes = observacoes;
    }

    @Override
    public String toString() {
        // Unsaved orders have no id yet and fall back to Object's class-name-and-hash text; saved
        // ones read "Ordem de compra numero: " followed by the id, e.g. "Ordem de compra numero:
        // 42".
        return this.identificador != null ? "Ordem de compra numero: " + this.identificador : super.toString();
    }

    /**
     * Reads the id through getters, so a lazy Hibernate proxy of OrdemCompra, which passes the
     * instanceof check, is compared by its id like a loaded instance.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof OrdemCompra)) {
            return false;
        }
        OrdemCompra castOther = (OrdemCompra) other;
        // Both ids present: equal only when the Long values match, so two instances loaded in
        // separate sessions with id 7 are equal.
        if (getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        // If either id is null, Object.equals applies, so an unsaved order equals only itself, and
        // a saved order never equals an unsaved one.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 with multiplier 37: a null id gives 17 * 37 = 629, so every
        // unsaved order shares that hash, and id 5 gives 629 + Long.hashCode(5) = 634. The hash
        // changes once the id is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Due dates own the link through their ordemCompra property; they are not fetched eagerly,
     * cascade all operations, and are deleted when removed from the list.
     */
    @OneToMany(mappedBy = "ordemCompra")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Vencimentos Ordem Compra")
    public List<OrdemCompraVencimentos> getVencimentosOrdemCompra() {
        return vencimentosOrdemCompra;
    }

    /**
     * Same collection rule as setTitulos applies, because this list also deletes orphans.
     */
    public void setVencimentosOrdemCompra(List<OrdemCompraVencimentos> vencimentosOrdemCompra) {
        this.vencimentosOrdemCompra = vencimentosOrdemCompra;
    }

    /**
     * Nullable column, though the constructor starts it at 0.
     */
    @Column(name = "prazo_max_entrega_itens")
    @DinamycReportMethods(name = "Prazo Maximo Entrega itens")
    public Long getPrazoMaxEntregaItens() {
        return prazoMaxEntregaItens;
    }

    public void setPrazoMaxEntregaItens(Long prazoMaxEntregaItens) {
        this.prazoMaxEntregaItens = prazoMaxEntregaItens;
    }

    /**
     * Not nullable, unlike the discount and accessory percentages; the constructor's 0.0 keeps a
     * new order valid.
     */
    @Column(name = "PERC_FRETE_INF", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Perc. Frete Informado")
    public Double getPercFreteInf() {
        return percFreteInf;
    }

    public void setPercFreteInf(Double percFreteInf) {
        this.percFreteInf = percFreteInf;
    }

    @Column(name = "VALOR_FRETE_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete Informado")
    public Double getValorFreteInf() {
        return valorFreteInf;
    }

    public void setValorFreteInf(Double valorFreteInf) {
        this.valorFreteInf = valorFreteInf;
    }

    /**
     * Nullable column, so setting it to null still saves.
     */
    @Column(name = "PERC_DESCONTO_INF", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Desconto Informado")
    public Double getPercDescontoInf() {
        return percDescontoInf;
    }

    public void setPercDescontoInf(Double percDescontoInf) {
        this.percDescontoInf = percDescontoInf;
    }

    @Column(name = "VALOR_DESCONTO_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto Informado")
    public Double getValorDescontoInf() {
        return valorDescontoInf;
    }

    public void setValorDescontoInf(Double valorDescontoInf) {
        this.valorDescontoInf = valorDescontoInf;
    }

    /**
     * Not nullable, like the freight percentage.
     */
    @Column(name = "PERC_SEGURO_INF", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Perc.  Seguro Informado")
    public Double getPercSeguroInf() {
        return percSeguroInf;
    }

    public void setPercSeguroInf(Double percSeguroInf) {
        this.percSeguroInf = percSeguroInf;
    }

    @Column(name = "VALOR_SEGURO_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro Informado")
    public Double getValorSeguroInf() {
        return valorSeguroInf;
    }

    public void setValorSeguroInf(Double valorSeguroInf) {
        this.valorSeguroInf = valorSeguroInf;
    }

    @Column(name = "PERC_DESP_ACESSORIA_INF", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Despesa Acessoria Informado")
    public Double getPercDespAcessoriaInf() {
        return percDespAcessoriaInf;
    }

    public void setPercDespAcessoriaInf(Double percDespAcessoriaInf) {
        this.percDespAcessoriaInf = percDespAcessoriaInf;
    }

    @Column(name = "VALOR_DESP_ACESSORIA_INF", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Despesa Acessoria Informado")
    public Double getValorDespAcessoriaInf() {
        return valorDespAcessoriaInf;
    }

    public void setValorDespAcessoriaInf(Double valorDespAcessoriaInf) {
        this.valorDespAcessoriaInf = valorDespAcessoriaInf;
    }

    /**
     * The report label matches that of the TipoFrete link, so the two appear under the same name
     * in reports.
     */
    @Column(name = "tipo_frete_inf")
    @DinamycReportMethods(name = "Tipo Frete")
    public Short getTipoFreteInf() {
        return tipoFreteInf;
    }

    public void setTipoFreteInf(Short tipoFreteInf) {
        this.tipoFreteInf = tipoFreteInf;
    }

    @Column(name = "tipo_seguro_inf")
    @DinamycReportMethods(name = "Tipo Seguro")
    public Short getTipoSeguroInf() {
        return tipoSeguroInf;
    }

    public void setTipoSeguroInf(Short tipoSeguroInf) {
        this.tipoSeguroInf = tipoSeguroInf;
    }

    @Column(name = "tipo_desp_acess_inf")
    @DinamycReportMethods(name = "Tipo Desp. Acessorias")
    public Short getTipoDespAcessInf() {
        return tipoDespAcessInf;
    }

    public void setTipoDespAcessInf(Short tipoDespAcessInf) {
        this.tipoDespAcessInf = tipoDespAcessInf;
    }

    @Column(name = "tipo_desconto_inf")
    @DinamycReportMethods(name = "Tipo Desconto")
    public Short getTipoDescontoInf() {
        return tipoDescontoInf;
    }

    public void setTipoDescontoInf(Short tipoDescontoInf) {
        this.tipoDescontoInf = tipoDescontoInf;
    }

    /**
     * Not nullable; the constructor's 0.0 satisfies it for a new order.
     */
    @Column(name = "VALOR_PIS_ST", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Pis ST")
    public Double getValorPisST() {
        return valorPisST;
    }

    public void setValorPisST(Double valorPisST) {
        this.valorPisST = valorPisST;
    }

    @Column(name = "VALOR_COFINS_ST", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Cofins ST")
    public Double getValorCofinsST() {
        return valorCofinsST;
    }

    public void setValorCofinsST(Double valorCofinsST) {
        this.valorCofinsST = valorCofinsST;
    }

    /**
     * Up to 500 characters; the constructor does not fill it, so it stays null unless a reason is
     * set.
     */
    @Column(name = "MOTIVO_CANCELAMENTO", length = 500)
    @DinamycReportMethods(name = "Motivo Cancelamento")
    public String getMotivoCancelamento() {
        return motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    /**
     * Emails are fetched lazily with a separate SELECT, cascade all operations, and are deleted
     * when removed from the list.
     */
    @Fetch(FetchMode.SELECT)
    @OneToMany(mappedBy = "ordemCompra", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Emails Ordem Compra")
    public List<EmailsOrdemCompra> getEmailsOrdemCompra() {
        return emailsOrdemCompra;
    }

    /**
     * Same collection rule as setTitulos applies, because this list also deletes orphans.
     */
    public void setEmailsOrdemCompra(List<EmailsOrdemCompra> emailsOrdemCompra) {
        this.emailsOrdemCompra = emailsOrdemCompra;
    }

	/**
	 * Declared next to its accessors rather than with the other fields; it is mapped the same way
	 * through the getter below.
	 */
	private MeioPagamento meioPagamento;

	/**
	 * Lazy optional link: the payment means is a proxy until first used and cannot be read once
	 * the session has closed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_ORDEM_COMPRA_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	private StatusOrdemCompra statusOrdemCompra;

	/**
	 * Lazy optional link with its own join column; reading it after the session has closed fails
	 * like the other lazy links.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_ORDEM_COMPRA")
	@ForeignKey(name = "FK_ORDEM_COM_STA_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Status Ordem Compra")
	public StatusOrdemCompra getStatusOrdemCompra() {
		return statusOrdemCompra;
	}

	public void setStatusOrdemCompra(StatusOrdemCompra statusOrdemCompra) {
		this.statusOrdemCompra = statusOrdemCompra;
	}

	private ClassificacaoOC classificacaoOC;

	/**
	 * Lazy optional classification link, mapped like the payment means and status above.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_OC")
	@ForeignKey(name = "FK_ORDEM_COM_CLASSIFICACAO_OC")
	@DinamycReportMethods(name = "Classificação OC")
	public ClassificacaoOC getClassificacaoOC() {
		return classificacaoOC;
	}

	public void setClassificacaoOC(ClassificacaoOC classificacaoOC) {
		this.classificacaoOC = classificacaoOC;
	}
}
