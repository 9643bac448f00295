/*
 * Maps one row of the opcoes_mobile table to an object holding option values: mostly Short codes
 * that start at zero, a few Integer and Double numbers, a message text, a registration date, an
 * update timestamp and many-to-one references to other entities. The @Id annotation sits on a
 * getter, so the persistence provider uses property access. It creates instances through the
 * no-argument constructor, fills every mapped property through its setter and reads values back
 * through the getters. The identifier alone drives equality and hashing. The update timestamp
 * serves as the optimistic-lock version, so concurrent writers of the same row are checked against
 * it.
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
@Table(name = "opcoes_mobile")
@DinamycReportClass(name = "Opcoes Mobile")
@QueryClassFinder(name = "Opcoes Mobile")
public class OpcoesMobile implements Serializable {

    /**
     * Stays null until the provider assigns a value from the GEN_opcoes_mobile sequence when the
     * entity is persisted; equals and hashCode read it.
     */
    private Long identificador;
    /**
     * Starts at 0 so that a newly built instance satisfies the not-null horas_sincronia column; a
     * loaded row overwrites it through the setter.
     */
    private Double horasSincronia = 0D;
    private RamoAtividade ramoAtividade;
    private Regiao regiao;
    private CategoriaPessoa categoriaPessoa;
    private ClassificacaoClientes classificacaoClientes;
    private Transportador transportador;
    private TipoFrete tipoFrete;
    private CondicoesPagamento condicoesPagamento;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String mensagem;
    /**
     * The initial zeros on these Short options apply only to instances built in code. When a row
     * is loaded, the setter replaces each value with the stored one, which is null if the column
     * holds null. Readers should therefore not assume a non-null value.
     */
    private Short tipoTabelaPreco = (short) 0;
    private Short naoValidarPrecos = (short) 0;
    private Short permitirApenasClientesRep = (short) 0;
    private Representante representantePadrao;
    private Short usarCondPagCliente = (short) 0;
    private Short usarTipoFreteCliente = (short) 0;
    private Short permitirDesconto = (short) 0;
    private Short trabBonusRep = (short) 0;
    private Short trabComissaoRep = (short) 0;
    private Short usarCodigoAuxiliar = (short) 0;
    private Short usarIdProduto = (short) 0;
    private Short carregApenasProdEnt = (short) 0;
    private Short pesquisarIniciaisTexto = (short) 0;
    private NaturezaOperacao naturezaOperacaoPref;
    private Short respRepInformadoCliente = (short) 0;
    private Short forcarLeituraMsg = (short) 0;
    /**
     * Assigning the int literal 0 to a Short compiles because Java narrows a constant that fits
     * and then boxes it, so these three fields need no cast.
     */
    private Short numeroCasasDecQtde = 0;
    private Short numeroCasasDecVlr = 0;
    private Short numeroCasasDecVlrRef = 0;
    private Short exibirEstoque = (short) 0;
    private Short bloquearSemEstoque = (short) 0;
    private Short atualizarPrecosClonarPed = (short) 0;
    private Short tipoConsultaEstoque = (short) 0;
    /**
     * Both this field and centroEstoqueReserva reference CentroEstoque through separate join
     * columns, so they may point at the same row or at different rows.
     */
    private CentroEstoque centroEstoque;
    private Short tpAnaliseLimiteCredito = (short) 0;
    private Short tpAnaliseBloquearCliAtraso = (short) 0;
    private Short permitirVendaClientesInativos = (short) 0;
    private Short bloquearTodosPedidos = (short) 0;
    private Short tipoReservaEstoque = (short) 0;
    private CentroEstoque centroEstoqueReserva;
    private Short naoPermitirProdutosIguais = (short) 0;
    private Short exibirVlrMaximoMinimoItPed = (short) 0;
    private Short permitirCadastroCliente = (short) 0;
    private Short exibirVerbaRepresentante = (short) 0;
    private Short bloquearCasoVerbaNegativa = (short) 0;
    private Short liberarEnvioPdfPedido = (short) 0;
    private BusinessIntelligence businessIntelligencePed;
    private ServidorEmail servidorEmail;
    private ModeloEmail modeloEmail;
    /**
     * An Integer rather than a Short, stored in the habilitar_para_compras column; the parentheses
     * around 0 have no effect.
     */
    private Integer habilitarClientesCompras = (0);
    private Short naoAvaliarFinanceiro = (short) 0;
    private Integer diasAvaliacaoLimiteFin = (0);
    private Double valorLimite = 0D;
    private Short enviarEmailPedRecep = (short) 0;
    private Moeda moeda;
    private Short arredondarVlrItem = (short) 0;
    private Short validarFinGrPessoas;
    private Short recalcularItensPedSalvar = (short) 0;
    private ConfigValPedidos configValPedidos;
    private MeioPagamento meioPagamentoPadrao;
    /**
     * Both photo dimensions start null and are never checked here for being positive or being set
     * together.
     */
    private Integer resFotoWidth;
    private Integer resFotoHeight;
    /**
     * Given its zero in the constructor instead of at its declaration, which has the same effect
     * on a new instance.
     */
    private Short tipoValidacaoCheckin;
    private Short alterarResPadraoFoto = (short) 0;
    
    

    /**
     * The provider calls this public no-argument constructor before applying the setters, so the
     * zero it sets is replaced by whatever the loaded row holds.
     */
    public OpcoesMobile() {
    	tipoValidacaoCheckin = (short) 0;
	}

	/**
	 * The generator named sequence is bound to the database sequence GEN_opcoes_mobile, and
	 * GenerationType.AUTO with that generator name lets the provider draw keys from it. The key is
	 * assigned when the entity is persisted, not when the object is constructed.
	 */
	@Id
    @Column(name = "ID_opcoes_mobile")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_mobile")
    @QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return this.identificador;
    }

    /**
     * The provider calls this when loading rows. Changing the key of a managed instance by hand
     * also changes its equality and its hash.
     */
    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * The column is declared not null, so storing null here causes the write to be rejected; the
     * initial 0 on the field avoids that for new instances.
     */
    @Column(name = "horas_sincronia", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Horas Sincronia")
    public Double getHorasSincronia() {
	return this.horasSincronia;
    }

    public void setHorasSincronia(Double horasSincronia) {
	this.horasSincronia = horasSincronia;
    }

    @ManyToOne
    @JoinColumn(name = "id_ramo_atividade")
    @DinamycReportMethods(name = "Ramo Atividade")
    @ForeignKey(name = "FK_OPCOES_MOBILE_RAMO_ATIV")
    public RamoAtividade getRamoAtividade() {
	return ramoAtividade;
    }

    public void setRamoAtividade(RamoAtividade ramoAtividade) {
	this.ramoAtividade = ramoAtividade;
    }

    @ManyToOne
    @JoinColumn(name = "id_regiao")
    @DinamycReportMethods(name = "Regiao")
    @ForeignKey(name = "FK_OPCOES_MOBILE_REGIAO")
    public Regiao getRegiao() {
	return regiao;
    }

    public void setRegiao(Regiao regiao) {
	this.regiao = regiao;
    }

    @ManyToOne
    @JoinColumn(name = "id_categoria_pessoa")
    @DinamycReportMethods(name = "Categoria Pessoa")
    @ForeignKey(name = "FK_OPCOES_MOBILE_CAT_PESSOA")
    public CategoriaPessoa getCategoriaPessoa() {
	return categoriaPessoa;
    }

    public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
	this.categoriaPessoa = categoriaPessoa;
    }

    @ManyToOne
    @JoinColumn(name = "id_classificacao_clientes")
    @DinamycReportMethods(name = "Classificacao Clientes")
    @ForeignKey(name = "FK_OPCOES_MOBILE_CLASS_CLIENTES")
    public ClassificacaoClientes getClassificacaoClientes() {
	return classificacaoClientes;
    }

    public void setClassificacaoClientes(ClassificacaoClientes classificacaoClientes) {
	this.classificacaoClientes = classificacaoClientes;
    }

    @ManyToOne
    @JoinColumn(name = "id_transportador")
    @DinamycReportMethods(name = "Transportador")
    @ForeignKey(name = "FK_OPCOES_MOBILE_TRANSPORTADOR")
    public Transportador getTransportador() {
	return transportador;
    }

    public void setTransportador(Transportador transportador) {
	this.transportador = transportador;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_frete")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_OPCOES_MOBILE_TIPO_FRETE")
    public TipoFrete getTipoFrete() {
	return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
	this.tipoFrete = tipoFrete;
    }

    @ManyToOne
    @JoinColumn(name = "id_condicoes_pagamento")
    @DinamycReportMethods(name = "Condicoes Pagamento")
    @ForeignKey(name = "FK_OPCOES_MOBILE_COND_PAG")
    public CondicoesPagamento getCondicoesPagamento() {
	return condicoesPagamento;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
	this.condicoesPagamento = condicoesPagamento;
    }

    /**
     * The query paths reach through this association to the company's identificador and, one step
     * further, to pessoa.nome. Renaming either of those properties breaks these strings, and the
     * compiler does not check them.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.identificador", name = "Identificador Empresa"), @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
    @ForeignKey(name = "FK_OPCOES_MOBILE_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost once the
     * row is saved and reloaded.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * Acts as the optimistic-lock version. The provider sets it on each update and includes the
     * previous value in the update condition. If another transaction changed the row first, the
     * update matches nothing and is rejected as a stale write.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    /**
     * The provider needs this setter to load the stored version. Application code that sets it
     * changes which version the next update is checked against.
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Length 250 only shapes the generated column, and nothing here shortens longer text before it
     * is written.
     */
    @Column(name = "mensagem", length = 250)
    @DinamycReportMethods(name = "Mensagem")
    public String getMensagem() {
	return this.mensagem;
    }

    public void setMensagem(String mensagem) {
	this.mensagem = mensagem;
    }

    /**
     * Identity depends only on the key, so two instances with equal non-null identifiers match
     * whatever their other values hold. Two unsaved instances both carry null, and EqualsBuilder
     * treats null and null as equal, so they compare equal.
     */
    @Override
    public boolean equals(Object other) {
	// instanceof is false for null, so equals(null) returns false without reaching the cast.
	// Subclasses, including provider-generated proxies, pass the test.
	if (!(other instanceof OpcoesMobile))
	    return false;
	OpcoesMobile castOther = (OpcoesMobile) other;
	// Reading the other side through its getter instead of its field lets a lazy proxy report its
	// key, since a proxy's own fields stay unset.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * The hash is built from the key alone, which keeps it consistent with equals. With the
     * default constants 17 and 37 and a Long key of 5, the result is 17 * 37 + 5 = 634, and a null
     * key contributes 0, giving 629. The value changes when the key is assigned on persist, so new
     * instances should go into hash-based collections only after they are saved.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * This class treats the Short options as opaque codes: it attaches no meaning to particular
     * values and checks no range.
     */
    @Column(name = "tipo_tabela_preco")
    @DinamycReportMethods(name = "Tipo Tabela Preco")
    public Short getTipoTabelaPreco() {
	return tipoTabelaPreco;
    }

    public void setTipoTabelaPreco(Short tipoTabelaPreco) {
	this.tipoTabelaPreco = tipoTabelaPreco;
    }

    @Column(name = "permitir_apenas_cli_rep")
    @DinamycReportMethods(name = "Permitir Apenas clientes representante")
    public Short getPermitirApenasClientesRep() {
	return permitirApenasClientesRep;
    }

    public void setPermitirApenasClientesRep(Short permitirApenasClientesRep) {
	this.permitirApenasClientesRep = permitirApenasClientesRep;
    }

    /**
     * Loaded eagerly like the other associations that have no fetch attribute; it is null when the
     * column references no row.
     */
    @ManyToOne
    @JoinColumn(name = "id_representante_padrao")
    @DinamycReportMethods(name = "Representante Padrao")
    @ForeignKey(name = "FK_OPCOES_MOBILE_REPRESENTANTE")
    public Representante getRepresentantePadrao() {
	return representantePadrao;
    }

    public void setRepresentantePadrao(Representante representantePadrao) {
	this.representantePadrao = representantePadrao;
    }

    @Column(name = "nao_validar_precos")
    @DinamycReportMethods(name = "Nao validar precos")
    public Short getNaoValidarPrecos() {
	return naoValidarPrecos;
    }

    public void setNaoValidarPrecos(Short naoValidarPrecos) {
	this.naoValidarPrecos = naoValidarPrecos;
    }

    @Column(name = "usar_cond_pag_cliente")
    @DinamycReportMethods(name = "Usar Condicao Pagamento Cliente")
    public Short getUsarCondPagCliente() {
	return usarCondPagCliente;
    }

    public void setUsarCondPagCliente(Short usarCondPagCliente) {
	this.usarCondPagCliente = usarCondPagCliente;
    }

    @Column(name = "usar_tipo_frete_cliente")
    @DinamycReportMethods(name = "Usar Tipo Frete Cliente")
    public Short getUsarTipoFreteCliente() {
	return usarTipoFreteCliente;
    }

    public void setUsarTipoFreteCliente(Short usarTipoFreteCliente) {
	this.usarTipoFreteCliente = usarTipoFreteCliente;
    }

    @Column(name = "permitir_desconto")
    @DinamycReportMethods(name = "Permitir Desconto")
    public Short getPermitirDesconto() {
	return permitirDesconto;
    }

    public void setPermitirDesconto(Short permitirDesconto) {
	this.permitirDesconto = permitirDesconto;
    }

    @Column(name = "trab_bonus_rep")
    @DinamycReportMethods(name = "Trabalhar Bonus Representante")
    public Short getTrabBonusRep() {
	return trabBonusRep;
    }

    public void setTrabBonusRep(Short trabBonusRep) {
	this.trabBonusRep = trabBonusRep;
    }

    /**
     * The property is named naturezaOperacaoPref while its column is id_natureza_operacao. JPQL
     * queries use the property name, and native SQL uses the column name.
     */
    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao")
    @DinamycReportMethods(name = "Natureza de operacao")
    @ForeignKey(name = "FK_OPCOES_MOBILE_NAT_OP")
    public NaturezaOperacao getNaturezaOperacaoPref() {
	return naturezaOperacaoPref;
    }

    public void setNaturezaOperacaoPref(NaturezaOperacao naturezaOperacaoPref) {
	this.naturezaOperacaoPref = naturezaOperacaoPref;
    }

    @Column(name = "trab_comissao_rep")
    @DinamycReportMethods(name = "Trabalhar Comissao Representante")
    public Short getTrabComissaoRep() {
	return trabComissaoRep;
    }

    public void setTrabComissaoRep(Short trabComissaoRep) {
	this.trabComissaoRep = trabComissaoRep;
    }

    @Column(name = "usar_codigo_auxiliar")
    @DinamycReportMethods(name = "Usar Codigo Auxiliar")
    public Short getUsarCodigoAuxiliar() {
	return usarCodigoAuxiliar;
    }

    public void setUsarCodigoAuxiliar(Short usarCodigoAuxiliar) {
	this.usarCodigoAuxiliar = usarCodigoAuxiliar;
    }

    @Column(name = "usar_id_produto")
    @DinamycReportMethods(name = "Usar Id Produto")
    public Short getUsarIdProduto() {
	return usarIdProduto;
    }

    public void setUsarIdProduto(Short usarIdProduto) {
	this.usarIdProduto = usarIdProduto;
    }

    @Column(name = "carreg_apenas_prod_ent")
    @DinamycReportMethods(name = "Carregar apenas Produto Entrada")
    public Short getCarregApenasProdEnt() {
	return carregApenasProdEnt;
    }

    public void setCarregApenasProdEnt(Short carregApenasProdEnt) {
	this.carregApenasProdEnt = carregApenasProdEnt;
    }

    @Column(name = "resp_rep_informado_cliente")
    @DinamycReportMethods(name = "Respeita Representante informado Cliente")
    public Short getRespRepInformadoCliente() {
	return respRepInformadoCliente;
    }

    public void setRespRepInformadoCliente(Short respRepInformadoCliente) {
	this.respRepInformadoCliente = respRepInformadoCliente;
    }

    @Column(name = "pesquisar_iniciais_texto")
    @DinamycReportMethods(name = "Pesquisar Iniciais texto")
    public Short getPesquisarIniciaisTexto() {
	return pesquisarIniciaisTexto;
    }

    public void setPesquisarIniciaisTexto(Short pesquisarIniciaisTexto) {
	this.pesquisarIniciaisTexto = pesquisarIniciaisTexto;
    }

    @Column(name = "forcar_leitura_msg")
    @DinamycReportMethods(name = "Forcar Leitura Mensagens")
    public Short getForcarLeituraMsg() {
	return forcarLeituraMsg;
    }

    public void setForcarLeituraMsg(Short forcarLeituraMsg) {
	this.forcarLeituraMsg = forcarLeituraMsg;
    }

    /**
     * The three decimal-place counts start at 0 on new instances and are stored as plain numbers,
     * with no bound enforced here.
     */
    @Column(name = "nr_casas_dec_qtde")
    @DinamycReportMethods(name = "Nr. Casas decimais quantidade")
    public Short getNumeroCasasDecQtde() {
	return numeroCasasDecQtde;
    }

    public void setNumeroCasasDecQtde(Short numeroCasasDecQtde) {
	this.numeroCasasDecQtde = numeroCasasDecQtde;
    }

    @Column(name = "nr_casas_dec_vlr")
    @DinamycReportMethods(name = "Nr. Casas decimais valor")
    public Short getNumeroCasasDecVlr() {
	return numeroCasasDecVlr;
    }

    public void setNumeroCasasDecVlr(Short numeroCasasDecVlr) {
	this.numeroCasasDecVlr = numeroCasasDecVlr;
    }

    @Column(name = "exibir_estoque")
    @DinamycReportMethods(name = "Exibir Estoque")
    public Short getExibirEstoque() {
	return exibirEstoque;
    }

    public void setExibirEstoque(Short exibirEstoque) {
	this.exibirEstoque = exibirEstoque;
    }

    @Column(name = "bloquear_sem_estoque")
    @DinamycReportMethods(name = "Bloquear Sem Estoque")
    public Short getBloquearSemEstoque() {
	return bloquearSemEstoque;
    }

    public void setBloquearSemEstoque(Short bloquearSemEstoque) {
	this.bloquearSemEstoque = bloquearSemEstoque;
    }

    @Column(name = "atualizar_precos_clonar_ped")
    @DinamycReportMethods(name = "Atualizar Precos Clonar Ped")
    public Short getAtualizarPrecosClonarPed() {
	return atualizarPrecosClonarPed;
    }

    public void setAtualizarPrecosClonarPed(Short atualizarPrecosClonarPed) {
	this.atualizarPrecosClonarPed = atualizarPrecosClonarPed;
    }

    @Column(name = "tipo_consulta_estoque")
    @DinamycReportMethods(name = "Tipo Consulta Estoque")
    public Short getTipoConsultaEstoque() {
	return tipoConsultaEstoque;
    }

    public void setTipoConsultaEstoque(Short tipoConsultaEstoque) {
	this.tipoConsultaEstoque = tipoConsultaEstoque;
    }

    /**
     * Joined through id_centro_estoque, a column separate from the reserve reference's
     * id_centro_est_res_Estoque.
     */
    @ManyToOne
    @JoinColumn(name = "id_centro_estoque")
    @DinamycReportMethods(name = "Centro estoque")
    @ForeignKey(name = "FK_OPCOES_MOBILE_CENTRO_ESTOQUE")
    public CentroEstoque getCentroEstoque() {
	return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
	this.centroEstoque = centroEstoque;
    }

    @Column(name = "tp_analise_limite_credito")
    @DinamycReportMethods(name = "Tipo analise Limite Credito")
    public Short getTpAnaliseLimiteCredito() {
	return tpAnaliseLimiteCredito;
    }

    public void setTpAnaliseLimiteCredito(Short tpAnaliseLimiteCredito) {
	this.tpAnaliseLimiteCredito = tpAnaliseLimiteCredito;
    }

    @Column(name = "tp_analise_bloquear_cli_atras")
    @DinamycReportMethods(name = "Tipo Analise Bloqueio Clientes Atraso")
    public Short getTpAnaliseBloquearCliAtraso() {
	return tpAnaliseBloquearCliAtraso;
    }

    public void setTpAnaliseBloquearCliAtraso(Short tpAnaliseBloquearCliAtraso) {
	this.tpAnaliseBloquearCliAtraso = tpAnaliseBloquearCliAtraso;
    }

    @Column(name = "permitir_venda_cli_inativos")
    @DinamycReportMethods(name = "Permitir Venda clientes inativos")
    public Short getPermitirVendaClientesInativos() {
	return permitirVendaClientesInativos;
    }

    public void setPermitirVendaClientesInativos(Short permitirVendaClientesInativos) {
	this.permitirVendaClientesInativos = permitirVendaClientesInativos;
    }

    @Column(name = "bloquear_todos_pedidos")
    @DinamycReportMethods(name = "Bloquear Todos Pedidos")
    public Short getBloquearTodosPedidos() {
	return bloquearTodosPedidos;
    }

    public void setBloquearTodosPedidos(Short bloquearTodosPedidos) {
	this.bloquearTodosPedidos = bloquearTodosPedidos;
    }

    @Column(name = "tipo_reserva_estoque")
    @DinamycReportMethods(name = "Tipo Reserva Estoque")
    public Short getTipoReservaEstoque() {
	return tipoReservaEstoque;
    }

    public void setTipoReservaEstoque(Short tipoReservaEstoque) {
	this.tipoReservaEstoque = tipoReservaEstoque;
    }

    /**
     * A second reference to CentroEstoque, kept in its own column with its own constraint name, so
     * setting one reference never changes the other.
     */
    @ManyToOne
    @JoinColumn(name = "id_centro_est_res_Estoque")
    @DinamycReportMethods(name = "Centro de Estoque reserva")
    @ForeignKey(name = "FK_OPCOES_MOBILE_CENTRO_RESERVA")
    public CentroEstoque getCentroEstoqueReserva() {
	return centroEstoqueReserva;
    }

    public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
	this.centroEstoqueReserva = centroEstoqueReserva;
    }

    @Column(name = "numero_casas_dec_vlr_ref")
    @DinamycReportMethods(name = "Nr Casas decimais valor referencia")
    public Short getNumeroCasasDecVlrRef() {
	return numeroCasasDecVlrRef;
    }

    public void setNumeroCasasDecVlrRef(Short numeroCasasDecVlrRef) {
	this.numeroCasasDecVlrRef = numeroCasasDecVlrRef;
    }

    @Column(name = "nao_permitir_prod_iguais")
    @DinamycReportMethods(name = "Nao permitir produtos iguais")
    public Short getNaoPermitirProdutosIguais() {
	return naoPermitirProdutosIguais;
    }

    public void setNaoPermitirProdutosIguais(Short naoPermitirProdutosIguais) {
	this.naoPermitirProdutosIguais = naoPermitirProdutosIguais;
    }

    @Column(name = "exibir_vlr_max_min_it_ped")
    @DinamycReportMethods(name = "Exibir Vlr Maximo Minimo Ped")
    public Short getExibirVlrMaximoMinimoItPed() {
	return exibirVlrMaximoMinimoItPed;
    }

    public void setExibirVlrMaximoMinimoItPed(Short exibirVlrMaximoMinimoItPed) {
	this.exibirVlrMaximoMinimoItPed = exibirVlrMaximoMinimoItPed;
    }

    @Column(name = "permitir_cadastro_cliente")
    @DinamycReportMethods(name = "Permitir Cadastro Cliente")
    public Short getPermitirCadastroCliente() {
	return permitirCadastroCliente;
    }

    public void setPermitirCadastroCliente(Short permitirCadastroCliente) {
	this.permitirCadastroCliente = permitirCadastroCliente;
    }

    /**
     * The property name and the column name differ here: the value is stored in
     * exibir_verba_cliente, which native SQL must use.
     */
    @Column(name = "exibir_verba_cliente")
    @DinamycReportMethods(name = "Exibir Verba Cliente")
    public Short getExibirVerbaRepresentante() {
	return exibirVerbaRepresentante;
    }

    public void setExibirVerbaRepresentante(Short exibirVerbaRepresentante) {
	this.exibirVerbaRepresentante = exibirVerbaRepresentante;
    }

    @Column(name = "bloquear_caso_verba_neg")
    @DinamycReportMethods(name = "Bloquear Caso verba negativa")
    public Short getBloquearCasoVerbaNegativa() {
	return bloquearCasoVerbaNegativa;
    }

    public void setBloquearCasoVerbaNegativa(Short bloquearCasoVerbaNegativa) {
	this.bloquearCasoVerbaNegativa = bloquearCasoVerbaNegativa;
    }

    @Column(name = "liberar_envio_pdf_pedido")
    @DinamycReportMethods(name = "Liberar envio PDF Pedido")
    public Short getLiberarEnvioPdfPedido() {
	return liberarEnvioPdfPedido;
    }

    public void setLiberarEnvioPdfPedido(Short liberarEnvioPdfPedido) {
	this.liberarEnvioPdfPedido = liberarEnvioPdfPedido;
    }
    
    /**
     * References a BusinessIntelligence row, loaded eagerly together with this entity.
     */
    @ManyToOne
    @JoinColumn(name = "id_business_intelligence")
    @DinamycReportMethods(name = "Business Intelligence Impressao Pedido")
    @ForeignKey(name = "FK_OPCOES_MOBILE_BI")
    public BusinessIntelligence getBusinessIntelligencePed() {
	return businessIntelligencePed;
    }

    public void setBusinessIntelligencePed(BusinessIntelligence businessIntelligencePed) {
	this.businessIntelligencePed = businessIntelligencePed;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_servidor_email")
    @DinamycReportMethods(name = "Servidor Email")
    @ForeignKey(name = "FK_OPCOES_MOBILE_SERV_EMAIL")
    public ServidorEmail getServidorEmail() {
	return servidorEmail;
    }

    public void setServidorEmail(ServidorEmail servidorEmail) {
	this.servidorEmail = servidorEmail;
    }

    @ManyToOne
    @JoinColumn(name = "id_modelo_email")
    @DinamycReportMethods(name = "Modelo Email")
    @ForeignKey(name = "FK_OPCOES_MOBILE_MOD_EMAIL")
    public ModeloEmail getModeloEmail() {
	return modeloEmail;
    }

    public void setModeloEmail(ModeloEmail modeloEmail) {
	this.modeloEmail = modeloEmail;
    }
    
    /**
     * Unlike the Short options this one is an Integer. Comparing it with equals against a Short
     * gives false even when the numbers are equal, because the wrapper types differ.
     */
    @Column(name = "habilitar_para_compras")
    @DinamycReportMethods(name = "Habilitar para compras")
    public Integer getHabilitarClientesCompras() {
        return habilitarClientesCompras;
    }

    public void setHabilitarClientesCompras(Integer habilitarClientesCompras) {
        this.habilitarClientesCompras = habilitarClientesCompras;
    }

    @Column(name = "nao_avaliar_financeiro")
    @DinamycReportMethods(name = "Nao avaliar Financeiro")
    public Short getNaoAvaliarFinanceiro() {
	return naoAvaliarFinanceiro;
    }

    public void setNaoAvaliarFinanceiro(Short naoAvaliarFinanceiro) {
	this.naoAvaliarFinanceiro = naoAvaliarFinanceiro;
    }

    /**
     * An Integer count that starts at 0 and is stored without any range check.
     */
    @Column(name = "dias_avaliacao_limite_fin")
    @DinamycReportMethods(name = "Dias Avaliacao Limite Financeiro")
    public Integer getDiasAvaliacaoLimiteFin() {
	return diasAvaliacaoLimiteFin;
    }

    public void setDiasAvaliacaoLimiteFin(Integer diasAvaliacaoLimiteFin) {
	this.diasAvaliacaoLimiteFin = diasAvaliacaoLimiteFin;
    }
    
    /**
     * Like horas_sincronia, this is a not-null column, hence the initial 0; storing null causes
     * the write to be rejected.
     */
    @Column(name = "valor_limite", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Limite")
    public Double getValorLimite() {
	return valorLimite;
    }

    public void setValorLimite(Double valorLimite) {
	this.valorLimite = valorLimite;
    }
    
    @Column(name = "enviar_email_ped_recep")
    @DinamycReportMethods(name = "Valor Limite")
    public Short getEnviarEmailPedRecep() {
	return enviarEmailPedRecep;
    }

    public void setEnviarEmailPedRecep(Short enviarEmailPedRecep) {
	this.enviarEmailPedRecep = enviarEmailPedRecep;
    }

    /**
     * Loaded eagerly, and null when no currency row is referenced.
     */
    @ManyToOne
    @JoinColumn(name = "id_moeda")
    @DinamycReportMethods(name = "Moeda")
    @ForeignKey(name = "FK_OPCOES_MOBILE_MOEDA")
    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }
    
    @Column(name = "arredondar_vlr_item")
    @DinamycReportMethods(name = "Arredondar valor Item")
    public Short getArredondarVlrItem() {
	return arredondarVlrItem;
    }

    public void setArredondarVlrItem(Short arredondarVlrItem) {
	this.arredondarVlrItem = arredondarVlrItem;
    }
    
    /**
     * The only Short option without an initializer, so a new instance writes null to
     * validar_fin_gr_pessoas unless this setter is called.
     */
    @Column(name = "validar_fin_gr_pessoas")
    @DinamycReportMethods(name = "Validar Fin. Gr Pessoas")
    public Short getValidarFinGrPessoas() {
        return validarFinGrPessoas;
    }

    public void setValidarFinGrPessoas(Short validarFinGrPessoas) {
        this.validarFinGrPessoas = validarFinGrPessoas;
    }
    
    @Column(name = "recalcular_itens_ped_salvar")
    @DinamycReportMethods(name = "Recalcular Itens Pedido ao Salvar")
    public Short getRecalcularItensPedSalvar() {
	return recalcularItensPedSalvar;
    }

    public void setRecalcularItensPedSalvar(Short recalcularItensPedSalvar) {
	this.recalcularItensPedSalvar = recalcularItensPedSalvar;
    }
    
    /**
     * Declared LAZY, so the provider may return an uninitialized proxy. In Hibernate, touching
     * that proxy's state after the session that loaded this entity has closed raises a lazy
     * initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_config_val_pedidos")
    @DinamycReportMethods(name = "Configuracao Validacao Pedidos")
    @ForeignKey(name = "FK_OPCOES_MOBILE_CONF_VAL_PED")
    public ConfigValPedidos getConfigValPedidos() {
	return configValPedidos;
    }

    public void setConfigValPedidos(ConfigValPedidos configValPedidos) {
	this.configValPedidos = configValPedidos;
    }
    
    /**
     * Also LAZY, so the same rule applies as for configValPedidos: use it inside the loading
     * session or fetch it explicitly in the query.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_meio_pagamento_padrao")
    @DinamycReportMethods(name = "Meio Pagamento Padrao")
    @ForeignKey(name = "FK_OPCOES_MOBILE_MEIO_PAG")
    public MeioPagamento getMeioPagamentoPadrao() {
	return meioPagamentoPadrao;
    }

    public void setMeioPagamentoPadrao(MeioPagamento meioPagamentoPadrao) {
	this.meioPagamentoPadrao = meioPagamentoPadrao;
    }
    
    /**
     * Width and height are independent nullable columns with no default, so callers must handle
     * either one being null.
     */
    @Column(name = "res_foto_width")
    @DinamycReportMethods(name = "Resolucao foto - Largura")
    public Integer getResFotoWidth() {
    	return resFotoWidth;
    }

    public void setResFotoWidth(Integer resFotoWidth) {
    	this.resFotoWidth = resFotoWidth;
    }
    
    @Column(name = "res_foto_height")
    @DinamycReportMethods(name = "Resolucao foto - Altura")
    public Integer getResFotoHeight() {
		return resFotoHeight;
	}

	public void setResFotoHeight(Integer resFotoHeight) {
		this.resFotoHeight = resFotoHeight;
	}
	
	/**
	 * Its zero default comes from the constructor, but a row that holds null here yields null
	 * after loading.
	 */
	@Column(name = "tipo_validacao_checkin")
	@DinamycReportMethods(name = "Tipo Validacao Checkin")
	public Short getTipoValidacaoCheckin() {
		return tipoValidacaoCheckin;
	}
	
	public void setTipoValidacaoCheckin(Short tipoValidacaoCheckin) {
		this.tipoValidacaoCheckin = tipoValidacaoCheckin;
	}
	
	/**
	 * Starts at 0 on new instances like the other flags, and nothing in this class ties it to the
	 * two photo dimensions.
	 */
	@Column(name = "alterar_res_padrao_foto")
	@DinamycReportMethods(name = "Alterar Resolucao Padrao Foto")
	public Short getAlterarResPadraoFoto() {
		return alterarResPadraoFoto;
	}
	
	public void setAlterarResPadraoFoto(Short alterarResPadraoFoto) {
		this.alterarResPadraoFoto = alterarResPadraoFoto;
	}
}
