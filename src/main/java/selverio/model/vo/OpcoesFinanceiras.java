/*
 * Stores one company's financial settings as a JPA entity in table OPCOES_FINANCEIRAS, where the
 * unique constraint on ID_EMPRESA allows at most one row per company. The mapping annotations sit
 * on the getters, so the persistence provider reads and writes every column through the
 * getter/setter pairs, including the block of properties declared near the end of the class. The
 * constructor sets most Short flags and codes to 0, and the Double amounts start at 0.0. The
 * remaining state is many-to-one links to TipoDoc, CarteiraCobranca, MeioPagamento, ModeloEmail,
 * ServidorEmail, BusinessIntelligence and ClassificacaoClientes rows, plus an inverse list of
 * OpcoesFinanceirasTaxas. Equality rests only on the generated identifier, and DATA_ATUALIZACAO is
 * the optimistic-lock version.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
import org.hibernate.annotations.ForeignKey;
/**
 * The table-level unique constraint is named UNQ1_OPCOES_FINANCEIRAS and covers ID_EMPRESA alone.
 * Saving a second instance that points to an Empresa already holding a row fails in the database
 * with a constraint violation, not in this class.
 */
@Entity
@Table(name = "OPCOES_FINANCEIRAS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_OPCOES_FINANCEIRAS", columnNames = { "ID_EMPRESA" }) })
@QueryClassFinder(name = "Opcoes Financeiras")
@DinamycReportClass(name = "Opcoes Financeiras")
public class OpcoesFinanceiras implements Serializable {

    // Null until the entity is persisted and the sequence generator assigns a value. It is the
    // only input to equals and hashCode, so those results change at that moment.
    private Long identificador;
    // The owning company, written to id_empresa. It is the column the unique constraint guards, so
    // it effectively keys the whole settings row.
    private Empresa empresa;
    private Short bloquearBaixaPAgMaior;
    private Short bloquearBaixaDescMaior;
    private Date dataCadastro;
    // Version value that the provider manages for optimistic locking. It is not a plain audit
    // field that application code should set.
    private Timestamp dataAtualizacao;
    private Short incluirChequeAnCred;
    private Short verificaLimitePedido;
    private Short verificaLimiteExpedicao;
    private Short verificaLimiteSaida;
    private Short verificaLimiteNFPropria;
    private Short verificaLimiteFaturamento;
    private Short verificaLimiteCte;
    private Short verificaLimitePlanProd;
    // Unlike its sibling limit flags, this one is not assigned in the constructor. It stays null
    // on a new instance and is inserted as NULL unless a caller sets it.
    private Short verificaLimiteSitPed;
    private TipoDoc tipoDocFinanceiroGuiaGnre;
    private TipoDoc tipoDocFinanceiro;
    private TipoDoc tipoDocFinanceiroFolhaPagamento;
    private CarteiraCobranca carteiraCobranca;
    // The 0.0 initializer gives a fresh instance a value for the not-null perc_juros_mes column
    // even if no setter is called.
    private Double percJurosMes = 0.0;
    private Double percDescMes = 0.0;
    // Defaulted in the constructor rather than here; the mapped column VALOR_DESPESA_BANCARIA is
    // declared not null.
    private Double valorDespesaBancaria;
    private Short bloquearTitulos;
    private Short visualizarTitulosOutrasEmpresas;
    private Short agruparBaixaCnab;
    private BusinessIntelligence biVincBaixa;
    private Double percMulta = 0.0;
    private Short gerarTitulosEventosFolha;
    private ModeloEmail modeloEmailEnvioMassa;
    private ServidorEmail servidorEmailEnvioMassa;
    private BusinessIntelligence biVincRps;
    private Short enviarCopiaEmail;
    // Has no default, so it is null until set; the mapped column allows at most 200 characters.
    private String emailCopia;
    private Short excluirBaixasMarcadas;
    private Short liberarBaixasCartao;
    private Short editarBaixaPorCnab;
    private Short tipoDataAnaliseCredito;
    private Short verificaLimiteCotacaoVendas;
    private Short gerarTitChequeDev;
    private Short sugerirTitulosDiaBaixa;
    private Short permitirVendaComDebito;
    private Short tipoAnaliseCreditoCliente;
    // The only Integer setting; all the other numeric codes are Short.
    private Integer diasToleranciaAnaliseCredito;
    private Short tipoNumeroTitulo;
    private Short tipoAtualizacaoBoleto;
    private Short gerarLogCnabAtBoleto;
    private MeioPagamento meioPagamento;

    // No-arg constructor, which JPA also calls when loading a row. Every default set here is then
    // overwritten through the setters with the column values, so a NULL stored in the database
    // comes back as null, not 0. Entity references, dates, emailCopia, verificaLimiteSitPed,
    // enviarBoletoJuntoNFe, gerarEstornoComissaoApuracaoCooperado and naoDescBaixaComRepres are
    // left null.
    public OpcoesFinanceiras() {
        super();
	// The literal 0.0 is boxed to Double; the field has no initializer, so this line is its only
	// default.
	this.valorDespesaBancaria = 0.0;
	// Assigning the int literal 0 to a Short field compiles because a constant that fits in the
	// short range is narrowed and then boxed. A constant outside that range, such as 40000, would
	// be rejected by the compiler.
	this.agruparBaixaCnab = 0;
	this.gerarTitulosEventosFolha = 0;
	this.excluirBaixasMarcadas = 0;
	this.liberarBaixasCartao = 0;
	this.editarBaixaPorCnab = 0;
	this.tipoDataAnaliseCredito = 0;
	this.sugerirTitulosDiaBaixa = 0;
	this.verificaLimitePlanProd = 0;
	this.tipoAnaliseCreditoCliente = 0;
	// Here the int 0 boxes directly to Integer, because this field is not a Short.
	this.diasToleranciaAnaliseCredito = 0;
	this.bloquearBaixaPAgMaior = 0;
	this.bloquearBaixaDescMaior = 0;
	this.incluirChequeAnCred = 0;
	this.verificaLimitePedido = 0;
	this.verificaLimiteExpedicao = 0;
	this.verificaLimiteSaida = 0;
	this.verificaLimiteNFPropria = 0;
	this.verificaLimiteFaturamento = 0;
	this.verificaLimiteCte = 0;
	this.bloquearTitulos = 0;
	this.visualizarTitulosOutrasEmpresas = 0;
	this.enviarCopiaEmail = 0;
	this.verificaLimiteCotacaoVendas = 0;
	this.gerarTitChequeDev = 0;
	this.permitirVendaComDebito = 0;
	this.tipoNumeroTitulo = 0;
	this.gerarLogCnabAtBoleto = 0;
	this.tipoAtualizacaoBoleto = 0;
    }

    // Because @Id is placed on this getter, the provider uses property access for the whole
    // entity. Annotations put on fields instead of getters would be ignored.
    @Id
    @Column(name = "ID_OPCAO_FINANCEIRA", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_OPCAO_FINANCEIRA", name = "sequence")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Opcao Financeira")
    public Long getIdentificador() {
        // Returns null for a transient instance, because the value comes from GEN_OPCAO_FINANCEIRA
        // only during persist.
        return identificador;
    }

    // The generator normally fills this on persist. A value set by hand before persist interacts
    // with the generator strategy.
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @Column(name = "BLOQUEAR_BAIXA_DESC_MAIOR")
    @DinamycReportMethods(name = "Bloquear Baixa Desconto Maior")
    public Short getBloquearBaixaDescMaior() {
        return bloquearBaixaDescMaior;
    }

    public void setBloquearBaixaDescMaior(Short bloquearBaixaDescMaior) {
        this.bloquearBaixaDescMaior = bloquearBaixaDescMaior;
    }

    @Column(name = "bloquear_baixa_pag_maior")
    @DinamycReportMethods(name = "Bloquear Baixa Pagamento Maior")
    public Short getBloquearBaixaPAgMaior() {
        return bloquearBaixaPAgMaior;
    }

    public void setBloquearBaixaPAgMaior(Short bloquearBaixaPAgMaior) {
        this.bloquearBaixaPAgMaior = bloquearBaixaPAgMaior;
    }

    // As the @Version property, this timestamp is sent in the WHERE clause of each update and
    // replaced by a new value. If another transaction changed the row first, no row matches and
    // the provider raises an optimistic-lock exception instead of overwriting that change.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    // Calling this on a managed instance changes the value used in the version check, which can
    // make the next update fail or skip the check.
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // TemporalType.DATE keeps only the calendar date. A Date holding 14:30 on some day reads back
    // as the start of that day.
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Lazy association: the getter may return an uninitialized proxy. Reading its fields needs an
    // open persistence context, and outside one Hibernate throws a lazy initialization error.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false. It also accepts subclasses,
        // such as Hibernate proxies of this entity.
        if (!(other instanceof OpcoesFinanceiras)) {
            return false;
        }
        // The cast is safe after the instanceof check. The other side is read through
        // getIdentificador(), so a proxy still yields its real id.
        OpcoesFinanceiras castOther = (OpcoesFinanceiras) other;
        // Compares the ids only. Two unsaved instances both have null ids and are equal; a null id
        // against 5 gives false; 5L against 5L gives true, via Long.equals.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 with multiplier 37. A null id gives 17*37 = 629, and id 5
        // gives 629 + Long.hashCode(5) = 634. An instance placed in a hash set before persist is
        // stored under 629, and is no longer found after the id is assigned.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "incluir_cheque_an_cred")
    @DinamycReportMethods(name = "Incluir Cheque Analise Cred.")
    public Short getIncluirChequeAnCred() {
        return incluirChequeAnCred;
    }

    public void setIncluirChequeAnCred(Short incluirChequeAnCred) {
        this.incluirChequeAnCred = incluirChequeAnCred;
    }

    @Column(name = "verifica_limite_pedido")
    @DinamycReportMethods(name = "Verifica Limite Pedido")
    public Short getVerificaLimitePedido() {
        return verificaLimitePedido;
    }

    public void setVerificaLimitePedido(Short verificaLimitePedido) {
        this.verificaLimitePedido = verificaLimitePedido;
    }

    @Column(name = "verifica_limite_expedicao")
    @DinamycReportMethods(name = "Verifica Limite Expedicao")
    public Short getVerificaLimiteExpedicao() {
        return verificaLimiteExpedicao;
    }

    public void setVerificaLimiteExpedicao(Short verificaLimiteExpedicao) {
        this.verificaLimiteExpedicao = verificaLimiteExpedicao;
    }

    @Column(name = "verifica_limite_saida")
    @DinamycReportMethods(name = "Verifica Limite Saida")
    public Short getVerificaLimiteSaida() {
        return verificaLimiteSaida;
    }

    public void setVerificaLimiteSaida(Short verificaLimiteSaida) {
        this.verificaLimiteSaida = verificaLimiteSaida;
    }

    @Column(name = "verifica_limite_nf_propria")
    @DinamycReportMethods(name = "Verifica Limite Nota Fiscal Propria")
    public Short getVerificaLimiteNFPropria() {
        return verificaLimiteNFPropria;
    }

    public void setVerificaLimiteNFPropria(Short verificaLimiteNFPropria) {
        this.verificaLimiteNFPropria = verificaLimiteNFPropria;
    }

    // No fetch attribute is given, so the ManyToOne default of eager applies: this TipoDoc is
    // loaded together with the settings row.
    @ManyToOne
    @JoinColumn(name = "id_tipo_doc_fin_gnre")
    @DinamycReportMethods(name = "Tipo Documento Financeiro Guia GNRE")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FIN_TIPO_DOC")
    public TipoDoc getTipoDocFinanceiroGuiaGnre() {
        return tipoDocFinanceiroGuiaGnre;
    }

    public void setTipoDocFinanceiroGuiaGnre(TipoDoc tipoDocFinanceiroGuiaGnre) {
        this.tipoDocFinanceiroGuiaGnre = tipoDocFinanceiroGuiaGnre;
    }

    // Also eagerly fetched by default; it is a separate TipoDoc column from the GNRE one above, so
    // both may point to different rows.
    @ManyToOne
    @JoinColumn(name = "id_tipo_doc_financeiro")
    @DinamycReportMethods(name = "Tipo Documento Financeiro")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_TP_DOC")
    public TipoDoc getTipoDocFinanceiro() {
        return tipoDocFinanceiro;
    }

    public void setTipoDocFinanceiro(TipoDoc tipoDocFinanceiro) {
        this.tipoDocFinanceiro = tipoDocFinanceiro;
    }

    // Eager by default, like the two TipoDoc links above, unlike the lazily fetched references
    // elsewhere in this class.
    @ManyToOne
    @JoinColumn(name = "id_carteira_cobranca")
    @DinamycReportMethods(name = "Carteira Cobranca")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_CART_COBR")
    public CarteiraCobranca getCarteiraCobranca() {
        return carteiraCobranca;
    }

    public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
        this.carteiraCobranca = carteiraCobranca;
    }

    // Declared not null, so setting null makes the insert or update fail in the database. The
    // field initializer keeps new instances at 0.0.
    @Column(name = "perc_juros_mes", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual Juros Mes")
    public Double getPercJurosMes() {
        return percJurosMes;
    }

    public void setPercJurosMes(Double percJurosMes) {
        this.percJurosMes = percJurosMes;
    }

    // Unlike juros and multa, this column is nullable. The field still starts at 0.0, so null
    // appears only when set explicitly or loaded from a NULL column.
    @Column(name = "perc_desc_mes", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Percentual Desconto Mes")
    public Double getPercDescMes() {
        return percDescMes;
    }

    public void setPercDescMes(Double percDescMes) {
        this.percDescMes = percDescMes;
    }

    @Column(name = "verifica_limite_faturamento")
    @DinamycReportMethods(name = "Verifica Limite Faturamento")
    public Short getVerificaLimiteFaturamento() {
        return verificaLimiteFaturamento;
    }

    public void setVerificaLimiteFaturamento(Short verificaLimiteFaturamento) {
        this.verificaLimiteFaturamento = verificaLimiteFaturamento;
    }

    @Column(name = "VERIFICA_LIMITE_CTE")
    @DinamycReportMethods(name = "Verifica Limite CTe")
    public Short getVerificaLimiteCte() {
        return verificaLimiteCte;
    }

    public void setVerificaLimiteCte(Short verificaLimiteCte) {
        this.verificaLimiteCte = verificaLimiteCte;
    }

    @Column(name = "bloquear_titulos")
    @DinamycReportMethods(name = "Bloquear Titulos")
    public Short getBloquearTitulos() {
        return bloquearTitulos;
    }

    public void setBloquearTitulos(Short bloquearTitulos) {
        this.bloquearTitulos = bloquearTitulos;
    }

    @Column(name = "visualizar_titulo_outra_empresa")
    @DinamycReportMethods(name = "Visualizar Titulos Outras Empresas")
    public Short getVisualizarTitulosOutrasEmpresas() {
        return visualizarTitulosOutrasEmpresas;
    }

    public void setVisualizarTitulosOutrasEmpresas(Short visualizarTitulosOutrasEmpresas) {
        this.visualizarTitulosOutrasEmpresas = visualizarTitulosOutrasEmpresas;
    }

    // Lazy TipoDoc link in its own column id_tipo_doc_folha. It is independent of the two eager
    // TipoDoc links earlier.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
    @JoinColumn(name = "id_tipo_doc_folha")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINAN_TIP_DOC_FOLHA")
    public TipoDoc getTipoDocFinanceiroFolhaPagamento() {
        return tipoDocFinanceiroFolhaPagamento;
    }

    public void setTipoDocFinanceiroFolhaPagamento(TipoDoc tipoDocFinanceiroFolhaPagamento) {
        this.tipoDocFinanceiroFolhaPagamento = tipoDocFinanceiroFolhaPagamento;
    }

    @Column(name = "agrupar_baixa_cnab")
    @DinamycReportMethods(name = "Agrupar Baixas Geradas pelo Cnab")
    public Short getAgruparBaixaCnab() {
        return agruparBaixaCnab;
    }

    public void setAgruparBaixaCnab(Short agruparBaixaCnab) {
        this.agruparBaixaCnab = agruparBaixaCnab;
    }

    // Lazy BusinessIntelligence reference; biVincRps below points to the same entity type through
    // a different column.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_bi_vinc_baixa")
    @DinamycReportMethods(name = "BI vinculo com a baixa de titulos.")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_BI")
    public BusinessIntelligence getBiVincBaixa() {
        return biVincBaixa;
    }

    public void setBiVincBaixa(BusinessIntelligence biVincBaixa) {
        this.biVincBaixa = biVincBaixa;
    }

    // Not-null column; the 0.0 field initializer satisfies it for new instances.
    @Column(name = "perc_multa", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual Multa")
    public Double getPercMulta() {
        return percMulta;
    }

    public void setPercMulta(Double percMulta) {
        this.percMulta = percMulta;
    }

    // Defaults to 0 in the constructor; the column name uses the singular "evento", unlike the
    // property name.
    @Column(name = "gerar_titulos_evento_folha")
    @DinamycReportMethods(name = "Gerar Titulos Evento Folha")
    public Short getGerarTitulosEventosFolha() {
        return gerarTitulosEventosFolha;
    }

    public void setGerarTitulosEventosFolha(Short gerarTitulosEventosFolha) {
        this.gerarTitulosEventosFolha = gerarTitulosEventosFolha;
    }

    // Lazily loaded, like the mass-mail server link below. Both are plain references and are not
    // cascaded from this entity.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_EMAIL_ENVIO_MASSA")
    @DinamycReportMethods(name = "Modelo email Envio Massa")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_MOD_EMAIL")
    public ModeloEmail getModeloEmailEnvioMassa() {
        return modeloEmailEnvioMassa;
    }

    public void setModeloEmailEnvioMassa(ModeloEmail modeloEmailEnvioMassa) {
        this.modeloEmailEnvioMassa = modeloEmailEnvioMassa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL_ENVIO_MASSA")
    @DinamycReportMethods(name = "Servidor email Envio Massa")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_SER_EMAIL")
    public ServidorEmail getServidorEmailEnvioMassa() {
        return servidorEmailEnvioMassa;
    }

    public void setServidorEmailEnvioMassa(ServidorEmail servidorEmailEnvioMassa) {
        this.servidorEmailEnvioMassa = servidorEmailEnvioMassa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BI_VINC_RPS")
    @DinamycReportMethods(name = "BI vinculo com o RPS")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANCEIRAS_BI_RPS")
    public BusinessIntelligence getBiVincRps() {
        return biVincRps;
    }

    public void setBiVincRps(BusinessIntelligence biVincRps) {
        this.biVincRps = biVincRps;
    }

    @Column(name = "ENVIAR_COPIA_EMAIL")
    @DinamycReportMethods(name = "Enviar Copia Email")
    public Short getEnviarCopiaEmail() {
        return enviarCopiaEmail;
    }

    public void setEnviarCopiaEmail(Short enviarCopiaEmail) {
        this.enviarCopiaEmail = enviarCopiaEmail;
    }

    // The column length of 200 is the declared limit for the schema; nothing in this class checks
    // length before saving.
    @Column(name = "EMAIL_COPIA", length = 200)
    @DinamycReportMethods(name = "Copia de Email")
    public String getEmailCopia() {
        return emailCopia;
    }

    public void setEmailCopia(String emailCopia) {
        this.emailCopia = emailCopia;
    }

    @Column(name = "excluir_baixas_marcadas")
    @DinamycReportMethods(name = "Excluir Baixas Marcadas")
    public Short getExcluirBaixasMarcadas() {
        return excluirBaixasMarcadas;
    }

    public void setExcluirBaixasMarcadas(Short excluirBaixasMarcadas) {
        this.excluirBaixasMarcadas = excluirBaixasMarcadas;
    }

    @Column(name = "liberar_baixas_cartao")
    @DinamycReportMethods(name = "Liberar Baixas com cartao")
    public Short getLiberarBaixasCartao() {
        return liberarBaixasCartao;
    }

    public void setLiberarBaixasCartao(Short liberarBaixasCartao) {
        this.liberarBaixasCartao = liberarBaixasCartao;
    }
    
    @Column(name = "EDITAR_BAIXA_POR_CNAB")
    @DinamycReportMethods(name = "Editar Baixa por CNAB")
    public Short getEditarBaixaPorCnab() {
        return editarBaixaPorCnab;
    }

    public void setEditarBaixaPorCnab(Short editarBaixaPorCnab) {
        this.editarBaixaPorCnab = editarBaixaPorCnab;
    }
    
    @Column(name = "tipo_data_analise_cred")
    @DinamycReportMethods(name = "Tipo Data Analise Credito")
    public Short getTipoDataAnaliseCredito() {
        return tipoDataAnaliseCredito;
    }

    public void setTipoDataAnaliseCredito(Short tipoDataAnaliseCredito) {
        this.tipoDataAnaliseCredito = tipoDataAnaliseCredito;
    }

    // The nullable=false column keeps the row valid only as long as callers do not pass null to
    // the setter; the constructor supplies 0.0.
    @Column(name = "VALOR_DESPESA_BANCARIA", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Despesa Bancaria")
    public Double getValorDespesaBancaria() {
        return valorDespesaBancaria;
    }

    public void setValorDespesaBancaria(Double valorDespesaBancaria) {
        this.valorDespesaBancaria = valorDespesaBancaria;
    }

    @Column(name = "verifica_limite_cotacao_vendas")
    @DinamycReportMethods(name = "Verifica Limite Cotacao Vendas")
    public Short getVerificaLimiteCotacaoVendas() {
        return verificaLimiteCotacaoVendas;
    }

    public void setVerificaLimiteCotacaoVendas(Short verificaLimiteCotacaoVendas) {
        this.verificaLimiteCotacaoVendas = verificaLimiteCotacaoVendas;
    }

    @Column(name = "gerar_tit_cheque_dev")
    @DinamycReportMethods(name = "Gerar Titulo Cheque Dev")
    public Short getGerarTitChequeDev() {
        return gerarTitChequeDev;
    }

    public void setGerarTitChequeDev(Short gerarTitChequeDev) {
        this.gerarTitChequeDev = gerarTitChequeDev;
    }

    @Column(name = "sugerir_titulos_dia_baixa")
    @DinamycReportMethods()
    public Short getSugerirTitulosDiaBaixa() {
        return sugerirTitulosDiaBaixa;
    }

    public void setSugerirTitulosDiaBaixa(Short sugerirTitulosDiaBaixa) {
        this.sugerirTitulosDiaBaixa = sugerirTitulosDiaBaixa;
    }
    
    @Column(name = "PERMITIR_VENDA_COM_DEBITO")
    @DinamycReportMethods(name = "Permitir Venda com Debito")
    public Short getPermitirVendaComDebito() {
        return permitirVendaComDebito;
    }

    public void setPermitirVendaComDebito(Short permitirVendaComDebito) {
        this.permitirVendaComDebito = permitirVendaComDebito;
    }
    
    @Column(name = "tipo_analise_cred_cliente")
    @DinamycReportMethods(name = "Tipo Analise Credito Clientes")
    public Short getTipoAnaliseCreditoCliente() {
        return tipoAnaliseCreditoCliente;
    }

    public void setTipoAnaliseCreditoCliente(Short tipoAnaliseCreditoCliente) {
        this.tipoAnaliseCreditoCliente = tipoAnaliseCreditoCliente;
    }

    @Column(name = "tipo_numero_titulo")
    @DinamycReportMethods(name = "Tipo Numero Titulo")    
    public Short getTipoNumeroTitulo() {
        return tipoNumeroTitulo;
    }

    public void setTipoNumeroTitulo(Short tipoNumeroTitulo) {
        this.tipoNumeroTitulo = tipoNumeroTitulo;
    }

    // Maps an Integer day count. Its constructor default of 0 is replaced by the stored value when
    // the row is loaded.
    @Column(name = "dias_tolerancia_analise_cred")
    @DinamycReportMethods(name = "Tipo Numero Titulo")    
    public Integer getDiasToleranciaAnaliseCredito() {
        return diasToleranciaAnaliseCredito;
    }

    public void setDiasToleranciaAnaliseCredito(Integer diasToleranciaAnaliseCredito) {
        this.diasToleranciaAnaliseCredito = diasToleranciaAnaliseCredito;
    }
    
    @Column(name = "tipo_atualizacao_boleto")
    @DinamycReportMethods(name = "Tipo Atualizacao Boleto")    
    public Short getTipoAtualizacaoBoleto() {
        return tipoAtualizacaoBoleto;
    }

    public void setTipoAtualizacaoBoleto(Short tipoAtualizacaoBoleto) {
        this.tipoAtualizacaoBoleto = tipoAtualizacaoBoleto;
    }

    @Column(name = "gerar_log_cnab_at_boleto")
    @DinamycReportMethods(name = "Gerar Log Cnab Atualizacao Boleto")
    public Short getGerarLogCnabAtBoleto() {
        return gerarLogCnabAtBoleto;
    }

    public void setGerarLogCnabAtBoleto(Short gerarLogCnabAtBoleto) {
        this.gerarLogCnabAtBoleto = gerarLogCnabAtBoleto;
    }

    // Lazy MeioPagamento link; the cheque-dev and retained-title links below refer to the same
    // entity type through their own columns.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_meio_pagamento")
    @DinamycReportMethods(name = "Meio Pagamento")
    @org.hibernate.annotations.ForeignKey(name = "FK_OPCOES_FINANC_MEIO_PAGAMENTO")
    public MeioPagamento getMeioPagamento() {
        return meioPagamento;
    }

    public void setMeioPagamento(MeioPagamento meioPagamento) {
        this.meioPagamento = meioPagamento;
    }    
    
    // The property name ends in PlanProd, but the column is verifica_limite_plan.
    @Column(name = "verifica_limite_plan")
    @DinamycReportMethods(name = "Verifica Limite Planejamento")
    public Short getVerificaLimitePlanProd() {
        return verificaLimitePlanProd;
    }

    public void setVerificaLimitePlanProd(Short verificaLimitePlanProd) {
        this.verificaLimitePlanProd = verificaLimitePlanProd;
    }

    // Has no constructor default, so new rows store NULL here unless it is set.
    @Column(name = "verifica_limite_sit_ped")
    @DinamycReportMethods(name = "Verifica Limite Situacao Pedidos")
    public Short getVerificaLimiteSitPed() {
        return verificaLimiteSitPed;
    }

    public void setVerificaLimiteSitPed(Short verificaLimiteSitPed) {
        this.verificaLimiteSitPed = verificaLimiteSitPed;
    }
    

	// These properties are declared after the methods but are mapped the same way, through their
	// annotated getters, because the entity uses property access.
	private CarteiraCobranca carteiraCobrancaChequeDev;
	private CarteiraCobranca carteiraCobrancaTitPag;
	private ClassificacaoClientes classificacaoClientes;
	private Short enviarBoletoJuntoNFe;
	private Short gerarEstornoComissaoApuracaoCooperado;
	private MeioPagamento meioPagamentoChequeDev;
	private MeioPagamento meioPagamentoTituloRetido;
	private Short naoDescBaixaComRepres;
	// Starts as an empty ArrayList so a new instance never returns null from getTaxas(). When
	// loaded, the provider replaces it with its own lazy collection.
	private List<OpcoesFinanceirasTaxas> taxas = new ArrayList<OpcoesFinanceirasTaxas>();
	private TipoDoc tipoDocFinanceiroChequeDev;
	private TipoDoc tipoDocFinanceiroTituloCartao;
	// Defaults to 0.0, while the column itself is nullable.
	private Double toleranciaValorMovimentoFinanceiro = 0.0;

	// Uses the imported ForeignKey annotation, which is the same Hibernate type that the earlier
	// getters spell out with its full name.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_CHEQUE_DEV")
	@ForeignKey(name = "FK_OPC_FINAN_CAR_COB_CHEQUE_DEV")
	@DinamycReportMethods(name = "Carteira Cobranca Cheque Dev")
	public CarteiraCobranca getCarteiraCobrancaChequeDev() {
		return carteiraCobrancaChequeDev;
	}

	public void setCarteiraCobrancaChequeDev(CarteiraCobranca carteiraCobrancaChequeDev) {
		this.carteiraCobrancaChequeDev = carteiraCobrancaChequeDev;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_TIT_PAG")
	@ForeignKey(name = "FK_OPC_FINAN_CAR_COBRAN_TIT_PAG")
	@DinamycReportMethods(name = "Carteira Cobranca Tit Pag")
	public CarteiraCobranca getCarteiraCobrancaTitPag() {
		return carteiraCobrancaTitPag;
	}

	public void setCarteiraCobrancaTitPag(CarteiraCobranca carteiraCobrancaTitPag) {
		this.carteiraCobrancaTitPag = carteiraCobrancaTitPag;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
	@ForeignKey(name = "FK_OPCOES_FINAN_CLASSIF_CLIENT")
	@DinamycReportMethods(name = "Classificacao Clientes")
	public ClassificacaoClientes getClassificacaoClientes() {
		return classificacaoClientes;
	}

	public void setClassificacaoClientes(ClassificacaoClientes classificacaoClientes) {
		this.classificacaoClientes = classificacaoClientes;
	}

	// Not defaulted in the constructor, so it stays null until set, unlike the older flags.
	@Column(name = "ENVIAR_BOLETO_JUNTO_N_FE")
	@DinamycReportMethods(name = "Enviar Boleto Junto NFe")
	public Short getEnviarBoletoJuntoNFe() {
		return enviarBoletoJuntoNFe;
	}

	public void setEnviarBoletoJuntoNFe(Short enviarBoletoJuntoNFe) {
		this.enviarBoletoJuntoNFe = enviarBoletoJuntoNFe;
	}

	// The column name is abbreviated to fit GERAR_ESTOR_COMISS_APURAC_COOPE; the property has no
	// default and starts null.
	@Column(name = "GERAR_ESTOR_COMISS_APURAC_COOPE")
	@DinamycReportMethods(name = "Gerar Estorno Comissao Apuracao Cooperado")
	public Short getGerarEstornoComissaoApuracaoCooperado() {
		return gerarEstornoComissaoApuracaoCooperado;
	}

	public void setGerarEstornoComissaoApuracaoCooperado(Short gerarEstornoComissaoApuracaoCooperado) {
		this.gerarEstornoComissaoApuracaoCooperado = gerarEstornoComissaoApuracaoCooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO_CHEQUE_DEV")
	@ForeignKey(name = "FK_OPC_FINAN_MEIO_PAGAM_CHE_DEV")
	@DinamycReportMethods(name = "Meio Pagamento Cheque Dev")
	public MeioPagamento getMeioPagamentoChequeDev() {
		return meioPagamentoChequeDev;
	}

	public void setMeioPagamentoChequeDev(MeioPagamento meioPagamentoChequeDev) {
		this.meioPagamentoChequeDev = meioPagamentoChequeDev;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO_TITULO_RETIDO")
	@ForeignKey(name = "FK_OPC_FINAN_MEIO_PAGAM_TIT_RET")
	@DinamycReportMethods(name = "Meio Pagamento Titulo Retido")
	public MeioPagamento getMeioPagamentoTituloRetido() {
		return meioPagamentoTituloRetido;
	}

	public void setMeioPagamentoTituloRetido(MeioPagamento meioPagamentoTituloRetido) {
		this.meioPagamentoTituloRetido = meioPagamentoTituloRetido;
	}

	// Starts null on new instances, because the constructor does not assign it.
	@Column(name = "NAO_DESC_BAIXA_COM_REPRES")
	@DinamycReportMethods(name = "Nao Desc Baixa Com Repres")
	public Short getNaoDescBaixaComRepres() {
		return naoDescBaixaComRepres;
	}

	public void setNaoDescBaixaComRepres(Short naoDescBaixaComRepres) {
		this.naoDescBaixaComRepres = naoDescBaixaComRepres;
	}

	// Inverse side: the foreign key lives in OpcoesFinanceirasTaxas through its opcoesFinanceiras
	// property. Adding an element here without setting that property on the element writes
	// nothing. With no cascade declared, each element must be persisted on its own.
	@OneToMany(mappedBy = "opcoesFinanceiras", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Taxas")
	public List<OpcoesFinanceirasTaxas> getTaxas() {
		// Returns the live list, not a copy. On a loaded entity, touching its contents may run a
		// query and needs an open persistence context.
		return taxas;
	}

	// Replacing the list changes only this in-memory view; the rows stay linked by their own
	// opcoesFinanceiras references.
	public void setTaxas(List<OpcoesFinanceirasTaxas> taxas) {
		this.taxas = taxas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC_FINANCEI_CHEQUE_DEV")
	@ForeignKey(name = "FK_OPC_FIN_TIPO_DOC_FIN_CHE_DEV")
	@DinamycReportMethods(name = "Tipo Doc Financeiro Cheque Dev")
	public TipoDoc getTipoDocFinanceiroChequeDev() {
		return tipoDocFinanceiroChequeDev;
	}

	public void setTipoDocFinanceiroChequeDev(TipoDoc tipoDocFinanceiroChequeDev) {
		this.tipoDocFinanceiroChequeDev = tipoDocFinanceiroChequeDev;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC_FIN_TITULO_CARTAO")
	@ForeignKey(name = "FK_OPC_FIN_TIPO_DOC_FIN_TIT_CAR")
	@DinamycReportMethods(name = "Tipo Doc Financeiro Titulo Cartao")
	public TipoDoc getTipoDocFinanceiroTituloCartao() {
		return tipoDocFinanceiroTituloCartao;
	}

	public void setTipoDocFinanceiroTituloCartao(TipoDoc tipoDocFinanceiroTituloCartao) {
		this.tipoDocFinanceiroTituloCartao = tipoDocFinanceiroTituloCartao;
	}

	// Here precision is 15 and scale is 2, so generated DDL allows up to 15 digits, two of them
	// after the decimal point.
	@Column(name = "TOLERANCIA_VLR_MOV_FINANCEIRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Tolerancia Valor Movimento Financeiro")
	public Double getToleranciaValorMovimentoFinanceiro() {
		return toleranciaValorMovimentoFinanceiro;
	}

	public void setToleranciaValorMovimentoFinanceiro(Double toleranciaValorMovimentoFinanceiro) {
		this.toleranciaValorMovimentoFinanceiro = toleranciaValorMovimentoFinanceiro;
	}
}
