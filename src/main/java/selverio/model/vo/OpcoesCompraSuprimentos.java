/*
 * Holds one row of purchase and supply settings. The row has numeric option columns, limits and a
 * day count, plus many-to-one links to a company, operation natures, payment conditions, a cost
 * centre, a stock centre, a product, purchase-need and quotation situations, an order status, an
 * order classification and a business intelligence entry. Mapping sits on the getters, so the
 * provider reads and writes through the accessors, and properties declared further down are mapped
 * like those at the top. The constructor and field initializers give some options a starting
 * value; the rest start null. Equality follows the identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_compra_suprimentos")
@QueryClassFinder(name = "Opções Compra Suprimentos")
@DinamycReportClass(name = "Opcoes Compra Suprimentos")
public class OpcoesCompraSuprimentos implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    /**
     * These Short option columns get their start values in the constructor, not here.
     */
    private Short ordemCompraSimp;
    private Short utilizarLiberacaoEspecie;
    private Short utilizarModeloFichaConfNFTerceiros;
    private Short utilizaConferenciaNFTerceiros;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Produto produto;
    private CentroCusto centroCustoNecessidadeCompra;
    private NaturezaOperacao naturezaOperacao;
    private NaturezaOperacao naturezaOperacaoImpCTe;
    private CondicoesPagamento condicoesPagamento;
    /**
     * This field is initialised here rather than in the constructor, so a new instance still
     * starts at 0.
     */
    private Short usarLibNecessidadeCompra = 0;
    private Short liberarOCGeradaCotacao;
    private NaturezaOperacao naturezaOperacaoDevolucao;
    private CondicoesPagamento condicoesPagamentoDevolucao;
    private CentroEstoque centroEstoqueDevolucao;
    private Short alterarNrSeqItemCompraNaEdicao;
    private Short tipoBaixaTitProvisionadoOC;
    private Short estoqueProvisao;
    private Short tituloProvisao;
    private Short naoGerarFiscal;
    private Short naoGerarContabil;
    private BusinessIntelligence biOrdemCompraEmail;

    /**
     * Sets eleven option columns to 0, so a new settings row inserts 0 for them unless a setter
     * changes the value first. Options declared lower in the class are not touched here and start
     * null, except the two Double limits, which start at 0.0.
     */
    public OpcoesCompraSuprimentos() {
        this.utilizarModeloFichaConfNFTerceiros = 0;
        this.utilizaConferenciaNFTerceiros = 0;
        this.ordemCompraSimp = 0;
        this.liberarOCGeradaCotacao = 0;
        this.alterarNrSeqItemCompraNaEdicao = 0;
        this.utilizarLiberacaoEspecie = 0;
        this.tipoBaixaTitProvisionadoOC = 0;
        this.estoqueProvisao = 0;
        this.tituloProvisao = 0;
        this.naoGerarFiscal = 0;
        this.naoGerarContabil = 0;
    }

    /**
     * When the entity is persisted, the identifier comes from the GEN_opcoes_compra_suprimentos
     * sequence through the generator named "sequence". The query finder lists it as Identificador
     * for searches.
     */
    @Id
    @Column(name = "ID_opcoes_compra_suprimentos")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_compra_suprimentos")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * The column is mapped as a DATE, so the time of day on the value is not stored.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * As the version property, this is set by the provider on each update and compared with the
     * stored row. An update made from a stale copy fails with an optimistic lock error.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * No fetch type is given, so this many-to-one loads eagerly with the settings row. The query
     * finder searches it through the path empresa.pessoa.nome, which walks from the company to its
     * person's name.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Nome da Empresa") })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRIM_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    @Column(name = "ordem_compra_simp")
    @DinamycReportMethods(name = "Ordem Compra Simplificada")
    public Short getOrdemCompraSimp() {
        return ordemCompraSimp;
    }

    /**
     * This link also loads eagerly. NaturezaOperacao is referenced from three separate columns in
     * this entity, each with its own foreign key, so one nature may fill several of these roles.
     */
    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao")
    @DinamycReportMethods(name = "Natureza Operacao pref. Compras")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRIM_NAT_OPE")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    @Column(name = "utiliza_conf_nf_terc")
    @DinamycReportMethods(name = "Utiliza Conferencia Nota Terceiros")
    public Short getUtilizaConferenciaNFTerceiros() {
        return utilizaConferenciaNFTerceiros;
    }

    /**
     * This column is separate from id_natureza_operacao, so the nature reported for CTe import can
     * differ from the general one or be the same row.
     */
    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao_imp_cte")
    @DinamycReportMethods(name = "Natureza Operacao ao Importar CTe")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRI_NAT_IM_C")
    public NaturezaOperacao getNaturezaOperacaoImpCTe() {
        return naturezaOperacaoImpCTe;
    }

    /**
     * This product link loads eagerly with the row; a null column leaves the property null.
     */
    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto/Item ao importar CTe XML")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRI_PRODUTO")
    public Produto getProduto() {
        return produto;
    }

    /**
     * The property is named condicoesPagamento but lives in column ID_COND_PAG_IMP_CTE. Entity
     * queries use the property name; native SQL uses the column name.
     */
    @ManyToOne
    @JoinColumn(name = "ID_COND_PAG_IMP_CTE")
    @DinamycReportMethods(name = "Condicoes Pagamento")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRI_COND_PAG")
    public CondicoesPagamento getCondicoesPagamento() {
        return condicoesPagamento;
    }

    @Column(name = "utilizar_liberacao_especie")
    @DinamycReportMethods(name = "Utilizar Liberação por Especie")
    public Short getUtilizarLiberacaoEspecie() {
        return utilizarLiberacaoEspecie;
    }

    @Column(name = "utiliza_mod_ficha_conf_nf_terc")
    @DinamycReportMethods(name = "Utiliza Modelo Ficha Conf.Nota Terceiros")
    public Short getUtilizarModeloFichaConfNFTerceiros() {
        return utilizarModeloFichaConfNFTerceiros;
    }

    /**
     * This cost centre link loads eagerly and is stored in ID_CENTRO_CUSTO_NECESS_COMPRA.
     */
    @ManyToOne
    @JoinColumn(name = "ID_CENTRO_CUSTO_NECESS_COMPRA")
    @DinamycReportMethods(name = "Centro Custo Necessidade Compra")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUPRIMENTOS_CC")
    public CentroCusto getCentroCustoNecessidadeCompra() {
        return centroCustoNecessidadeCompra;
    }

    /**
     * The setters perform no checks, so null is accepted for every property, including the options
     * that the constructor set to 0.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setOrdemCompraSimp(Short ordemCompraSimp) {
        this.ordemCompraSimp = ordemCompraSimp;
    }

    public void setUtilizarLiberacaoEspecie(Short utilizarLiberacaoEspecie) {
        this.utilizarLiberacaoEspecie = utilizarLiberacaoEspecie;
    }

    public void setUtilizarModeloFichaConfNFTerceiros(Short utilizarModeloFichaConfNFTerceiros) {
        this.utilizarModeloFichaConfNFTerceiros = utilizarModeloFichaConfNFTerceiros;
    }

    public void setUtilizaConferenciaNFTerceiros(Short utilizaConferenciaNFTerceiros) {
        this.utilizaConferenciaNFTerceiros = utilizaConferenciaNFTerceiros;
    }

    /**
     * A value set here becomes the version that the next update is checked against, so changing it
     * by hand can make that update fail.
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public void setNaturezaOperacaoImpCTe(NaturezaOperacao naturezaOperacaoImpCTe) {
        this.naturezaOperacaoImpCTe = naturezaOperacaoImpCTe;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
        this.condicoesPagamento = condicoesPagamento;
    }

    public void setCentroCustoNecessidadeCompra(CentroCusto centroCustoNecessidadeCompra) {
        this.centroCustoNecessidadeCompra = centroCustoNecessidadeCompra;
    }

    @Column(name = "usar_lib_necessidade_compra")
    @DinamycReportMethods(name = "Usar Liberacao Necessidade Compra")
    public Short getUsarLibNecessidadeCompra() {
        return usarLibNecessidadeCompra;
    }

    /**
     * Accepts null, which then overrides the 0 this field starts with.
     */
    public void setUsarLibNecessidadeCompra(Short usarLibNecessidadeCompra) {
        this.usarLibNecessidadeCompra = usarLibNecessidadeCompra;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so comparing with null returns false before any cast.
        if (!(other instanceof OpcoesCompraSuprimentos))
            return false;
        OpcoesCompraSuprimentos castOther = (OpcoesCompraSuprimentos) other;
        // Example: two instances with identifier 7 compare equal even as different objects. If
        // either identifier is null, the check falls back to Object.equals, so an unsaved instance
        // equals only itself.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Only the identifier is hashed, so instances equal by identifier hash alike, and all
        // instances with a null identifier share one hash value.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "liberar_oc_ger_cotacao")
    @DinamycReportMethods(name = "Liberar OC gerada pela cotacao")
    public Short getLiberarOCGeradaCotacao() {
        return liberarOCGeradaCotacao;
    }

    public void setLiberarOCGeradaCotacao(Short liberarOCGeradaCotacao) {
        this.liberarOCGeradaCotacao = liberarOCGeradaCotacao;
    }

    /**
     * This link is lazy, so the getter may return a proxy that loads on first access and needs an
     * open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NAT_OPERACAO_DEVOLUCAO")
    @DinamycReportMethods(name = "Condicoes Pagamento Devolucao")
    @ForeignKey(name = "FK_OPCOES_COMPRA_NAT_OP_DEV")
    public NaturezaOperacao getNaturezaOperacaoDevolucao() {
        return naturezaOperacaoDevolucao;
    }

    public void setNaturezaOperacaoDevolucao(NaturezaOperacao naturezaOperacaoDevolucao) {
        this.naturezaOperacaoDevolucao = naturezaOperacaoDevolucao;
    }

    /**
     * This link is also lazy and is stored in its own column, independent of the payment condition
     * used for CTe import.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COND_PAGAMENTO_DEVOLUCAO")
    @DinamycReportMethods(name = "Condicoes Pagamento Devolucao")
    @ForeignKey(name = "FK_OPCOES_COMPRA_COND_PAG_DEV")
    public CondicoesPagamento getCondicoesPagamentoDevolucao() {
        return condicoesPagamentoDevolucao;
    }

    public void setCondicoesPagamentoDevolucao(CondicoesPagamento condicoesPagamentoDevolucao) {
        this.condicoesPagamentoDevolucao = condicoesPagamentoDevolucao;
    }

    /**
     * The stock centre link is lazy and loads on first access within a session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DEVOLUCAO")
    @DinamycReportMethods(name = "Centro Estoque Devolucao")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUP_CENTRO_EST")
    public CentroEstoque getCentroEstoqueDevolucao() {
        return centroEstoqueDevolucao;
    }

    public void setCentroEstoqueDevolucao(CentroEstoque centroEstoqueDevolucao) {
        this.centroEstoqueDevolucao = centroEstoqueDevolucao;
    }

    @Column(name = "alterar_nr_seq_item_compra")
    @DinamycReportMethods(name = "Alterar Nr. Sequencial do Item Compra na Edicao")
    public Short getAlterarNrSeqItemCompraNaEdicao() {
        return alterarNrSeqItemCompraNaEdicao;
    }

    public void setAlterarNrSeqItemCompraNaEdicao(Short alterarNrSeqItemCompraNaEdicao) {
        this.alterarNrSeqItemCompraNaEdicao = alterarNrSeqItemCompraNaEdicao;
    }

    /**
     * This option starts at 0 from the constructor and is kept as a plain number.
     */
    @Column(name = "tipo_baixa_tit_prov_oc")
    @DinamycReportMethods(name = "Tipo Baixa Tit Prov OC")
    public Short getTipoBaixaTitProvisionadoOC() {
        return tipoBaixaTitProvisionadoOC;
    }

    public void setTipoBaixaTitProvisionadoOC(Short tipoBaixaTitProvisionadoOC) {
        this.tipoBaixaTitProvisionadoOC = tipoBaixaTitProvisionadoOC;
    }

    /**
     * Starts at 0 from the constructor, as does the title option below.
     */
    @Column(name = "estoque_provisao")
    @DinamycReportMethods(name = "Gerar Estoque Provisionado")
    public Short getEstoqueProvisao() {
        return estoqueProvisao;
    }

    public void setEstoqueProvisao(Short estoqueProvisao) {
        this.estoqueProvisao = estoqueProvisao;
    }

    @Column(name = "titulo_provisao")
    @DinamycReportMethods(name = "Gerar Titulo Provisionado")
    public Short getTituloProvisao() {
        return tituloProvisao;
    }

    public void setTituloProvisao(Short tituloProvisao) {
        this.tituloProvisao = tituloProvisao;
    }

    /**
     * Both this option and the one below start at 0 and are stored in their own columns.
     */
    @Column(name = "nao_gerar_fiscal")
    @DinamycReportMethods(name = "Nao Gerar Fiscal")
    public Short getNaoGerarFiscal() {
        return naoGerarFiscal;
    }

    public void setNaoGerarFiscal(Short naoGerarFiscal) {
        this.naoGerarFiscal = naoGerarFiscal;
    }

    @Column(name = "nao_gerar_contabil")
    @DinamycReportMethods(name = "Nao Gerar Contabil")
    public Short getNaoGerarContabil() {
        return naoGerarContabil;
    }

    public void setNaoGerarContabil(Short naoGerarContabil) {
        this.naoGerarContabil = naoGerarContabil;
    }

    /**
     * targetEntity names the same type as the return value. The link is lazy, so the entry loads
     * only when first read.
     */
    @ManyToOne(targetEntity = BusinessIntelligence.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BI_ORDEM_COMPRA_EMAIL")
    @DinamycReportMethods(name = "BI Ordem Compra E-mail")
    @ForeignKey(name = "FK_OPCOES_COMPRA_SUP_BI_OC_EMAI")
    public BusinessIntelligence getBiOrdemCompraEmail() {
        return biOrdemCompraEmail;
    }

    public void setBiOrdemCompraEmail(BusinessIntelligence biOrdemCompraEmail) {
        this.biOrdemCompraEmail = biOrdemCompraEmail;
    }

	/**
	 * Options declared from here on are not set in the constructor, so they start null and insert
	 * NULL unless a setter fills them. The exceptions are the two Double limits, initialised to
	 * 0.0.
	 */
	private Short atualizarDataNFLiberacao;
	private Integer diasValidadeCotCompras;
	private Double difLimiteArredEntrada = 0.0;
	private Short exibirNecCompraOutrosUs;
	private Short liberacaoEstoque;
	private Short liberacaoFinanceiro;
	private Short liberacaoFiscal;
	private Short liberacaoQualidade;
	private Short naoSugAutoModFiscalCotCompras;
	private Short naoSugCustoAutoCotCompras;
	private Short replicarObsGrupoNecessidadeCotacao;
	private Short replicarObsNecessidadeCotacao;
	private SituacaoCotacaoCompra situacaoCotacaoCompraCadastro;
	private SituacaoCotacaoCompra situacaoCotacaoCompraGerarOC;
	private SituacaoNecessidadeCompra situacaoNecessidadeCadastro;
	private SituacaoNecessidadeCompra situacaoNecessidadeCotacao;
	private SituacaoNecessidadeCompra situacaoNecessidadeOrdemCompra;
	private Short usarDtEmissaoPrevChegada;
	private Short utilizarSomenteLibSel;
	private Double valorMinBloqTit = 0.0;

	@Column(name = "ATUALIZAR_DATA_NF_LIBERACAO")
	@DinamycReportMethods(name = "Atualizar Data NFLiberacao")
	public Short getAtualizarDataNFLiberacao() {
		return atualizarDataNFLiberacao;
	}

	public void setAtualizarDataNFLiberacao(Short atualizarDataNFLiberacao) {
		this.atualizarDataNFLiberacao = atualizarDataNFLiberacao;
	}

	/**
	 * This is an integer day count, null until set.
	 */
	@Column(name = "DIAS_VALIDADE_COT_COMPRAS")
	@DinamycReportMethods(name = "Dias Validade Cot Compras")
	public Integer getDiasValidadeCotCompras() {
		return diasValidadeCotCompras;
	}

	public void setDiasValidadeCotCompras(Integer diasValidadeCotCompras) {
		this.diasValidadeCotCompras = diasValidadeCotCompras;
	}

	/**
	 * Precision and scale only describe the column for schema generation; the mapping does not
	 * round the Java Double.
	 */
	@Column(name = "DIF_LIMITE_ARRED_ENTRADA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Dif Limite Arred Entrada")
	public Double getDifLimiteArredEntrada() {
		return difLimiteArredEntrada;
	}

	public void setDifLimiteArredEntrada(Double difLimiteArredEntrada) {
		this.difLimiteArredEntrada = difLimiteArredEntrada;
	}

	@Column(name = "EXIBIR_NEC_COMPRA_OUTROS_US")
	@DinamycReportMethods(name = "Exibir Nec Compra Outros Us")
	public Short getExibirNecCompraOutrosUs() {
		return exibirNecCompraOutrosUs;
	}

	public void setExibirNecCompraOutrosUs(Short exibirNecCompraOutrosUs) {
		this.exibirNecCompraOutrosUs = exibirNecCompraOutrosUs;
	}

	/**
	 * Each liberation option is its own nullable column; leaving one null stores NULL, not 0.
	 */
	@Column(name = "LIBERACAO_ESTOQUE")
	@DinamycReportMethods(name = "Liberacao Estoque")
	public Short getLiberacaoEstoque() {
		return liberacaoEstoque;
	}

	public void setLiberacaoEstoque(Short liberacaoEstoque) {
		this.liberacaoEstoque = liberacaoEstoque;
	}

	@Column(name = "LIBERACAO_FINANCEIRO")
	@DinamycReportMethods(name = "Liberacao Financeiro")
	public Short getLiberacaoFinanceiro() {
		return liberacaoFinanceiro;
	}

	public void setLiberacaoFinanceiro(Short liberacaoFinanceiro) {
		this.liberacaoFinanceiro = liberacaoFinanceiro;
	}

	@Column(name = "LIBERACAO_FISCAL")
	@DinamycReportMethods(name = "Liberacao Fiscal")
	public Short getLiberacaoFiscal() {
		return liberacaoFiscal;
	}

	public void setLiberacaoFiscal(Short liberacaoFiscal) {
		this.liberacaoFiscal = liberacaoFiscal;
	}

	@Column(name = "LIBERACAO_QUALIDADE")
	@DinamycReportMethods(name = "Liberacao Qualidade")
	public Short getLiberacaoQualidade() {
		return liberacaoQualidade;
	}

	public void setLiberacaoQualidade(Short liberacaoQualidade) {
		this.liberacaoQualidade = liberacaoQualidade;
	}

	/**
	 * Like the other options in this group, this one is null on a new instance.
	 */
	@Column(name = "NAO_SUG_AUTO_MOD_FIS_COT_COMPR")
	@DinamycReportMethods(name = "Nao Sug Auto Mod Fiscal Cot Compras")
	public Short getNaoSugAutoModFiscalCotCompras() {
		return naoSugAutoModFiscalCotCompras;
	}

	public void setNaoSugAutoModFiscalCotCompras(Short naoSugAutoModFiscalCotCompras) {
		this.naoSugAutoModFiscalCotCompras = naoSugAutoModFiscalCotCompras;
	}

	@Column(name = "NAO_SUG_CUSTO_AUTO_COT_COMPRAS")
	@DinamycReportMethods(name = "Nao Sug Custo Auto Cot Compras")
	public Short getNaoSugCustoAutoCotCompras() {
		return naoSugCustoAutoCotCompras;
	}

	public void setNaoSugCustoAutoCotCompras(Short naoSugCustoAutoCotCompras) {
		this.naoSugCustoAutoCotCompras = naoSugCustoAutoCotCompras;
	}

	/**
	 * The group and single-need observation options are separate columns and can be set
	 * independently.
	 */
	@Column(name = "REPLIC_OBS_GRUPO_NECES_COTACAO")
	@DinamycReportMethods(name = "Replicar Obs Grupo Necessidade Cotacao")
	public Short getReplicarObsGrupoNecessidadeCotacao() {
		return replicarObsGrupoNecessidadeCotacao;
	}

	public void setReplicarObsGrupoNecessidadeCotacao(Short replicarObsGrupoNecessidadeCotacao) {
		this.replicarObsGrupoNecessidadeCotacao = replicarObsGrupoNecessidadeCotacao;
	}

	@Column(name = "REPLICAR_OBS_NECESSIDA_COTACAO")
	@DinamycReportMethods(name = "Replicar Obs Necessidade Cotacao")
	public Short getReplicarObsNecessidadeCotacao() {
		return replicarObsNecessidadeCotacao;
	}

	public void setReplicarObsNecessidadeCotacao(Short replicarObsNecessidadeCotacao) {
		this.replicarObsNecessidadeCotacao = replicarObsNecessidadeCotacao;
	}

	/**
	 * Two links point to SituacaoCotacaoCompra from separate columns, so these two roles may hold
	 * different situations or the same one. Both are lazy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_COT_COMPRA_CADASTRO")
	@ForeignKey(name = "FK_OPC_COM_SUP_SIT_COT_COM_CAD")
	@DinamycReportMethods(name = "Situacao Cotacao Compra Cadastro")
	public SituacaoCotacaoCompra getSituacaoCotacaoCompraCadastro() {
		return situacaoCotacaoCompraCadastro;
	}

	public void setSituacaoCotacaoCompraCadastro(SituacaoCotacaoCompra situacaoCotacaoCompraCadastro) {
		this.situacaoCotacaoCompraCadastro = situacaoCotacaoCompraCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_COT_COMPRA_GERAR_OC")
	@ForeignKey(name = "FK_OPC_COM_SUP_SIT_COT_COM_GER_")
	@DinamycReportMethods(name = "Situacao Cotacao Compra Gerar OC")
	public SituacaoCotacaoCompra getSituacaoCotacaoCompraGerarOC() {
		return situacaoCotacaoCompraGerarOC;
	}

	public void setSituacaoCotacaoCompraGerarOC(SituacaoCotacaoCompra situacaoCotacaoCompraGerarOC) {
		this.situacaoCotacaoCompraGerarOC = situacaoCotacaoCompraGerarOC;
	}

	/**
	 * Three links point to SituacaoNecessidadeCompra from separate columns, one per role; each
	 * loads lazily and may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_NEC_COMPRA_CADASTRO")
	@ForeignKey(name = "FK_OPC_COM_SUPRI_SIT_NECES_CAD")
	@DinamycReportMethods(name = "Situacao Necessidade Cadastro")
	public SituacaoNecessidadeCompra getSituacaoNecessidadeCadastro() {
		return situacaoNecessidadeCadastro;
	}

	public void setSituacaoNecessidadeCadastro(SituacaoNecessidadeCompra situacaoNecessidadeCadastro) {
		this.situacaoNecessidadeCadastro = situacaoNecessidadeCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_NEC_COMPRA_COTACAO")
	@ForeignKey(name = "FK_OPC_COM_SUP_SIT_NECES_COTAC")
	@DinamycReportMethods(name = "Situacao Necessidade Cotacao")
	public SituacaoNecessidadeCompra getSituacaoNecessidadeCotacao() {
		return situacaoNecessidadeCotacao;
	}

	public void setSituacaoNecessidadeCotacao(SituacaoNecessidadeCompra situacaoNecessidadeCotacao) {
		this.situacaoNecessidadeCotacao = situacaoNecessidadeCotacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_NEC_COMPRA_ORD_COMPRA")
	@ForeignKey(name = "FK_OPC_COM_SUP_SIT_NEC_ORD_COM")
	@DinamycReportMethods(name = "Situacao Necessidade Ordem Compra")
	public SituacaoNecessidadeCompra getSituacaoNecessidadeOrdemCompra() {
		return situacaoNecessidadeOrdemCompra;
	}

	public void setSituacaoNecessidadeOrdemCompra(SituacaoNecessidadeCompra situacaoNecessidadeOrdemCompra) {
		this.situacaoNecessidadeOrdemCompra = situacaoNecessidadeOrdemCompra;
	}

	@Column(name = "USAR_DT_EMISSAO_PREV_CHEGADA")
	@DinamycReportMethods(name = "Usar Dt Emissao Prev Chegada")
	public Short getUsarDtEmissaoPrevChegada() {
		return usarDtEmissaoPrevChegada;
	}

	public void setUsarDtEmissaoPrevChegada(Short usarDtEmissaoPrevChegada) {
		this.usarDtEmissaoPrevChegada = usarDtEmissaoPrevChegada;
	}

	@Column(name = "UTILIZAR_SOMENTE_LIB_SEL")
	@DinamycReportMethods(name = "Utilizar Somente Lib Sel")
	public Short getUtilizarSomenteLibSel() {
		return utilizarSomenteLibSel;
	}

	public void setUtilizarSomenteLibSel(Short utilizarSomenteLibSel) {
		this.utilizarSomenteLibSel = utilizarSomenteLibSel;
	}

	/**
	 * As with the rounding limit, precision and scale shape only the column definition. The value
	 * starts at 0.0.
	 */
	@Column(name = "VALOR_MIN_BLOQ_TIT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Min Bloq Tit")
	public Double getValorMinBloqTit() {
		return valorMinBloqTit;
	}

	public void setValorMinBloqTit(Double valorMinBloqTit) {
		this.valorMinBloqTit = valorMinBloqTit;
	}

	/**
	 * This field is declared next to its accessors; property access maps it the same way as the
	 * fields at the top.
	 */
	private StatusOrdemCompra statusOCGerada;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_OC_GERADA")
	@ForeignKey(name = "FK_OPC_COM_SUPRI_STA_OC_GERADA")
	@DinamycReportMethods(name = "Status OCGerada")
	public StatusOrdemCompra getStatusOCGerada() {
		return statusOCGerada;
	}

	public void setStatusOCGerada(StatusOrdemCompra statusOCGerada) {
		this.statusOCGerada = statusOCGerada;
	}

	private ClassificacaoOC classificacaoGerarOC;

	/**
	 * This link is lazy, and the order classification loads on first access within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_GERAR_OC")
	@ForeignKey(name = "FK_OPC_COM_SUPRI_CLASS_GER_OC")
	@DinamycReportMethods(name = "Classificação Gerar OC")
	public ClassificacaoOC getClassificacaoGerarOC() {
		return classificacaoGerarOC;
	}

	public void setClassificacaoGerarOC(ClassificacaoOC classificacaoGerarOC) {
		this.classificacaoGerarOC = classificacaoGerarOC;
	}
}
