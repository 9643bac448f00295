/*
 * Holds one persisted row of OPCOES_CUPOM_FISCAL settings tied to an Empresa, mapped by
 * JPA/Hibernate through its getters. The mapping is read from the getters because the @Id sits on
 * a getter. Most options are Short flags or codes with defaults set at construction. Alongside
 * them sit many-to-one links to accounts, price and agreement tables, order situations and a stock
 * centre, plus three owned child lists that cascade with orphan removal. The finder and report
 * annotations label properties for generic search and report tooling, and equality and hashing
 * rest only on the generated identifier.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@QueryClassFinder(name = "Opções Cupom Fiscal")
@DinamycReportClass(name = "Opcoes Cupom Fiscal")
@Table(name = "OPCOES_CUPOM_FISCAL")
public class OpcoesCupomFiscal implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private String mensagemPromocional;
    /**
     * Inline initializers run before the constructor body, so a new instance starts with these
     * defaults. An instance loaded by Hibernate is built the same way and then has every mapped
     * property overwritten through its setter, including with null where the column is null.
     */
    private Short gerarDescAcrescTotal = (short) 0;
    private Short informarConvenioPadrao = (short) 0;
    private ConvenioCupomFiscal convenioPadrao;
    private TabelaPrecoCupomFiscal tabelaPadrao;
    private ContaValores contaValorVendaDinheiro;
    private ContaValores contaValorVendaCheque;
    private PlanoContaGerencial planoContaGerencial;
    /**
     * The report label spells the codes out as 0-Dedicado, 1-Discado, 2-Nenhum; new instances
     * start at 0.
     */
    private Short tipoTEF = (short) 0;
    private String enderecoSiTef;
    private Short cieloPremia = (short) 0;
    private String caminhoOpenSSL;
    private Short permiteIncrementoCRO = (short) 0;
    /**
     * Among the inline defaults this is the only one set to 1 rather than 0.
     */
    private Short restricoesSitef = (short) 1;
    private String senhaMaster;
    private Short concessaoCreditos = (short) 0;
    private Short tipoDescontoAcrescimo = (short) 0;
    private String nomeFormaPagTEF;
    private Short imprimirViaTEFCliente = (short) 0;
    /**
     * Has no initializer; the constructor sets it to 0, so new instances end up with the same
     * starting value as imprimirViaTEFCliente.
     */
    private Short imprimirViaTEFEstabelecimento;
    private String nrLojaSitef;
    private String nrTerminalSitef;
    private String notaLegal;
    /**
     * Owned child list. The child side holds the foreign key through its opcoesCupomFiscal
     * property, so an item added here is linked in the database only when that back-reference
     * points to this instance.
     */
    private List<ObservacaoOpcoesCupomFiscal> observacoesPadrao;
    /**
     * Percentage cap, set to 100 by the constructor. Its column is declared not null, so an
     * instance built with the no-arg constructor can be inserted without touching it, while
     * passing null to the setter breaks that not-null rule on the next flush.
     */
    private Double limitePercDesconto;
    private PlanoConta planoContaCustosReducaoZ;
    private Short nivelLogSincronizacao = (short) 0;
    private Short tipoComissao;
    private Short informaVendedor;
    private SituacaoPedidos sitPedidosCadastrar;
    private SituacaoPedidos sitPedidosPreVenda;
    private SituacaoPedidos sitPedidosFaturado;
    private SituacaoPedidos sitPedidosCancelamento;
    private PlanoConta planoContaReceitaReducaoZ;
    private CentroEstoque centroEstoque;
    private Short gerarTitulosCrediario;
    private Short visTabPrecoCPOutrasEmp;
    private Short informarSenhaCancItemCupom;
    private String codBarrasVarProd;
    private List<OpcoesCupomFiscalGrupo> opcoesCupomFiscalGrupo;
    private List<OpcoesCupomFiscalGrupoDesconto> opcoesCupomFiscalGrupoDesconto;
    private Short gerarMovBancarioDiferencaCaixa;
    private Short gerarMovBancarioSangriaSuprimento;
    private Short gerarMovBancarioDinheiro;
    private Short gerarTitulosDebitoCredito;

    /**
     * Sets the remaining defaults: the flags to 0, tipoComissao to 1, the limit to 100 and the
     * three child lists to empty ArrayLists, so callers can add children before the first save
     * without a null check. gerarMovBancarioCheque, declared at the end of the class, is not set
     * here and starts as null.
     */
    public OpcoesCupomFiscal() {
        imprimirViaTEFEstabelecimento = (short) 0;
        limitePercDesconto = 100D;
        tipoComissao = (short) 1;
        opcoesCupomFiscalGrupo = new ArrayList<OpcoesCupomFiscalGrupo>();
        opcoesCupomFiscalGrupoDesconto = new ArrayList<OpcoesCupomFiscalGrupoDesconto>();
        observacoesPadrao = new ArrayList<ObservacaoOpcoesCupomFiscal>();
        informaVendedor = (short) 0;
        gerarTitulosCrediario = (short) 0;
        visTabPrecoCPOutrasEmp = (short) 0;
        informarSenhaCancItemCupom = (short) 0;
        gerarMovBancarioDiferencaCaixa = (short) 0;
        gerarMovBancarioSangriaSuprimento = (short) 0;
        gerarMovBancarioDinheiro = (short) 0;
        gerarTitulosDebitoCredito = (short) 0;
    }

    /**
     * Filled from the GEN_OPCOES_CP_FISCAL database sequence when Hibernate persists the entity;
     * until then it is null, which affects equals and hashCode below.
     */
    @Id
    @Column(name = "ID_OPCOES_CP_FISCAL")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CP_FISCAL")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * The DATE temporal type keeps only the calendar day, so any time-of-day part of the Date is
     * lost on the round trip through the database.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * No fetch type is given, so the JPA eager default for many-to-one applies and the company
     * loads with this row. The finder entry exposes the nested path empresa.pessoa.nome, so
     * searching by company name depends on Empresa having a pessoa with a nome.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Nome da Empresa")})
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Column(name = "mensagem_promocional", length = 320)
    @DinamycReportMethods(name = "Mensagem Promocional")
    public String getMensagemPromocional() {
        return mensagemPromocional;
    }

    /**
     * Many-to-one without a fetch type, so the default agreement loads eagerly;
     * informarConvenioPadrao is a separate flag column and is not derived from whether this link
     * is null.
     */
    @ManyToOne(targetEntity = ConvenioCupomFiscal.class)
    @JoinColumn(name = "id_convenio_padrao")
    @DinamycReportMethods(name = "Convênio Padrão")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_CONV")
    public ConvenioCupomFiscal getConvenioPadrao() {
        return convenioPadrao;
    }

    @ManyToOne(targetEntity = TabelaPrecoCupomFiscal.class)
    @JoinColumn(name = "id_tabela_padrao")
    @DinamycReportMethods(name = "Tabela Padrão")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_TABELA")
    public TabelaPrecoCupomFiscal getTabelaPadrao() {
        return tabelaPadrao;
    }

    @Column(name = "gerar_desc_acres_total")
    @DinamycReportMethods(name = "Desconto/Acrescimo")
    public Short getGerarDescAcrescTotal() {
        return gerarDescAcrescTotal;
    }

    @Column(name = "informar_conv_padrao")
    @DinamycReportMethods(name = "Informar Convenio Padrao")
    public Short getInformarConvenioPadrao() {
        return informarConvenioPadrao;
    }

    /**
     * Lazy many-to-one: the getter may return an uninitialized proxy, and reading its fields after
     * the Hibernate session closes throws LazyInitializationException. The cheque account, the
     * management account and both Redução Z accounts below work the same way.
     */
    @ManyToOne(targetEntity = ContaValores.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR_DINHEIRO")
    @DinamycReportMethods(name = "Conta Venda Dinheiro")
    @ForeignKey(name = "FK_OPCOES_CP_CONTA_VALOR_DINH")
    public ContaValores getContaValorVendaDinheiro() {
        return contaValorVendaDinheiro;
    }

    /**
     * Points at the same ContaValores table as the cash account but through its own column, so the
     * two may reference different rows or the same one.
     */
    @ManyToOne(targetEntity = ContaValores.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR_CHEQUE")
    @DinamycReportMethods(name = "Conta Venda Cheques")
    @ForeignKey(name = "FK_OPCOES_CP_CONTA_VALOR_CHEQUE")
    public ContaValores getContaValorVendaCheque() {
        return contaValorVendaCheque;
    }

    @ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_GERENCIAL_TAXA_CARTAO")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_GER_TAXA")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    @Column(name = "tipo_tef")
    @DinamycReportMethods(name = "TEF(0-Dedicado 1-Discado 2-Nenhum)")
    public Short getTipoTEF() {
        return tipoTEF;
    }

    @Column(name = "endereco_sitef", length = 60)
    @DinamycReportMethods(name = "Endereco SiTef")
    public String getEnderecoSiTef() {
        return enderecoSiTef;
    }

    @Column(name = "cielo_premia")
    @DinamycReportMethods(name = "Cielo Premia")
    public Short getCieloPremia() {
        return cieloPremia;
    }

    @Column(name = "caminho_open_ssl", length = 500)
    @DinamycReportMethods(name = "Caminho Open SSL")
    public String getCaminhoOpenSSL() {
        return caminhoOpenSSL;
    }

    @Column(name = "permite_Incremento_CRO")
    @DinamycReportMethods(name = "Permite Incremento CRO")
    public Short getPermiteIncrementoCRO() {
        return permiteIncrementoCRO;
    }

    @Column(name = "RESTRICOES_SITEF")
    @DinamycReportMethods(name = "Restricoes Sitef")
    public Short getRestricoesSitef() {
        return restricoesSitef;
    }

    @Column(name = "SENHA_MASTER", length = 100)
    @DinamycReportMethods(name = "Senha Master")
    public String getSenhaMaster() {
        return senhaMaster;
    }

    @Column(name = "CONCESSAO_CREDITOS")
    @DinamycReportMethods(name = "Concessao de Creditos")
    public Short getConcessaoCreditos() {
        return concessaoCreditos;
    }

    @Column(name = "TIPO_DESCONTO_ACRESCIMO")
    @DinamycReportMethods(name = "Tipo Desconto Acrescimo")
    public Short getTipoDescontoAcrescimo() {
        return tipoDescontoAcrescimo;
    }

    @Column(name = "NOME_FORMA_PAG_TEF", length = 200)
    @DinamycReportMethods(name = "Nome Forma Pagamento TEF")
    public String getNomeFormaPagTEF() {
        return nomeFormaPagTEF;
    }

    @Column(name = "IMPRIMIR_VIA_TEF_CLIENTE")
    @DinamycReportMethods(name = "Imprimir Via TEF Cliente")
    public Short getImprimirViaTEFCliente() {
        return imprimirViaTEFCliente;
    }

    @Column(name = "IMPRIMIR_VIA_TEF_ESTAB")
    @DinamycReportMethods(name = "Imprimir Via TEF Estabelecimento")
    public Short getImprimirViaTEFEstabelecimento() {
        return imprimirViaTEFEstabelecimento;
    }

    @Column(name = "NR_LOJA_SITEF", length = 100)
    @DinamycReportMethods(name = "Numero Loja Sitef")
    public String getNrLojaSitef() {
        return nrLojaSitef;
    }

    @Column(name = "NR_TERMINAL_SITEF", length = 100)
    @DinamycReportMethods(name = "Numero Terminal Sitef")
    public String getNrTerminalSitef() {
        return nrTerminalSitef;
    }

    @Column(name = "NOTA_LEGAL", length = 100)
    @DinamycReportMethods(name = "Nota Legal")
    public String getNotaLegal() {
        return notaLegal;
    }

    /**
     * ALL plus DELETE_ORPHAN passes save, update and delete on to the observations, and an item
     * removed from this list is deleted. On a managed instance, edit the returned list rather than
     * replacing it through the setter, because Hibernate tracks orphans through the collection it
     * installed.
     */
    @OneToMany(targetEntity = ObservacaoOpcoesCupomFiscal.class, mappedBy = "opcoesCupomFiscal")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Observacoes")
    public List<ObservacaoOpcoesCupomFiscal> getObservacoesPadrao() {
        return observacoesPadrao;
    }

    @Column(name = "LIMITE_PERC_DESCONTO", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Limite Percentual Desconto")
    public Double getLimitePercDesconto() {
        return limitePercDesconto;
    }

    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_REDUCAO_Z")
    @DinamycReportMethods(name = "Plano Conta Custos Redução Z")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_REDUCAO")
    public PlanoConta getPlanoContaCustosReducaoZ() {
        return planoContaCustosReducaoZ;
    }

    @Column(name = "NIVEL_LOG_SINCRONIZACAO")
    @DinamycReportMethods(name = "Nivel Log Sincronizacao")
    public Short getNivelLogSincronizacao() {
        return nivelLogSincronizacao;
    }

    /**
     * Hibernate calls this while loading and after generating the id; setting it by hand changes
     * what this instance is equal to and its hash code.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Under property access Hibernate writes the new version through this setter after each insert
     * or update.
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setMensagemPromocional(String mensagemPromocional) {
        this.mensagemPromocional = mensagemPromocional;
    }

    public void setConvenioPadrao(ConvenioCupomFiscal convenioPadrao) {
        this.convenioPadrao = convenioPadrao;
    }

    public void setTabelaPadrao(TabelaPrecoCupomFiscal tabelaPadrao) {
        this.tabelaPadrao = tabelaPadrao;
    }

    public void setGerarDescAcrescTotal(Short gerarDescAcrescTotal) {
        this.gerarDescAcrescTotal = gerarDescAcrescTotal;
    }

    public void setInformarConvenioPadrao(Short informarConvenioPadrao) {
        this.informarConvenioPadrao = informarConvenioPadrao;
    }

    public void setContaValorVendaDinheiro(ContaValores contaValorVendaDinheiro) {
        this.contaValorVendaDinheiro = contaValorVendaDinheiro;
    }

    public void setContaValorVendaCheque(ContaValores contaValorVendaCheque) {
        this.contaValorVendaCheque = contaValorVendaCheque;
    }

    public void setConcessaoCreditos(Short concessaoCreditos) {
        this.concessaoCreditos = concessaoCreditos;
    }

    public void setTipoDescontoAcrescimo(Short tipoDescontoAcrescimo) {
        this.tipoDescontoAcrescimo = tipoDescontoAcrescimo;
    }

    public void setNomeFormaPagTEF(String nomeFormaPagTEF) {
        this.nomeFormaPagTEF = nomeFormaPagTEF;
    }

    public void setImprimirViaTEFCliente(Short imprimirViaTEFCliente) {
        this.imprimirViaTEFCliente = imprimirViaTEFCliente;
    }

    public void setImprimirViaTEFEstabelecimento(Short imprimirViaTEFEstabelecimento) {
        this.imprimirViaTEFEstabelecimento = imprimirViaTEFEstabelecimento;
    }

    public void setNrLojaSitef(String nrLojaSitef) {
        this.nrLojaSitef = nrLojaSitef;
    }

    public void setNrTerminalSitef(String nrTerminalSitef) {
        this.nrTerminalSitef = nrTerminalSitef;
    }

    public void setNotaLegal(String notaLegal) {
        this.notaLegal = notaLegal;
    }

    /**
     * Hibernate uses this to install its own tracked collection on load; passing null here makes
     * getObservacoesPadrao return null, and callers that add to it would then fail.
     */
    public void setObservacoesPadrao(List<ObservacaoOpcoesCupomFiscal> observacoesPadrao) {
        this.observacoesPadrao = observacoesPadrao;
    }

    public void setLimitePercDesconto(Double limitePercDesconto) {
        this.limitePercDesconto = limitePercDesconto;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    public void setTipoTEF(Short tipoTEF) {
        this.tipoTEF = tipoTEF;
    }

    public void setEnderecoSiTef(String enderecoSiTef) {
        this.enderecoSiTef = enderecoSiTef;
    }

    public void setCieloPremia(Short cieloPremia) {
        this.cieloPremia = cieloPremia;
    }

    public void setCaminhoOpenSSL(String caminhoOpenSSL) {
        this.caminhoOpenSSL = caminhoOpenSSL;
    }

    public void setPermiteIncrementoCRO(Short permiteIncrementoCRO) {
        this.permiteIncrementoCRO = permiteIncrementoCRO;
    }

    public void setRestricoesSitef(Short restricoesSitef) {
        this.restricoesSitef = restricoesSitef;
    }

    public void setSenhaMaster(String senhaMaster) {
        this.senhaMaster = senhaMaster;
    }

    public void setPlanoContaCustosReducaoZ(PlanoConta planoContaCustosReducaoZ) {
        this.planoContaCustosReducaoZ = planoContaCustosReducaoZ;
    }

    public void setNivelLogSincronizacao(Short nivelLogSincronizacao) {
        this.nivelLogSincronizacao = nivelLogSincronizacao;
    }

    /**
     * Compares only identifiers through EqualsBuilder, so two loaded copies of the same row are
     * equal whatever their other fields hold. Two instances whose identifiers are both still null
     * also compare equal, since EqualsBuilder treats two nulls as equal. A null argument fails the
     * instanceof test and yields false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesCupomFiscal)) {
            return false;
        }
        // Going through the getter rather than the field lets a Hibernate proxy of this class
        // compare correctly: the proxy is a subclass that passes instanceof and answers
        // getIdentificador.
        OpcoesCupomFiscal castOther = (OpcoesCupomFiscal) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Derived from the identifier alone so it agrees with equals. The value changes when the
     * sequence assigns an id on persist, so an unsaved instance held in a HashSet or used as a
     * HashMap key cannot be found there after saving.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * One of four links to SituacaoPedidos, each in its own column; with no fetch type given, all
     * four load eagerly with this row.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_cadastro")
    @DinamycReportMethods(name = "Situacao Pedidos Cadastro")
    @ForeignKey(name = "FK_OPCOES_CP_SIT_PED_CAD")
    public SituacaoPedidos getSitPedidosCadastrar() {
        return sitPedidosCadastrar;
    }

    public void setSitPedidosCadastrar(SituacaoPedidos sitPedidosCadastrar) {
        this.sitPedidosCadastrar = sitPedidosCadastrar;
    }

    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_pre_venda")
    @DinamycReportMethods(name = "Situacao Pedidos Pre Venda")
    @ForeignKey(name = "FK_OPCOES_CP_SIT_PED_PRE_VENDA")
    public SituacaoPedidos getSitPedidosPreVenda() {
        return sitPedidosPreVenda;
    }

    public void setSitPedidosPreVenda(SituacaoPedidos sitPedidosPreVenda) {
        this.sitPedidosPreVenda = sitPedidosPreVenda;
    }

    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_faturado")
    @DinamycReportMethods(name = "Situacao Pedidos Faturado")
    @ForeignKey(name = "FK_OPCOES_CP_SIT_PED_FAT")
    public SituacaoPedidos getSitPedidosFaturado() {
        return sitPedidosFaturado;
    }

    public void setSitPedidosFaturado(SituacaoPedidos sitPedidosFaturado) {
        this.sitPedidosFaturado = sitPedidosFaturado;
    }

    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_cancelado")
    @DinamycReportMethods(name = "Situacao Pedidos Cancelamento")
    @ForeignKey(name = "FK_OPCOES_CP_SIT_PED_CANC")
    public SituacaoPedidos getSitPedidosCancelamento() {
        return sitPedidosCancelamento;
    }

    public void setSitPedidosCancelamento(SituacaoPedidos sitPedidosCancelamento) {
        this.sitPedidosCancelamento = sitPedidosCancelamento;
    }

    /**
     * Starts at 1 from the constructor, unlike the flag-style Shorts that start at 0.
     */
    @Column(name = "tipo_comissao")
    @DinamycReportMethods(name = "Tipo comissao")
    public Short getTipoComissao() {
        return tipoComissao;
    }

    public void setTipoComissao(Short tipoComissao) {
        this.tipoComissao = tipoComissao;
    }

    @Column(name = "informa_vendedor")
    @DinamycReportMethods(name = "Informa Vendedor")
    public Short getInformaVendedor() {
        return informaVendedor;
    }

    public void setInformaVendedor(Short informaVendedor) {
        this.informaVendedor = informaVendedor;
    }

    /**
     * Second link to PlanoConta in a column separate from planoContaCustosReducaoZ, so the revenue
     * account and the cost account can be set independently.
     */
    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_RECEITA_RED_Z")
    @DinamycReportMethods(name = "Plano Conta Receita Redução Z")
    @ForeignKey(name = "FK_OPCOES_CP_PLANO_CONTA_RECEIT")
    public PlanoConta getPlanoContaReceitaReducaoZ() {
        return planoContaReceitaReducaoZ;
    }

    public void setPlanoContaReceitaReducaoZ(PlanoConta planoContaReceitaReducaoZ) {
        this.planoContaReceitaReducaoZ = planoContaReceitaReducaoZ;
    }

    /**
     * targetEntity is omitted here, so Hibernate takes CentroEstoque from the getter's return
     * type; it is fetched lazily like the account links.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    @DinamycReportMethods(name = "Centro Estoque")
    @ForeignKey(name = "FK_OPCOES_CUPOM_FISCAL_CENT_EST")
    public CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    @Column(name = "gerar_titulos_crediario")
    @DinamycReportMethods(name = "Gerar Titulos Crediario")
    public Short getGerarTitulosCrediario() {
        return gerarTitulosCrediario;
    }

    public void setGerarTitulosCrediario(Short gerarTitulosCrediario) {
        this.gerarTitulosCrediario = gerarTitulosCrediario;
    }

    @Column(name = "vis_tab_preco_cp_outras_emp")
    @DinamycReportMethods(name = "Visualizar Tab. Preco Outras Emp")
    public Short getVisTabPrecoCPOutrasEmp() {
        return visTabPrecoCPOutrasEmp;
    }

    public void setVisTabPrecoCPOutrasEmp(Short visTabPrecoCPOutrasEmp) {
        this.visTabPrecoCPOutrasEmp = visTabPrecoCPOutrasEmp;
    }

    @Column(name = "gerar_mov_bancario_dif_caixa")
    @DinamycReportMethods(name = "Gerar Movimento Bancario Diferenca Caixa")
    public Short getGerarMovBancarioDiferencaCaixa() {
        return gerarMovBancarioDiferencaCaixa;
    }

    public void setGerarMovBancarioDiferencaCaixa(Short gerarMovBancarioDiferencaCaixa) {
        this.gerarMovBancarioDiferencaCaixa = gerarMovBancarioDiferencaCaixa;
    }

    @Column(name = "informar_senha_canc_item_cupom")
    @DinamycReportMethods(name = "Informar Senha Cancelamento Item Cupom")
    public Short getInformarSenhaCancItemCupom() {
        return informarSenhaCancItemCupom;
    }

    public void setInformarSenhaCancItemCupom(Short informarSenhaCancItemCupom) {
        this.informarSenhaCancItemCupom = informarSenhaCancItemCupom;
    }

    @Column(name = "gerar_mov_banc_sup_sang")
    public Short getGerarMovBancarioSangriaSuprimento() {
        return gerarMovBancarioSangriaSuprimento;
    }

    public void setGerarMovBancarioSangriaSuprimento(Short gerarMovBancarioSangriaSuprimento) {
        this.gerarMovBancarioSangriaSuprimento = gerarMovBancarioSangriaSuprimento;
    }

    /**
     * Column capped at 100 characters; its content is stored as free text with no format checked
     * in this class.
     */
    @Column(name = "cod_barras_var_prod", length = 100)
    @DinamycReportMethods(name = "Cod Barras Variavel Produto")
    public String getCodBarrasVarProd() {
        return codBarrasVarProd;
    }

    public void setCodBarrasVarProd(String codBarrasVarProd) {
        this.codBarrasVarProd = codBarrasVarProd;
    }

    /**
     * Lazily loaded owned list, cascaded and orphan-removed like the observations. Reading it
     * after the session closes throws LazyInitializationException unless it was initialized while
     * the session was open.
     */
    @OneToMany(mappedBy = "opcoesCupomFiscal", fetch = FetchType.LAZY, targetEntity = OpcoesCupomFiscalGrupo.class)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Grupo Usuarios")
    public List<OpcoesCupomFiscalGrupo> getOpcoesCupomFiscalGrupo() {
        return opcoesCupomFiscalGrupo;
    }

    public void setOpcoesCupomFiscalGrupo(List<OpcoesCupomFiscalGrupo> opcoesCupomFiscalGrupo) {
        this.opcoesCupomFiscalGrupo = opcoesCupomFiscalGrupo;
    }

    /**
     * Second group list with the same mappedBy name as the one above but a different child type,
     * so each child class must declare its own opcoesCupomFiscal property pointing back here.
     */
    @OneToMany(mappedBy = "opcoesCupomFiscal", fetch = FetchType.LAZY, targetEntity = OpcoesCupomFiscalGrupoDesconto.class)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Grupo Usuarios Desconto")
    public List<OpcoesCupomFiscalGrupoDesconto> getOpcoesCupomFiscalGrupoDesconto() {
        return opcoesCupomFiscalGrupoDesconto;
    }

    public void setOpcoesCupomFiscalGrupoDesconto(List<OpcoesCupomFiscalGrupoDesconto> opcoesCupomFiscalGrupoDesconto) {
        this.opcoesCupomFiscalGrupoDesconto = opcoesCupomFiscalGrupoDesconto;
    }

    @Column(name = "gerar_mov_banc_dinheiro")
    @DinamycReportMethods(name = "Gerar Movimento Bancario Dinheiro")
    public Short getGerarMovBancarioDinheiro() {
        return gerarMovBancarioDinheiro;
    }

    public void setGerarMovBancarioDinheiro(Short gerarMovBancarioDinheiro) {
        this.gerarMovBancarioDinheiro = gerarMovBancarioDinheiro;
    }

    @Column(name = "gerar_titulos_deb_cred")
    @DinamycReportMethods(name = "Gerar Titulos Debito Credito")
    public Short getGerarTitulosDebitoCredito() {
        return gerarTitulosDebitoCredito;
    }

    public void setGerarTitulosDebitoCredito(Short gerarTitulosDebitoCredito) {
        this.gerarTitulosDebitoCredito = gerarTitulosDebitoCredito;
    }

	/**
	 * Declared after the other members and not set by the constructor, so unlike the other
	 * gerarMovBancario flags it is null on a new instance until set. Code that unboxes it to a
	 * short must handle null.
	 */
	private Short gerarMovBancarioCheque;

	@Column(name = "GERAR_MOV_BANCARIO_CHEQUE")
	@DinamycReportMethods(name = "Gerar Mov Bancario Cheque")
	public Short getGerarMovBancarioCheque() {
		return gerarMovBancarioCheque;
	}

	public void setGerarMovBancarioCheque(Short gerarMovBancarioCheque) {
		this.gerarMovBancarioCheque = gerarMovBancarioCheque;
	}
}
