package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

import javax.persistence.JoinTable;
@Entity
@Table(name = "PEDIDO")
@QueryClassFinder(name = "Pedido")
@DinamycReportClass(name = "Pedido")
public class Pedido implements Serializable {

    private Long identificador;
    private String nrPedidoCliente;
    private Long codigoPedido;
    private String observacao;
    private String observacaoUsoInterno;
    private Double percFrete;
    private Double valorFrete;
    private Double percDesconto;
    private Double valorDesconto;
    private Double valorBancoCredito;
    private Double valorTotalBruto;
    private Double valorTotal;
    private Double percSeguro;
    private Double valorSeguro;
    private Double percDespAcessoria;
    private Double valorDespAcessoria;
    private String condPagMut;
    private Double percDescFinanceiro;
    private Double percComissao;
    private Date dataPrevisaoFat;
    private Representante representante;
    private Pessoa indicante;
    private CondicoesPagamento condicoesPagamento;
    private TipoFrete tipoFrete;
    private List<ObservacaoPedidoFaturamento> observacoes;
    private List<Titulo> titulos;
    private Date dataPrevisaoSaida;
    private NaturezaOperacao naturezaOperacao;
    private UnidadeFatCliente unidadeFatCliente;
    private SituacaoPedidos situacaoPedido;
    private Transportador transportador;
    private TransportadorRedespacho transportadorRedes;
    private List<Expedicao> expedicao;
    private List<ObsIntFiscoPedido> observacaoIntFisco;
    private Date dataEmissao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private List<ItemPedido> itemPedido;
    private Short reservarEstoque;
    private Short tipoDesconto;
    private Double pesoTotal;
    private Double totalComissao;
    private String observacaoSistema;
    private CotacaoVendas cotacaoVendas;
    private Short tipoFreteInf;
    private Short tipoSeguroInf;
    private Short tipoDespAcessInf;
    private Short destacarFrete;
    private Short destacarSeguro;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Pessoa agenteLoja;
    private Short informarLocalEntrega;
    private Endereco enderecoEntrega;
    private Integer nrSequencialPedido;
    private Long codigoPedInformado;
    private List<TransferenciaCentroEstoque> transferencias;
    private CentroEstoque centroEstoqueReserva;
    private Double percFreteInf;
    private Double valorFreteInf;
    private Double percDescontoInf;
    private Double valorDescontoInf;
    private Double percSeguroInf;
    private Double valorSeguroInf;
    private Double percDespAcessoriaInf;
    private Double valorDespAcessoriaInf;
    private Double valorTotalComImpostos;
    private Pedido pedidoPai;
    private Short tipoDataTitulo;
    private UnidadeFederativa ufEmbarque;
    private String localEmbarque;
    private Usuario usuario;
    private BigInteger idPedidoMobile;
    private Double volumeTotal;
    private Double percBonusRep;
    private Double valorBonusRep;
    private Short tipoConsumidor;
    private Double valorFaturado;
    private Double valorNaoFaturado;
    private Pedido pedidoBonificacaoBrinde;
    private Moeda moeda;
    private CotacaoMoeda cotacaoMoeda;
    private ArquivamentoDoc arquivoDoc;
    private Short diasMediosCondPag;
    private SituacaoPedidos situacaoPedAnt;
    private LiberacaoPedidoPed liberacaoPedidoPed;
    private Integer nrTotalItens = 0; // Número total de itens cadastrados no
    // pedido.
    private Double qtdeTotalItens = 0d; // Soma das quantidades de todos os
    // itens cadastrados no pedido.
    private Double vlrTotalCusto = 0d; // Soma dos custos das mercadorias de
    // todos os itens cadastrados no
    // pedido.
    private MeioPagamento meioPagamento;
    private List<LogPedido> logsPedido;
    private UnificacaoPedido unificacaoPedido;

    public Pedido() {
	itemPedido = new ArrayList<ItemPedido>();
	observacaoIntFisco = new ArrayList<ObsIntFiscoPedido>();
	titulos = new ArrayList<Titulo>();
	observacoes = new ArrayList<ObservacaoPedidoFaturamento>();
	percFrete = new Double(0);
	valorFrete = new Double(0);
	percDesconto = new Double(0);
	valorDesconto = new Double(0);
	valorBancoCredito = new Double(0);
	valorTotalBruto = new Double(0);
	valorTotal = new Double(0);
	percSeguro = new Double(0);
	valorSeguro = new Double(0);
	percDespAcessoria = new Double(0);
	valorDespAcessoria = new Double(0);
	percDescFinanceiro = new Double(0);
	percComissao = new Double(0);
	totalComissao = new Double(0);
	pesoTotal = new Double(0);
	valorTotalComImpostos = new Double(0);
	percBonusRep = new Double(0);
	valorBonusRep = new Double(0);
	tipoDesconto = new Short((short) 1);
	tipoFreteInf = new Short((short) 1);
	tipoSeguroInf = new Short((short) 1);
	tipoDespAcessInf = new Short((short) 1);
	destacarFrete = new Short((short) 1);
	destacarSeguro = new Short((short) 1);
	destacarDesconto = new Short((short) 1);
	destacarDespAcessoria = new Short((short) 1);
	nrSequencialPedido = new Integer(1);
	transferencias = new ArrayList<TransferenciaCentroEstoque>();
	reservarEstoque = new Short((short) 0);
	percFreteInf = new Double(0);
	valorFreteInf = new Double(0);
	percDescontoInf = new Double(0);
	valorDescontoInf = new Double(0);
	percSeguroInf = new Double(0);
	valorSeguroInf = new Double(0);
	percDespAcessoriaInf = new Double(0);
	valorDespAcessoriaInf = new Double(0);
	volumeTotal = new Double(0);
	expedicao = new ArrayList<Expedicao>();
	valorFaturado = new Double(0);
	valorNaoFaturado = new Double(0);
	informarLocalEntrega = new Short((short) 0);
	diasMediosCondPag = new Short((short) 0);
	tipoDataTitulo = new Short((short) 0);
	tipoConsumidor = new Short((short) 0);
	LiberacaoPedidoPed l = new LiberacaoPedidoPed();
	l.setPedido(this);
	liberacaoPedidoPed = l;
	observacao = "";
	observacaoSistema = "";
	observacaoUsoInterno = "";
    }

    @Id
    @Column(name = "id_pedido", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PEDIDO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return this.identificador;
    }

    @Column(name = "NR_PEDIDO_CLIENTE", length = 15)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrPedidoCliente", name = "Nr. Pedido Cliente") })
    @DinamycReportMethods(name = "Numero Pedido Cliente")
    public String getNrPedidoCliente() {
	return this.nrPedidoCliente;
    }

    @Column(name = "CODIGO_PEDIDO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoPedido", name = "Cód. Pedido") })
    @Generated(GenerationTime.INSERT)
    @DinamycReportMethods(name = "Codigo Pedido")
    public Long getCodigoPedido() {
	return this.codigoPedido;
    }

    @Column(name = "OBSERVACAO", length = 2000)
    @DinamycReportMethods(name = "Observacao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
    public String getObservacao() {
	return this.observacao;
    }

    @Column(name = "PERC_FRETE", nullable = false, scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Frete")
    public Double getPercFrete() {
	return this.percFrete;
    }

    @Column(name = "VALOR_FRETE", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Frete")
    public Double getValorFrete() {
	return this.valorFrete;
    }

    @Column(name = "PERC_DESCONTO", nullable = false, scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Desconto")
    public Double getPercDesconto() {
	return this.percDesconto;
    }

    @Column(name = "VALOR_DESCONTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desconto")
    public Double getValorDesconto() {
	return this.valorDesconto;
    }

    @Column(name = "VALOR_BANCO_CREDITO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Banco Credito")
    public Double getValorBancoCredito() {
	return this.valorBancoCredito;
    }

    @Column(name = "VALOR_TOTAL_BRUTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total Bruto")
    public Double getValorTotalBruto() {
	return this.valorTotalBruto;
    }

    @Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotal", name = "Vr. Total Pedido") })
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
	return this.valorTotal;
    }

    @Column(name = "PERC_SEGURO", nullable = false, scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Seguro")
    public Double getPercSeguro() {
	return this.percSeguro;
    }

    @Column(name = "VALOR_SEGURO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Seguro")
    public Double getValorSeguro() {
	return this.valorSeguro;
    }

    @Column(name = "PERC_DESP_ACESSORIO", nullable = false, scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Desp. Acessorio")
    public Double getPercDespAcessoria() {
	return this.percDespAcessoria;
    }

    @Column(name = "VALOR_DESP_ACESSORIO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Desp. Acessoria")
    public Double getValorDespAcessoria() {
	return this.valorDespAcessoria;
    }

    @Column(name = "cond_pag_mut", length = 100)
    @DinamycReportMethods(name = "Cond. Pag. Mut.")
    public String getCondPagMut() {
	return this.condPagMut;
    }

    @Column(name = "perc_desc_financeiro", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Desc. Financeiro")
    public Double getPercDescFinanceiro() {
	return this.percDescFinanceiro;
    }

    @Column(name = "perc_comissao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Comissao")
    public Double getPercComissao() {
	return this.percComissao;
    }

    @Column(name = "data_previsao_fat")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Previsao Fat.")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisaoFat", name = "Data Previsao faturamento") })
    public Date getDataPrevisaoFat() {
	return this.dataPrevisaoFat;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Representante.class)
    @JoinColumn(name = "ID_REPRESENTANTE")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "representante.pessoa.identificador", name = "Id. Representante."),
	    @QueryFieldFinder(field = "representante.pessoa.nome", name = "Nome Representante.", length = 60) })
    @DinamycReportMethods(name = "Representante")
    @ForeignKey(name = "FK_PEDIDO_REPRESENTANTE")
    public Representante getRepresentante() {
	return this.representante;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO", nullable = true)
    @DinamycReportMethods(name = "Condicoes Pagamento")
    @ForeignKey(name = "FK_PEDIDO_COND_PAGAMENTO")
    public CondicoesPagamento getCondicoesPagamento() {
	return this.condicoesPagamento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_frete")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_PEDIDO_TIPO_FRETE")
    public TipoFrete getTipoFrete() {
	return this.tipoFrete;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "pedido", cascade = CascadeType.ALL)
    @Cascade({
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
	    org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SUBSELECT)
    @DinamycReportMethods(name = "Observacoes")
    public List<ObservacaoPedidoFaturamento> getObservacoes() {
	return observacoes;
    }

    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = {
	    CascadeType.ALL, CascadeType.PERSIST })
    @Cascade({
	    org.hibernate.annotations.CascadeType.ALL,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Titulos")
    public List<Titulo> getTitulos() {
	return titulos;
    }

    @Column(name = "DATA_PREVISAO_SAIDA", nullable = false)
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisaoSaida", name = "Data Prev. Saída") })
    @DinamycReportMethods(name = "Data Previsao Saida")
    public Date getDataPrevisaoSaida() {
	return this.dataPrevisaoSaida;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaOperacao.descricao", name = "Natureza de Operação") })
    @DinamycReportMethods(name = "Natureza Operacao")
    @ForeignKey(name = "FK_PEDIDO_NAT_OPERACAO")
    public NaturezaOperacao getNaturezaOperacao() {
	return this.naturezaOperacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_unidade_fat_cliente")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.identificador", name = "Id. Cliente"),
	    @QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"),
	    @QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente", length = 18),
	    @QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.complemento.inscEst", name = "Insc. Estadual Cliente", length = 18) })
    @DinamycReportMethods(name = "Unidade Fat. Cliente")
    @ForeignKey(name = "FK_PEDIDO_UNID_FAT_CLIENTE")
    public UnidadeFatCliente getUnidadeFatCliente() {
	return this.unidadeFatCliente;
    }

    @JoinColumn(name = "id_situacao_pedido")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedido.descricao", name = "Situação do Pedido") })
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Situacao Pedido")
    @ForeignKey(name = "FK_PEDIDO_SITUACAO_PEDIDOS")
    public SituacaoPedidos getSituacaoPedido() {
	return this.situacaoPedido;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_transportador")
    @DinamycReportMethods(name = "Transportador")
    @ForeignKey(name = "FK_PEDIDO_TRANSPORTADOR")
    public Transportador getTransportador() {
	return this.transportador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_transp_redespacho")
    @DinamycReportMethods(name = "Transportador Redespacho")
    @ForeignKey(name = "FK_PEDIDO_TRANSP_REDESPACHO")
    public TransportadorRedespacho getTransportadorRedes() {
	return this.transportadorRedes;
    }

    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Expedicao")
    public List<Expedicao> getExpedicao() {
	return this.expedicao;
    }

    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY)
    @Cascade({
	    org.hibernate.annotations.CascadeType.ALL,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Observacao Int. Fisco")
    public List<ObsIntFiscoPedido> getObservacaoIntFisco() {
	return this.observacaoIntFisco;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_emissao", nullable = false)
    @DinamycReportMethods(name = "Data Emissão")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
    public Date getDataEmissao() {
	return this.dataEmissao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return this.dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return this.dataAtualizacao;
    }

    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PEDIDO_EMPRESA")
    public Empresa getEmpresa() {
	return this.empresa;
    }

    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade({
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
	    org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Pedido")
    public List<ItemPedido> getItemPedido() {
	return this.itemPedido;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    public void setNrPedidoCliente(String nrPedidoCliente) {
	this.nrPedidoCliente = nrPedidoCliente;
    }

    public void setCodigoPedido(Long codigoPedido) {
	this.codigoPedido = codigoPedido;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    public void setPercFrete(Double percFrete) {
	this.percFrete = percFrete;
    }

    public void setValorFrete(Double valorFrete) {
	this.valorFrete = valorFrete;
    }

    public void setPercDesconto(Double percDesconto) {
	this.percDesconto = percDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
	this.valorDesconto = valorDesconto;
    }

    public void setValorBancoCredito(Double valorBancoCredito) {
	this.valorBancoCredito = valorBancoCredito;
    }

    public void setValorTotalBruto(Double valorTotalBruto) {
	this.valorTotalBruto = valorTotalBruto;
    }

    public void setValorTotal(Double valorTotal) {
	this.valorTotal = valorTotal;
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

    public void setCondPagMut(String condPagMut) {
	this.condPagMut = condPagMut;
    }

    public void setPercDescFinanceiro(Double percDescFinanceiro) {
	this.percDescFinanceiro = percDescFinanceiro;
    }

    public void setPercComissao(Double percComissao) {
	this.percComissao = percComissao;
    }

    public void setDataPrevisaoFat(Date dataPrevisaoFat) {
	this.dataPrevisaoFat = dataPrevisaoFat;
    }

    public void setRepresentante(Representante representante) {
	this.representante = representante;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
	this.condicoesPagamento = condicoesPagamento;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
	this.tipoFrete = tipoFrete;
    }

    public void setObservacoes(List<ObservacaoPedidoFaturamento> observacoes) {
	this.observacoes = observacoes;
    }

    public void setTitulos(List<Titulo> titulos) {
	this.titulos = titulos;
    }

    public void setDataPrevisaoSaida(Date dataPrevisaoSaida) {
	this.dataPrevisaoSaida = dataPrevisaoSaida;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
	this.naturezaOperacao = naturezaOperacao;
    }

    public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
	this.unidadeFatCliente = unidadeFatCliente;
    }

    public void setSituacaoPedido(SituacaoPedidos situacaoPedido) {
	this.situacaoPedido = situacaoPedido;
    }

    public void setTransportador(Transportador transportador) {
	this.transportador = transportador;
    }

    public void setTransportadorRedes(TransportadorRedespacho transportadorRedes) {
	this.transportadorRedes = transportadorRedes;
    }

    public void setExpedicao(List<Expedicao> expedicao) {
	this.expedicao = expedicao;
    }

    public void setObservacaoIntFisco(List<ObsIntFiscoPedido> observacaoIntFisco) {
	this.observacaoIntFisco = observacaoIntFisco;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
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

    public void setItemPedido(List<ItemPedido> itemPedido) {
	this.itemPedido = itemPedido;
    }

    @Transient
    public Long getChavePrimaria() {
	return getIdentificador();
    }

    @Override
    public String toString() {
	String st = "";
	if (this.getIdentificador() != null) {
	    st = "Pedido: " + this.getIdentificador().toString();
	}
	if (this.getUnidadeFatCliente() != null) {
	    st += " Cliente: " + this.getUnidadeFatCliente().getDescricao();
	}
	return st;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof Pedido))
	    return false;
	Pedido castOther = (Pedido) other;
	if (castOther.getIdentificador() == null)
	    return false;
	return new EqualsBuilder().append(this.getIdentificador(),
		castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador())
		.toHashCode();
    }

    @Column(name = "reservar_estoque")
    @DinamycReportMethods(name = "Reserva Estoque")
    public Short getReservarEstoque() {
	return reservarEstoque;
    }

    public void setReservarEstoque(Short reservarEstoque) {
	this.reservarEstoque = reservarEstoque;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "ID_INDICANTE")
    @DinamycReportMethods(name = "Indicante")
    @ForeignKey(name = "FK_PEDIDO_INDICANTE")
    public Pessoa getIndicante() {
	return indicante;
    }

    public void setIndicante(Pessoa indicante) {
	this.indicante = indicante;
    }

    @Column(name = "tipo_desconto")
    @DinamycReportMethods(name = "Tipo Desconto - (0 - Percentual, 1 - Valor)")
    public Short getTipoDesconto() {
	return tipoDesconto;
    }

    public void setTipoDesconto(Short tipoDesconto) {
	this.tipoDesconto = tipoDesconto;
    }

    @Column(name = "peso_total", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Peso total")
    public Double getPesoTotal() {
	return pesoTotal;
    }

    public void setPesoTotal(Double pesoTotal) {
	this.pesoTotal = pesoTotal;
    }

    @Column(name = "total_comissao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Total Comissao")
    public Double getTotalComissao() {
	return totalComissao;
    }

    public void setTotalComissao(Double totalComissao) {
	this.totalComissao = totalComissao;
    }

    @Column(name = "observacao_sistema", length = 1000)
    @DinamycReportMethods(name = "Observacao sistema")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacaoSistema", name = "Observacao Sistema") })
    public String getObservacaoSistema() {
	return observacaoSistema;
    }

    public void setObservacaoSistema(String observacaoPedido) {
	this.observacaoSistema = observacaoPedido;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CotacaoVendas.class)
    @JoinColumn(name = "id_cotacao_vendas")
    @DinamycReportMethods(name = "Cotacao Vendas")
    @ForeignKey(name = "FK_PEDIDO_COT_VENDAS")
    public CotacaoVendas getCotacaoVendas() {
	return cotacaoVendas;
    }

    public void setCotacaoVendas(CotacaoVendas cotacaoVendas) {
	this.cotacaoVendas = cotacaoVendas;
    }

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

    @Column(name = "destacar_frete")
    @DinamycReportMethods(name = "Destacar Frete")
    public Short getDestacarFrete() {
	return destacarFrete;
    }

    public void setDestacarFrete(Short destacarFrete) {
	this.destacarFrete = destacarFrete;
    }

    @Column(name = "destacar_seguro")
    @DinamycReportMethods(name = "Destacar Seguro")
    public Short getDestacarSeguro() {
	return destacarSeguro;
    }

    public void setDestacarSeguro(Short destacarSeguro) {
	this.destacarSeguro = destacarSeguro;
    }

    @Column(name = "destacar_desconto")
    @DinamycReportMethods(name = "Destacar Desconto")
    public Short getDestacarDesconto() {
	return destacarDesconto;
    }

    public void setDestacarDesconto(Short destacarDesconto) {
	this.destacarDesconto = destacarDesconto;
    }

    @Column(name = "destacar_desp_acessoria")
    @DinamycReportMethods(name = "Destacar Desp. Acessoria")
    public Short getDestacarDespAcessoria() {
	return destacarDespAcessoria;
    }

    public void setDestacarDespAcessoria(Short destacarDespAcessoria) {
	this.destacarDespAcessoria = destacarDespAcessoria;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_agente_loja")
    @DinamycReportMethods(name = "Agente Loja")
    @ForeignKey(name = "FK_PEDIDO_PESSOA")
    public Pessoa getAgenteLoja() {
	return agenteLoja;
    }

    public void setAgenteLoja(Pessoa agenteLoja) {
	this.agenteLoja = agenteLoja;
    }

    @Column(name = "informar_local_entrega")
    @DinamycReportMethods(name = "Informar Local Entrega")
    public Short getInformarLocalEntrega() {
	return informarLocalEntrega;
    }

    public void setInformarLocalEntrega(Short informarLocalEntrega) {
	this.informarLocalEntrega = informarLocalEntrega;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_endereco_entrega")
    @DinamycReportMethods(name = "Endereco de Entrega")
    @Cascade({
	    org.hibernate.annotations.CascadeType.ALL,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @ForeignKey(name = "FK_PEDIDO_ENDERECO_ENTREGA")
    public Endereco getEnderecoEntrega() {
	return enderecoEntrega;
    }

    public void setEnderecoEntrega(Endereco enderecoEntrega) {
	this.enderecoEntrega = enderecoEntrega;
    }

    @Column(name = "nr_sequencial_pedido")
    @DinamycReportMethods(name = "Nr sequencial Pedido")
    public Integer getNrSequencialPedido() {
	return nrSequencialPedido;
    }

    public void setNrSequencialPedido(Integer nrSequencialPedido) {
	this.nrSequencialPedido = nrSequencialPedido;
    }

    @Column(name = "codigo_ped_informado")
    @DinamycReportMethods(name = "Codigo Pedido Informado")
    public Long getCodigoPedInformado() {
	return codigoPedInformado;
    }

    public void setCodigoPedInformado(Long codigoPedInformado) {
	this.codigoPedInformado = codigoPedInformado;
    }

    @OneToMany(mappedBy = "pedido")
    @DinamycReportMethods(name = "Transferencia Centro Estoque(Reserva)")
    @Cascade({
	    org.hibernate.annotations.CascadeType.ALL,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public List<TransferenciaCentroEstoque> getTransferencias() {
	return transferencias;
    }

    public void setTransferencias(List<TransferenciaCentroEstoque> transferencias) {
	this.transferencias = transferencias;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_centro_estoque_reserva")
    @DinamycReportMethods(name = "Centro Estoque reserva")
    @ForeignKey(name = "FK_PEDIDO_CENTRO_ESTOQUE")
    public CentroEstoque getCentroEstoqueReserva() {
	return centroEstoqueReserva;
    }

    public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
	this.centroEstoqueReserva = centroEstoqueReserva;
    }

    @Column(name = "PERC_FRETE_INF", scale = 15, precision = 4)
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

    @Column(name = "PERC_SEGURO_INF", scale = 15, precision = 4)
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

    @Column(name = "valor_total_com_impostos", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total com Impostos")
    public Double getValorTotalComImpostos() {
	return valorTotalComImpostos;
    }

    public void setValorTotalComImpostos(Double valorTotalComImpostos) {
	this.valorTotalComImpostos = valorTotalComImpostos;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_pedido_pai")
    @DinamycReportMethods(name = "Pedido Pai")
    @ForeignKey(name = "FK_PEDIDO_PEDIDO")
    public Pedido getPedidoPai() {
	return pedidoPai;
    }

    public void setPedidoPai(Pedido pedidoPai) {
	this.pedidoPai = pedidoPai;
    }

    @Column(name = "tipo_data_titulo")
    @DinamycReportMethods(name = "Tipo data Titulo")
    public Short getTipoDataTitulo() {
	return tipoDataTitulo;
    }

    public void setTipoDataTitulo(Short tipoDataTitulo) {
	this.tipoDataTitulo = tipoDataTitulo;
    }

    @ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_uf_embarque")
    @DinamycReportMethods(name = "UF Embarque")
    @ForeignKey(name = "FK_PEDIDO_UF_EMBARQUE")
    public UnidadeFederativa getUfEmbarque() {
	return ufEmbarque;
    }

    @Column(name = "local_embarque", length = 60)
    @DinamycReportMethods(name = "Local Embarque")
    public String getLocalEmbarque() {
	return localEmbarque;
    }

    public void setUfEmbarque(UnidadeFederativa ufEmbarque) {
	this.ufEmbarque = ufEmbarque;
    }

    public void setLocalEmbarque(String localEmbarque) {
	this.localEmbarque = localEmbarque;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_PEDIDO_USER")
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }

    @Column(name = "id_pedido_mobile")
    @DinamycReportMethods(name = "Id. Pedido Mobile")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "idPedidoMobile", name = "Id Pedido Mobile") })
    public BigInteger getIdPedidoMobile() {
	return idPedidoMobile;
    }

    public void setIdPedidoMobile(BigInteger idPedidoMobile) {
	this.idPedidoMobile = idPedidoMobile;
    }

    @Column(name = "volume_total", scale = 15, precision = 3)
    @DinamycReportMethods(name = "Volume Total")
    public Double getVolumeTotal() {
	return volumeTotal;
    }

    public void setVolumeTotal(Double volumeTotal) {
	this.volumeTotal = volumeTotal;
    }

    @Column(name = "perc_bonus_rep", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Perc Bonus Representante")
    public Double getPercBonusRep() {
	return percBonusRep;
    }

    public void setPercBonusRep(Double percBonusRep) {
	this.percBonusRep = percBonusRep;
    }

    @Column(name = "valor_bonus_rep", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Bonus Representante")
    public Double getValorBonusRep() {
	return valorBonusRep;
    }

    public void setValorBonusRep(Double valorBonusRep) {
	this.valorBonusRep = valorBonusRep;
    }

    @Column(name = "tipo_consumidor")
    @DinamycReportMethods(name = "Tipo Consumidor")
    public Short getTipoConsumidor() {
	return tipoConsumidor;
    }

    public void setTipoConsumidor(Short tipoConsumidor) {
	this.tipoConsumidor = tipoConsumidor;
    }

    @Transient
    @Column(name = "valor_faturado", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Valor Faturado")
    public Double getValorFaturado() {
	return valorFaturado;
    }

    public void setValorFaturado(Double valorFaturado) {
	this.valorFaturado = valorFaturado;
    }

    @Transient
    @Column(name = "valor_nao_faturado", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Valor Nao Faturado")
    public Double getValorNaoFaturado() {
	return valorNaoFaturado;
    }

    public void setValorNaoFaturado(Double valorNaoFaturado) {
	this.valorNaoFaturado = valorNaoFaturado;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido_bonificacao_brinde")
    @DinamycReportMethods(name = "Pedido bonificacao brinde")
    @ForeignKey(name = "FK_PEDIDO_PED_BRINDE")
    public Pedido getPedidoBonificacaoBrinde() {
	return pedidoBonificacaoBrinde;
    }

    public void setPedidoBonificacaoBrinde(Pedido pedidoBonificacaoBrinde) {
	this.pedidoBonificacaoBrinde = pedidoBonificacaoBrinde;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    @DinamycReportMethods(name = "Moeda")
    @ForeignKey(name = "FK_PEDIDO_MOEDA")
    public Moeda getMoeda() {
	return moeda;
    }

    public void setMoeda(Moeda moeda) {
	this.moeda = moeda;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    @DinamycReportMethods(name = "Cotacao Moeda")
    @ForeignKey(name = "FK_PEDIDO_COTACAO_MOEDA")
    public CotacaoMoeda getCotacaoMoeda() {
	return cotacaoMoeda;
    }

    public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
	this.cotacaoMoeda = cotacaoMoeda;
    }

    @JoinColumn(name = "id_arquivo_doc")
    @DinamycReportMethods(name = "Arquivamento Documento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ArquivamentoDoc.class)
    @ForeignKey(name = "FK_PEDIDO_ARQUIVAMENTO_DOC")
    public ArquivamentoDoc getArquivoDoc() {
	return arquivoDoc;
    }

    public void setArquivoDoc(ArquivamentoDoc arquivoDoc) {
	this.arquivoDoc = arquivoDoc;
    }

    @Column(name = "dias_medios_cond_pag")
    @DinamycReportMethods(name = "Dias Medios Cond Pagamento")
    public Short getDiasMediosCondPag() {
	return diasMediosCondPag;
    }

    public void setDiasMediosCondPag(Short diasMediosCondPag) {
	this.diasMediosCondPag = diasMediosCondPag;
    }

    @Column(name = "observacao_uso_interno", length = 2000)
    @DinamycReportMethods(name = "Observacao Uso Interno")
    public String getObservacaoUsoInterno() {
	return observacaoUsoInterno;
    }

    public void setObservacaoUsoInterno(String observacaoUsoInterno) {
	this.observacaoUsoInterno = observacaoUsoInterno;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_situacao_ped_ant", insertable = false, updatable = false)
    @DinamycReportMethods(name = "Situacao Ped Anterior")
    @ForeignKey(name = "FK_PEDIDO_SIT_PEDIDOS")
    public SituacaoPedidos getSituacaoPedAnt() {
	return situacaoPedAnt;
    }

    public void setSituacaoPedAnt(SituacaoPedidos situacaoPedAnt) {
	this.situacaoPedAnt = situacaoPedAnt;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_liberacao_PED_ped")
    @ForeignKey(name = "FK_pedido_lib_ped_ped")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public LiberacaoPedidoPed getLiberacaoPedidoPed() {
	return liberacaoPedidoPed;
    }

    public void setLiberacaoPedidoPed(LiberacaoPedidoPed liberacaoPedidoPed) {
	this.liberacaoPedidoPed = liberacaoPedidoPed;
    }

    @Column(name = "nr_total_itens", nullable = false)
    @DinamycReportMethods(name = "Nr total Itens")
    public Integer getNrTotalItens() {
	return nrTotalItens;
    }

    public void setNrTotalItens(Integer nrTotalItens) {
	this.nrTotalItens = nrTotalItens;
    }

    @Column(name = "qtde_total_itens", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Quantidade Total Itens")
    public Double getQtdeTotalItens() {
	return qtdeTotalItens;
    }

    public void setQtdeTotalItens(Double qtdeTotalItens) {
	this.qtdeTotalItens = qtdeTotalItens;
    }

    @Column(name = "VALOR_TOTAL_CUSTO", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total Custo")
    public Double getVlrTotalCusto() {
	return vlrTotalCusto;
    }

    public void setVlrTotalCusto(Double vlrTotalCusto) {
	this.vlrTotalCusto = vlrTotalCusto;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_meio_pagamento")
    @DinamycReportMethods(name = "Meio Pagamento")
    @ForeignKey(name = "fk_pedido_meio_pagamento")
    public MeioPagamento getMeioPagamento() {
	return meioPagamento;
    }

    public void setMeioPagamento(MeioPagamento meioPagamento) {
	this.meioPagamento = meioPagamento;
    }

    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Logs Pedido")
    public List<LogPedido> getLogsPedido() {
	return logsPedido;
    }

    public void setLogsPedido(List<LogPedido> logsPedido) {
	this.logsPedido = logsPedido;
    }

    @JoinColumn(name = "ID_UNIFICACAO_PEDIDO", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Unificacao Pedido")
    @ForeignKey(name = "FK_PEDIDO_UNIFICACAO_PEDIDO")
    public UnificacaoPedido getUnificacaoPedido() {
	return unificacaoPedido;
    }

    public void setUnificacaoPedido(UnificacaoPedido unificacaoPedido) {
	this.unificacaoPedido = unificacaoPedido;
    }

	private GeracaoTituloPedido geracaoTituloPedido;
	private List<InfPagamentoPedido> infPagamentoPedido = new ArrayList<InfPagamentoPedido>();
	private Short modoReservaEstoque;
	private List<NecessidadeCompra> necessidadesCompra = new ArrayList<NecessidadeCompra>();
	private Usuario usuarioUltMod;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GERACAO_TITULO_PEDIDO")
	@ForeignKey(name = "FK_PEDIDO_GERACAO_TITULO_PEDIDO")
	@DinamycReportMethods(name = "Geracao Titulo Pedido")
	public GeracaoTituloPedido getGeracaoTituloPedido() {
		return geracaoTituloPedido;
	}

	public void setGeracaoTituloPedido(GeracaoTituloPedido geracaoTituloPedido) {
		this.geracaoTituloPedido = geracaoTituloPedido;
	}

	@OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@DinamycReportMethods(name = "Inf Pagamento Pedido")
	public List<InfPagamentoPedido> getInfPagamentoPedido() {
		return infPagamentoPedido;
	}

	public void setInfPagamentoPedido(List<InfPagamentoPedido> infPagamentoPedido) {
		this.infPagamentoPedido = infPagamentoPedido;
	}

	@Column(name = "MODO_RESERVA_ESTOQUE")
	@DinamycReportMethods(name = "Modo Reserva Estoque")
	public Short getModoReservaEstoque() {
		return modoReservaEstoque;
	}

	public void setModoReservaEstoque(Short modoReservaEstoque) {
		this.modoReservaEstoque = modoReservaEstoque;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PEDIDO_NECESSIDADES_COMPRA", joinColumns = {@JoinColumn(name = "id_pedido")}, inverseJoinColumns = {@JoinColumn(name = "ID_NECESSIDADE_COMPRA")})
	@ForeignKey(name = "FK_PEDIDO_NECESSIDADES_COMPRA_1", inverseName = "FK_PEDIDO_NECESSIDADES_COMPRA_2")
	@DinamycReportMethods(name = "Necessidades Compra")
	public List<NecessidadeCompra> getNecessidadesCompra() {
		return necessidadesCompra;
	}

	public void setNecessidadesCompra(List<NecessidadeCompra> necessidadesCompra) {
		this.necessidadesCompra = necessidadesCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO_ULT_MOD")
	@ForeignKey(name = "FK_PEDIDO_USUARIO_ULT_MOD")
	@DinamycReportMethods(name = "Usuario Ult Mod")
	public Usuario getUsuarioUltMod() {
		return usuarioUltMod;
	}

	public void setUsuarioUltMod(Usuario usuarioUltMod) {
		this.usuarioUltMod = usuarioUltMod;
	}

	private Double valorDescFinanceiro = 0.0;
	private NFCeControleCaixa nfceControleCaixa;

	@Column(name = "VALOR_DESC_FINANCEIRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desc Financeiro")
	public Double getValorDescFinanceiro() {
		return valorDescFinanceiro;
	}

	public void setValorDescFinanceiro(Double valorDescFinanceiro) {
		this.valorDescFinanceiro = valorDescFinanceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_PEDIDO_NFCE_CONTROLE_CAIXA")
	@DinamycReportMethods(name = "Nfce Controle Caixa")
	public NFCeControleCaixa getNfceControleCaixa() {
		return nfceControleCaixa;
	}

	public void setNfceControleCaixa(NFCeControleCaixa nfceControleCaixa) {
		this.nfceControleCaixa = nfceControleCaixa;
	}
}
