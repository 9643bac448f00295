/*
 * Holds one row of order-taking settings for commerce orders as a Hibernate entity stored in
 * OPCOES_PEDIDO_COMERCIO. The settings include numeric Short flags, percentage limits, single
 * references to related entities and lists of related groups, users, products and child option
 * rows. Hibernate reads and writes every value through the annotated getter and setter pairs. The
 * constructor gives every scalar setting a zero default and every list an empty instance, so only
 * the references and dates start as null. Equality and hashing follow the generated identifier,
 * and a Timestamp version column guards concurrent updates.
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
import org.hibernate.annotations.IndexColumn;

/**
 * The mapping annotations sit on the getters rather than the fields, so Hibernate uses property
 * access: it loads rows by calling the setters and flushes by calling the getters. A setter that
 * did more than assign would therefore also run on every load. The class-level finder and report
 * annotations give the entity the display name used by those annotation readers.
 */
@Entity
@Table(name = "OPCOES_PEDIDO_COMERCIO")
@QueryClassFinder(name = "Opcoes Pedido Comercio")
@DinamycReportClass(name = "Opcoes Pedido Comercio")
public class OpcoesPedidoComercio implements Serializable {

    /**
     * Stays null until Hibernate assigns it from the sequence when the entity is first saved;
     * equals and hashCode both depend on it.
     */
    private Long identificador;
    private Integer formatoImpressaoRomaneio;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private CategoriaPessoa categoriaPessoaPadrao;
    private BusinessIntelligence businessIntelligenceRomaneio; 
    private CondicoesPagamento condicoesPagamentoPadrao;
    /**
     * This and every other Short option below starts at 0 from the constructor, so a new instance
     * never writes null into these columns.
     */
    private Short obrigarCartaoConsumo;
    private List<OpcoesPedComSitItemPed> opcoesSituacaoItemPed;
    /**
     * Unlike the other lists, this one gets its empty ArrayList here at the declaration, and the
     * constructor leaves it alone.
     */
    private List<Grupo> grupoConfimarPed = new ArrayList<Grupo>();
    private List<Grupo> grupoCancelaItemPed;
    private List<OpcoesPedComercioProd> produtosPreferencias;
    /**
     * Both percentages start at 0.0 from the constructor, and the acrescimo column is mapped as
     * not nullable.
     */
    private Double percentualDesconto;
    private Double percentualAcrescimo;
    private Short exibirEstoquePedido;
    private Short exibirIdentificadorPedido;
    private Short exibirNumeroCartao;
    private Short exibirNomeCliente;
    private Short exibirDataEntrada;
    private Short avisarCnpjCpf;
    private Short avisarDataNascimento;
    private Short avisarRG;
    private Short avisarEmail;
    private Short alterarValorUnitarioItem;
    private List<Produto> produtosSugeridos;
    private List<Usuario> usuariosLiberacao;
    /**
     * Starts at 0.0 from the constructor like the other Double settings.
     */
    private Double tempoTimeOutUsuario;
    private Short exigirObservacaoPedido;
    private ModeloFiscal modeloFiscal;
    private Short tipoFaturamento;
    private CentroEstoque centroEstoque;
    private Short obrigarInformarItens;
    private Short gerarFinanceiro;
    private Short movimentarEstoque;
    private Short validarFormasPagVlrPed;
    private PlanoContaGerencial planoContaAcrescimo;
    private PlanoContaGerencial planoContaDesconto;
    private FormasPagCupomFiscal FormasPagCupomFiscalPref;
    private Short exibirFabricante;
    private Short exibirControleEntrega;    
    private Double limitePercDescontoGeral;
    private List<OpcoesPedidoComercioGrupoDesconto> opcoesPedidoComercioGrupoDesconto;
    
    /**
     * Sets a zero default for every Short, Integer and Double setting and an empty list for every
     * collection, so a fresh instance can be filled in and saved without null checks. This matters
     * for percentualAcrescimo and limitePercDescontoGeral, whose columns are mapped as not
     * nullable. The empresa, payment, fiscal, stock and account references, along with both dates
     * and the identifier, stay null until they are set.
     */
    public OpcoesPedidoComercio() {
        this.opcoesSituacaoItemPed = new ArrayList<OpcoesPedComSitItemPed>();
        this.exibirEstoquePedido = 0;
        this.percentualAcrescimo = 0.0;
        this.percentualDesconto = 0.0;
        this.limitePercDescontoGeral = 0.0;
        this.opcoesPedidoComercioGrupoDesconto = new ArrayList<OpcoesPedidoComercioGrupoDesconto>();
        this.formatoImpressaoRomaneio = 0;
        this.obrigarCartaoConsumo = 0;
        this.grupoCancelaItemPed = new ArrayList<Grupo>();
        this.produtosPreferencias = new ArrayList<OpcoesPedComercioProd>();
        this.exibirIdentificadorPedido = 0;
        this.exibirNumeroCartao = 0;
        this.exibirNomeCliente = 0;
        this.exibirDataEntrada = 0;
        this.avisarCnpjCpf = 0;
        this.avisarDataNascimento = 0;
        this.avisarRG = 0;
        this.avisarEmail = 0;
        this.alterarValorUnitarioItem = 0;
        this.produtosSugeridos = new ArrayList<Produto>();
        this.usuariosLiberacao = new ArrayList<Usuario>();
        this.tempoTimeOutUsuario = 0.0;
        this.exigirObservacaoPedido = 0;
        this.tipoFaturamento = 0;
        this.obrigarInformarItens = 0;
        this.gerarFinanceiro = 0;
        this.movimentarEstoque = 0;
        this.validarFormasPagVlrPed = 0;
        this.exibirFabricante = 0;
        this.exibirControleEntrega = 0;
    }

    /**
     * The key comes from the database sequence GEN_OPCOES_PEDIDO_COMERCIO through the generator
     * named "sequence", so callers should not set it on new rows. The finder annotation exposes it
     * as the searchable field "identificador".
     */
    @Id
    @Column(name = "ID_OPCOES_PEDIDO_COMERCIO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_PEDIDO_COMERCIO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "FORMATO_IMPRESSAO_ROMANEIO")
    @DinamycReportMethods(name = "Formato Impressao Romaneio")
    public Integer getFormatoImpressaoRomaneio() {
        return formatoImpressaoRomaneio;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is lost when
     * the row is written and reloaded.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "datacadastro", name = "Data Cadastro")})
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * Lazy loading returns an uninitialized proxy, and the Empresa is read only on first access,
     * which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaPessoa.class)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA_PADRAO")
    @DinamycReportMethods(name = "Categoria Pessoa Padrao")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_CATEGORIA")
    public CategoriaPessoa getCategoriaPessoaPadrao() {
        return categoriaPessoaPadrao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligence.class)
    @JoinColumn(name = "ID_BI_ROMANEIO")
    @DinamycReportMethods(name = "Business Intelligence Romaneio")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COMERCIO_BI")
    public BusinessIntelligence getBusinessIntelligenceRomaneio() {
        return businessIntelligenceRomaneio;
    }

    
    
    /**
     * Hibernate calls this setter with the sequence value after insert and when loading a row.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setFormatoImpressaoRomaneio(Integer formatoImpressaoRomaneio) {
        this.formatoImpressaoRomaneio = formatoImpressaoRomaneio;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setCategoriaPessoaPadrao(CategoriaPessoa categoriaPessoaPadrao) {
        this.categoriaPessoaPadrao = categoriaPessoaPadrao;
    }

    public void setBusinessIntelligenceRomaneio(BusinessIntelligence businessIntelligenceRomaneio) {
        this.businessIntelligenceRomaneio = businessIntelligenceRomaneio;
    }

    /**
     * When both objects have an identifier, equality is decided by the identifier alone. For
     * example, two separately loaded copies with identifier 5 are equal. If either identifier is
     * null, the check falls back to Object equality, so an unsaved instance equals only itself.
     * The instanceof test also accepts Hibernate proxy subclasses, and the identifiers are read
     * through the getter so that a proxy can answer.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesPedidoComercio)) {
            return false;
        }
        OpcoesPedidoComercio castOther = (OpcoesPedidoComercio) other;
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    /**
     * The hash comes from the identifier alone, so every unsaved instance hashes to the same
     * value. The hash changes once the sequence assigns an id, which means an instance added to a
     * hash-based collection before saving sits in the wrong bucket afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * No targetEntity is given, so the type is taken from the getter's return type; the
     * association is lazy like the Empresa reference.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_condicoes_pagamento_padrao")
    @DinamycReportMethods(name = "Condicoes Pagamento padrao")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_COND_PAGA")
    public CondicoesPagamento getCondicoesPagamentoPadrao() {
        return condicoesPagamentoPadrao;
    }

    public void setCondicoesPagamentoPadrao(CondicoesPagamento condicoesPagamentoPadrao) {
        this.condicoesPagamentoPadrao = condicoesPagamentoPadrao;
    }
    
    @Column(name = "obrigar_cartao_consumo")
    @DinamycReportMethods(name = "Obrigar Cartao Consumo")
    public Short getObrigarCartaoConsumo() {
        return obrigarCartaoConsumo;
    }

    public void setObrigarCartaoConsumo(Short obrigarCartaoConsumo) {
        this.obrigarCartaoConsumo = obrigarCartaoConsumo;
    }

    /**
     * The child rows own the foreign key through their opcoesPedidoComercio property, so a child
     * added to this list is linked only if that back-reference is set as well. EAGER with
     * FetchMode.SELECT loads the list with a separate select each time the parent loads. The ALL
     * and DELETE_ORPHAN cascades save and delete children together with the parent, and they
     * delete any child removed from the list.
     */
    @OneToMany(mappedBy="opcoesPedidoComercio", fetch = FetchType.EAGER)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Opcoes Situacao Item Pedido")
    @Fetch(FetchMode.SELECT)
    public List<OpcoesPedComSitItemPed> getOpcoesSituacaoItemPed() {
        return opcoesSituacaoItemPed;
    }

    /**
     * On a managed instance with delete-orphan, Hibernate tracks the collection object it loaded.
     * Replacing it with a new list, rather than changing the current list in place, can make
     * Hibernate reject the flush.
     */
    public void setOpcoesSituacaoItemPed(List<OpcoesPedComSitItemPed> opcoesSituacaoItemPed) {
        this.opcoesSituacaoItemPed = opcoesSituacaoItemPed;
    }

    /**
     * The link table opcoes_ped_gr_conf_ped pairs id_opcoes_ped_com with id_grupo_usuarios. With
     * no cascade, only the link rows are written, so each Grupo must already be persisted.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "opcoes_ped_gr_conf_ped", joinColumns = {
        @JoinColumn(name = "id_opcoes_ped_com")}, inverseJoinColumns = {
        @JoinColumn(name = "id_grupo_usuarios")})
    @DinamycReportMethods(name = "Grupo de usuarios")
    @ForeignKey(name="FK_op_p_gr_conf_ped_OP_PED" , inverseName="FK_op_p_gr_conf_ped_GRUPO")
    public List<Grupo> getGrupoConfimarPed() {
        return grupoConfimarPed;
    }

    public void setGrupoConfimarPed(List<Grupo> grupoConfimarPed) {
        this.grupoConfimarPed = grupoConfimarPed;
    }
    
    @OneToMany(mappedBy="opcoesPedComercio")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Produtos preferenciais")
    @IndexColumn(name="indice")
    public List<OpcoesPedComercioProd> getProdutosPreferencias() {
        return produtosPreferencias;
    }

    public void setProdutosPreferencias(List<OpcoesPedComercioProd> produtosPreferencias) {
        this.produtosPreferencias = produtosPreferencias;
    }

    /**
     * Uses its own link table, opcoes_ped_gr_canc_ped, apart from the confirmation groups, so the
     * same Grupo can appear in both lists independently. Only the link rows are written.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "opcoes_ped_gr_canc_ped", joinColumns = {
        @JoinColumn(name = "id_opcoes_ped_com")}, inverseJoinColumns = {
        @JoinColumn(name = "id_grupo_usuarios")})
    @DinamycReportMethods(name = "Grupo de usuarios cancelamento")
    @ForeignKey(name="FK_op_ped_gr_canc_ped_OP_PED" , inverseName="FK_op_ped_gr_canc_ped_GRUPO")
    public List<Grupo> getGrupoCancelaItemPed() {
        return grupoCancelaItemPed;
    }

    public void setGrupoCancelaItemPed(List<Grupo> grupoCancelaItemPed) {
        this.grupoCancelaItemPed = grupoCancelaItemPed;
    }    
    
    /**
     * This column has no nullable flag, unlike percentual_acrescimo, so a null value here can
     * reach the database.
     */
    @Column(name = "percentual_desconto", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Percentual Desconto")
    public Double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(Double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    /**
     * Mapped with nullable = false, so a null value must not be set here; the constructor's 0.0
     * default already satisfies the mapping.
     */
    @Column(name = "percentual_acrescimo", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Percentual Acrescimo")
    public Double getPercentualAcrescimo() {
        return percentualAcrescimo;
    }

    public void setPercentualAcrescimo(Double percentualAcrescimo) {
        this.percentualAcrescimo = percentualAcrescimo;
    }

    /**
     * Stored as a plain numeric column and starts at 0 from the constructor.
     */
    @Column(name = "exibir_estoque_pedido")
    @DinamycReportMethods(name = "Exibir Estoque Pedido")
    public Short getExibirEstoquePedido() {
        return exibirEstoquePedido;
    }

    public void setExibirEstoquePedido(Short exibirEstoquePedido) {
        this.exibirEstoquePedido = exibirEstoquePedido;
    }

    @Column(name = "EXIBIR_ID_PEDIDO")
    @DinamycReportMethods(name = "Exibir Identificador do Pedido")
    public Short getExibirIdentificadorPedido() {
        return exibirIdentificadorPedido;
    }

    public void setExibirIdentificadorPedido(Short exibirIdentificadorPedido) {
        this.exibirIdentificadorPedido = exibirIdentificadorPedido;
    }

    @Column(name = "EXIBIR_NUMERO_CARTAO")
    @DinamycReportMethods(name = "Exibir Número do Cartão")
    public Short getExibirNumeroCartao() {
        return exibirNumeroCartao;
    }

    public void setExibirNumeroCartao(Short exibirNumeroCartao) {
        this.exibirNumeroCartao = exibirNumeroCartao;
    }

    @Column(name = "EXIBIR_NOME_CLIENTE")
    @DinamycReportMethods(name = "Exibir Nome do Cliente")
    public Short getExibirNomeCliente() {
        return exibirNomeCliente;
    }

    public void setExibirNomeCliente(Short exibirNomeCliente) {
        this.exibirNomeCliente = exibirNomeCliente;
    }

    @Column(name = "EXIBIR_DATA_ENTRADA")
    @DinamycReportMethods(name = "Exibir Data de Entrada")
    public Short getExibirDataEntrada() {
        return exibirDataEntrada;
    }

    public void setExibirDataEntrada(Short exibirDataEntrada) {
        this.exibirDataEntrada = exibirDataEntrada;
    }

    /**
     * The property avisarCnpjCpf maps to the column avisar_cpf, so a column rename has to follow
     * the annotation rather than the property name.
     */
    @Column(name = "avisar_cpf")
    @DinamycReportMethods(name = "Avisar Cnpj/Cpf")    
    public Short getAvisarCnpjCpf() {
        return avisarCnpjCpf;
    }

    public void setAvisarCnpjCpf(Short avisarCnpjCpf) {
        this.avisarCnpjCpf = avisarCnpjCpf;
    }

    @Column(name = "avisar_data_nascimento")
    @DinamycReportMethods(name = "Avisar Data Nascimento")
    public Short getAvisarDataNascimento() {
        return avisarDataNascimento;
    }

    public void setAvisarDataNascimento(Short avisarDataNascimento) {
        this.avisarDataNascimento = avisarDataNascimento;
    }

    @Column(name = "avisar_rg")
    @DinamycReportMethods(name = "Avisar RG")
    public Short getAvisarRG() {
        return avisarRG;
    }

    public void setAvisarRG(Short avisarRG) {
        this.avisarRG = avisarRG;
    }

    @Column(name = "avisar_email")
    @DinamycReportMethods(name = "Avisar Email")
    public Short getAvisarEmail() {
        return avisarEmail;
    }

    public void setAvisarEmail(Short avisarEmail) {
        this.avisarEmail = avisarEmail;
    }

    @Column(name = "alterar_vr_unitario_item")
    @DinamycReportMethods(name = "Alterar Vr. Unitário do Item")
    public Short getAlterarValorUnitarioItem() {
        return alterarValorUnitarioItem;
    }

    public void setAlterarValorUnitarioItem(Short alterarValorUnitarioItem) {
        this.alterarValorUnitarioItem = alterarValorUnitarioItem;
    }

    /**
     * Products link through OPCOES_PEDIDO_COMERCIO_PROD: the owner key goes in
     * ID_OPCOES_PEDIDO_COMERCIO and the product key in ID_PRODUTO, even though the annotation
     * lists the inverse column first. The list loads lazily with its own select, and no cascade
     * applies.
     */
    @OneToMany(fetch = FetchType.LAZY, targetEntity = Produto.class)
    @JoinTable(name = "OPCOES_PEDIDO_COMERCIO_PROD", inverseJoinColumns = {
        @JoinColumn(name = "ID_PRODUTO")}, joinColumns = {
        @JoinColumn(name = "ID_OPCOES_PEDIDO_COMERCIO")})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Produtos")
    @ForeignKey(name="FK_OP_PED_COM_PROD_OP_PED_C" , inverseName="FK_OP_PED_COM_PROD_PROD")
    public List<Produto> getProdutosSugeridos() {
        return produtosSugeridos;
    }

    public void setProdutosSugeridos(List<Produto> produtosSugeridos) {
        this.produtosSugeridos = produtosSugeridos;
    }

    /**
     * Users link through opcoes_ped_com_user without cascade, so each Usuario must already exist;
     * the list loads lazily.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "opcoes_ped_com_user", joinColumns = {
        @JoinColumn(name = "id_opcoes_ped_comercio")}, inverseJoinColumns = {
        @JoinColumn(name = "id_usuario")})
    @DinamycReportMethods(name = "Usuarios")
    @ForeignKey(name="FK_op_ped_com_user_OP_P" , inverseName="FK_op_ped_com_user_USU")
    public List<Usuario> getUsuariosLiberacao() {
        return usuariosLiberacao;
    }

    public void setUsuariosLiberacao(List<Usuario> usuariosLiberacao) {
        this.usuariosLiberacao = usuariosLiberacao;
    }

    /**
     * Starts at 0.0 from the constructor; this getter and setter pass the Double through
     * unchanged.
     */
    @Column(name = "tempo_timeout_usuario", scale=0, precision = 0)
    @DinamycReportMethods(name = "Tempo timeout usuario")
    public Double getTempoTimeOutUsuario() {
        return tempoTimeOutUsuario;
    }

    public void setTempoTimeOutUsuario(Double tempoTimeOutUsuario) {
        this.tempoTimeOutUsuario = tempoTimeOutUsuario;
    }

    @Column(name = "exigir_observacao_pedido")
    @DinamycReportMethods(name = "Exigir observacao do Pedido")
    public Short getExigirObservacaoPedido() {
        return exigirObservacaoPedido;
    }

    public void setExigirObservacaoPedido(Short exigirObservacaoPedido) {
        this.exigirObservacaoPedido = exigirObservacaoPedido;
    }

    /**
     * Lazy like the other explicitly lazy references, so the ModeloFiscal is fetched on first
     * access inside a session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_fiscal")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COMERCIO_MOD_F")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    @Column(name = "tipo_faturamento")
    @DinamycReportMethods(name = "Tipo Faturamento") 
    public Short getTipoFaturamento() {
        return tipoFaturamento;
    }

    public void setTipoFaturamento(Short tipoFaturamento) {
        this.tipoFaturamento = tipoFaturamento;
    }

    @ManyToOne
    @JoinColumn(name = "id_centro_estoque")
    @DinamycReportMethods(name = "Centro Estoque")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COMERCIO_C_EST")
    public CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    @Column(name = "obrigar_informar_itens")
    @DinamycReportMethods(name = "Obrigar informar itens") 
    public Short getObrigarInformarItens() {
        return obrigarInformarItens;
    }

    public void setObrigarInformarItens(Short obrigarInformarItens) {
        this.obrigarInformarItens = obrigarInformarItens;
    }

    @Column(name = "gerar_financeiro")
    @DinamycReportMethods(name = "Gerar Financeiro") 
    public Short getGerarFinanceiro() {
        return gerarFinanceiro;
    }

    public void setGerarFinanceiro(Short gerarFinanceiro) {
        this.gerarFinanceiro = gerarFinanceiro;
    }

    @Column(name = "movimentar_Estoque")
    @DinamycReportMethods(name = "Movimentar estoque") 
    public Short getMovimentarEstoque() {
        return movimentarEstoque;
    }

    public void setMovimentarEstoque(Short movimentarEstoque) {
        this.movimentarEstoque = movimentarEstoque;
    }

    @Column(name = "validar_formas_p_v_ped")
    @DinamycReportMethods(name = "Validar Formas Pag Valor pedido") 
    public Short getValidarFormasPagVlrPed() {
        return validarFormasPagVlrPed;
    }

    public void setValidarFormasPagVlrPed(Short validarFormasPagVlrPed) {
        this.validarFormasPagVlrPed = validarFormasPagVlrPed;
    }

    @ManyToOne
    @JoinColumn(name = "id_pc_ger_acrescimo")
    @DinamycReportMethods(name = "Plano conta acrescimo")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_PC_ACRES")
    public PlanoContaGerencial getPlanoContaAcrescimo() {
        return planoContaAcrescimo;
    }

    public void setPlanoContaAcrescimo(PlanoContaGerencial planoContaAcrescimo) {
        this.planoContaAcrescimo = planoContaAcrescimo;
    }

    /**
     * Eager by default, like the acrescimo account, through the column id_pc_ger_desconto.
     */
    @ManyToOne
    @JoinColumn(name = "id_pc_ger_desconto")
    @DinamycReportMethods(name = "Plano conta desconto")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_PC_DESC")
    public PlanoContaGerencial getPlanoContaDesconto() {
        return planoContaDesconto;
    }

    public void setPlanoContaDesconto(PlanoContaGerencial planoContaDesconto) {
        this.planoContaDesconto = planoContaDesconto;
    }

    @ManyToOne
    @JoinColumn(name = "id_formas_pag_cp_pref")
    @DinamycReportMethods(name = "Formas Pagamento Cupom Preferencial")
    @ForeignKey(name = "FK_OPCOES_PEDIDO_COM_FORM_P_PRE")    
    public FormasPagCupomFiscal getFormasPagCupomFiscalPref() {
        return FormasPagCupomFiscalPref;
    }

    public void setFormasPagCupomFiscalPref(FormasPagCupomFiscal FormasPagCupomFiscalPref) {
        this.FormasPagCupomFiscalPref = FormasPagCupomFiscalPref;
    }

    /**
     * The report label ties this flag to the optimized order screen, and the flag starts at 0 like
     * the other Short options.
     */
    @Column(name = "exibir_fabricante")
    @DinamycReportMethods(name = "Exibir Fabricante no Pedido Otimizado") 
    public Short getExibirFabricante() {
        return exibirFabricante;
    }

    public void setExibirFabricante(Short exibirFabricante) {
        this.exibirFabricante = exibirFabricante;
    }
    
    /**
     * Starts at 0 from the constructor and is persisted in exibir_controle_entrega.
     */
    @Column(name = "exibir_controle_entrega")
    @DinamycReportMethods(name = "Exibir Controle Entrega")
    public Short getExibirControleEntrega() {
        return exibirControleEntrega;
    }

    public void setExibirControleEntrega(Short exibirControleEntrega) {
        this.exibirControleEntrega = exibirControleEntrega;
    }

    
    /**
     * Mapped as not nullable, and the constructor's 0.0 default covers new instances; a null value
     * set here will not match the mapping.
     */
    @Column(name = "LIMITE_PERC_DESCONTO_GERAL", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Limite Percentual Desconto Geral")
    public Double getLimitePercDescontoGeral() {
        return limitePercDescontoGeral;
    }

    public void setLimitePercDescontoGeral(Double limitePercDescontoGeral) {
        this.limitePercDescontoGeral = limitePercDescontoGeral;
    }

    /**
     * The child rows own the link through their opcoesPedidoComercio property, and they load
     * lazily on first access. The ALL and DELETE_ORPHAN cascades save children with this entity
     * and delete any child removed from the list. As with the other orphan-tracked lists, change
     * this list in place rather than replacing it on a managed instance.
     */
    @OneToMany(mappedBy="opcoesPedidoComercio",fetch = FetchType.LAZY, targetEntity = OpcoesPedidoComercioGrupoDesconto.class)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Grupo Usuarios Desconto")
    public List<OpcoesPedidoComercioGrupoDesconto> getOpcoesPedidoComercioGrupoDesconto() {
        return opcoesPedidoComercioGrupoDesconto;
    }

    public void setOpcoesPedidoComercioGrupoDesconto(List<OpcoesPedidoComercioGrupoDesconto> opcoesPedidoComercioGrupoDesconto) {
        this.opcoesPedidoComercioGrupoDesconto = opcoesPedidoComercioGrupoDesconto;
    }
    
}
