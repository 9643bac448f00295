/*
 * Maps a sales quotation header onto the cotacao_vendas table through JPA and Hibernate, with
 * every mapping annotation on the getters, so the provider reads and writes state through these
 * accessors rather than the fields. The constructor sets every numeric amount and code to zero and
 * creates empty item and order lists, so a new instance can be filled through setters and saved
 * without null totals. Items are owned and cascaded from this header, while orders only point back
 * to it. A Timestamp version column guards concurrent updates. Equality and hashing follow the
 * database identifier once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.OrderBy;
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

/**
 * DinamycReportClass, and the DinamycReportMethods and QueryFieldsFinder annotations on the
 * getters, are not JPA annotations. They pass label strings and property paths such as
 * empresa.pessoa.nome to project code, so renaming a property or association means updating those
 * path strings too.
 */
@Entity
@Table(name = "cotacao_vendas")
@DinamycReportClass(name = "Cotação de Vendas")
public class CotacaoVendas implements Serializable {

	/**
	 * Null until the provider assigns a generated value on persist; equals, hashCode, toString and
	 * getChavePrimaria all read it.
	 */
	private Long identificador;
	private Representante representante;
	private CondicoesPagamento condicoesPagamento;
	private String observacao;
	private Double percFrete;
	private Double valorFrete;
	private Double percDesconto;
	private Double valorDesconto;
	private Double valorBancoCredito;
	private Double valorTotalBruto;
	private Double valorTotal;
	private TipoFrete tipoFrete;
	private NaturezaOperacao naturezaOperacao;
	private Double percSeguro;
	private Double valorSeguro;
	private Double percDespAcessoria;
	private Double valorDespAcessoria;
	private UnidadeFatCliente unidadeFatCliente;
	private Transportador transportador;
	private String condPagMut;
	private Double percDescFinanceiro;
	private Double percComissao;
	private Date dataEmissao;
	private Date dataCadastro;
	private Date dataPrevisaoSaida;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * Inverse side of the item relationship. The item's cotacaoVendas property holds the foreign
	 * key, so an item added here must also point back to this header.
	 */
	private List<ItemCotacaoVendas> itemCotacaoVendas;
	/**
	 * Initialised here rather than in the constructor; the report label gives 0 as no and 1 as
	 * yes.
	 */
	private Short desistencia = 0;
	private MotivoDesistencia motivoDesistencia;
	private String observacaoDesistencia;
	private Usuario usuario;
	private Pessoa comprador;
	private String nrPedidoCliente;
	private Date dataValidadeProposta;
	private List<Pedido> pedido;
	private SituacaoCotacaoVendas situacaoCotacaoVendas;
	private Long prazoEntrega;
	/**
	 * Starts at 0 from the constructor; nothing in this class increments it.
	 */
	private Short numeroRevisao;
	/**
	 * Self-reference to another quotation row through id_cotacao_vendas_pai.
	 */
	private CotacaoVendas cotacaoVendasPai;
	
	/**
	 * A second set of freight, discount, insurance and accessory-expense amounts, labelled
	 * Informado in the report annotations and kept apart from percFrete through
	 * valorDespAcessoria. The constructor zeroes them too, but their columns are not declared
	 * non-nullable.
	 */
	private Double percFreteInf;
	private Double valorFreteInf;
	private Double percDescontoInf;
	private Double valorDescontoInf;
	private Double percSeguroInf;
	private Double valorSeguroInf;
	private Double percDespAcessoriaInf;
	private Double valorDespAcessoriaInf;
	
	/**
	 * Each defaults to 0. Only tipoDescontoInf's report label spells out its codes: 0 for
	 * percentage, 1 for value.
	 */
	private Short tipoDescontoInf;
	private Short tipoFreteInf;
	private Short tipoSeguroInf;
	private Short tipoDespAcessInf;
	
	private Double valorTotalComImpostos;
	
	private String observacaoUsuario;
	private String motivoCancelamento;
	private ArquivamentoDoc arquivoDoc;
	
	private MeioPagamento meioPagamento;
	private PreCotacaoVendas preCotacaoVenda;
	
	/**
	 * Zeroes every Double amount and Short code, so arithmetic on a fresh quote never unboxes
	 * null. It also creates mutable ArrayLists, so items and orders can be added before the first
	 * persist. A loaded instance instead receives its values and provider-managed collections
	 * through the setters.
	 */
	public CotacaoVendas(){
		this.itemCotacaoVendas = new ArrayList<ItemCotacaoVendas>();
		this.percFrete = 0.0;
		this.valorFrete = 0.0;
		this.percDesconto = 0.0;
		this.valorDesconto = 0.0;
		this.valorBancoCredito = 0.0;
		this.valorTotalBruto = 0.0;
		this.valorTotal = 0.0;
		this.valorTotalComImpostos = 0.0;
		this.percSeguro = 0.0;
		this.valorSeguro = 0.0;
		this.percDespAcessoria = 0.0;
		this.valorDespAcessoria = 0.0;
		this.percDescFinanceiro = 0.0;
		this.percComissao = 0.0;
		this.percFreteInf = 0.0;
		this.valorFreteInf = 0.0;
		this.percDescontoInf = 0.0;
		this.valorDescontoInf = 0.0;
		this.percSeguroInf = 0.0;
		this.valorSeguroInf = 0.0;
		this.percDespAcessoriaInf = 0.0;
		this.valorDespAcessoriaInf = 0.0;
		this.pedido = new ArrayList<Pedido>();
		this.numeroRevisao = (short) 0;
		this.tipoDescontoInf = (short) 0;
		this.tipoFreteInf = (short) 0;
		this.tipoSeguroInf = (short) 0;
		this.tipoDespAcessInf = (short) 0;
	}

	/**
	 * GenerationType.AUTO with the named generator lets the provider pick the strategy; where
	 * sequences are supported, the value is drawn from GEN_cotacao_vendas.
	 */
	@Id
	@Column(name = "ID_cotacao_vendas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cotacao_vendas")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set here is lost after a
	 * save and reload. The column is declared non-nullable, and nothing in this class fills it, so
	 * callers must set it before persisting.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="dataEmissao",name="Data Emissão")})
	@DinamycReportMethods(name="Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Also day-only and declared non-nullable. The constructor leaves it null, so it has to be set
	 * before the first persist.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy, so the returned object may be an uninitialised proxy. Reading its fields after the
	 * Hibernate session has closed throws LazyInitializationException. The query paths reach
	 * through it to pessoa.nome and identificador.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="empresa.pessoa.nome",name="Empresa"), 
			@QueryFieldFinder(field="empresa.identificador",name="Ident. Empresa")
			})
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_cotacao_vendas_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Transient, so it maps to no column and simply exposes the same identifier under a second
	 * name; it is null for an unsaved quote.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	/**
	 * Hibernate writes a new timestamp on each update and includes the old one in the update's
	 * WHERE clause. If another transaction changed the row first, no row matches and the flush
	 * fails with a stale-object error instead of silently overwriting.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Meant for the provider when loading. Application code that changes it makes the next update
	 * compare against the wrong version.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The join column is non-nullable, so a representative must be set before persist. Query paths
	 * read the representative's pessoa identifier and name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Representante.class)
	@JoinColumn(name = "ID_REPRESENTANTE", nullable = false)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="representante.pessoa.identificador",name="Identificador Rep."),
			@QueryFieldFinder(field="representante.pessoa.nome", name = "Nome Representante.", length = 60)
			})
	@DinamycReportMethods(name="Representante")
	@ForeignKey(name="FK_cotacao_vendas_repre")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Required like representante, and also lazily loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO", nullable = false)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="condicoesPagamento.nome",name="Condições de Pagamento")})
	@DinamycReportMethods(name="Condições de Pagamento")
	@ForeignKey(name="FK_cotacao_vendas_cond_pag")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}
	
	@Column(name = "OBSERVACAO", length = 250)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="observacao",name="Observação")})
	@DinamycReportMethods(name="Obs.")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String obs) {
		this.observacao = obs;
	}

	/**
	 * Declared non-nullable. The constructor's 0.0 satisfies that until a value is set, and
	 * setting null here removes that default.
	 */
	@Column(name = "PERC_FRETE", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percDescFrete) {
		this.percFrete = percDescFrete;
	}

	@Column(name = "VALOR_FRETE", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorDescFrete) {
		this.valorFrete = valorDescFrete;
	}

	@Column(name = "PERC_DESCONTO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDescCab) {
		this.percDesconto = percDescCab;
	}

	@Column(name = "VALOR_DESCONTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDescCab) {
		this.valorDesconto = valorDescCab;
	}

	@Column(name = "VALOR_BANCO_CREDITO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Banco Crédito")
	public Double getValorBancoCredito() {
		return valorBancoCredito;
	}

	public void setValorBancoCredito(Double valorBancoCredito) {
		this.valorBancoCredito = valorBancoCredito;
	}

	/**
	 * No method here derives it from the items; it holds whatever the caller last set, so keeping
	 * it consistent with the item list is the caller's job.
	 */
	@Column(name = "VALOR_TOTAL_BRUTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Total Bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	public void setValorTotalBruto(Double valorBrutoTotal) {
		this.valorTotalBruto = valorBrutoTotal;
	}

	/**
	 * Like valorTotalBruto, this is stored as set and not recomputed from discounts, freight or
	 * items in this class.
	 */
	@Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "DATA_PREVISAO_SAIDA")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisaoSaida", name = "Data Prev. Saída") })
	@DinamycReportMethods(name = "Data Prev. Saída")
	public Date getDataPrevisaoSaida() {
		return dataPrevisaoSaida;
	}

	public void setDataPrevisaoSaida(Date dataPrevisaoSaida) {
		this.dataPrevisaoSaida = dataPrevisaoSaida;
	}

	/**
	 * Required, lazily loaded association; its descricao is exposed as a query path.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaOperacao.descricao", name = "Natureza de Operação") })
	@DinamycReportMethods(name = "Natureza da Operação")
	@ForeignKey(name="FK_cotacao_vendas_nat_op")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}
	@Column(name = "PERC_SEGURO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	@Column(name = "VALOR_SEGURO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Seguro")
	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	@Column(name = "PERC_DESP_ACESSORIA", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Desp. Acessoria")
	public Double getPercDespAcessoria() {
		return percDespAcessoria;
	}

	public void setPercDespAcessoria(Double percDespAcessoria) {
		this.percDespAcessoria = percDespAcessoria;
	}

	@Column(name = "VALOR_DESP_ACESSORIA", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Desp. Acessoria")
	public Double getValorDespAcessoria() {
		return valorDespAcessoria;
	}

	public void setValorDespAcessoria(Double valorDespAcessoria) {
		this.valorDespAcessoria = valorDespAcessoria;
	}
	
	/**
	 * Optional and lazy. The three query paths walk unidadeFatCliente.cliente.pessoa, so the
	 * client's identifier and name are reached only through this association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_unidade_fat_cliente")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.identificador", name = "Identificador Cliente"),
			@QueryFieldFinder(field = "unidadeFatCliente.descricao", name = "Descrição Unidade Faturamento"),
			@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente") })
	@DinamycReportMethods(name = "Unidade Fat. Cliente")
	@ForeignKey(name = "FK_cotacao_vendas_unid_fat_cli")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}
	

	/**
	 * No fetch type is given, so JPA's default for many-to-one applies and the transporter is
	 * loaded eagerly with the quote. The same holds for tipoFrete, motivoDesistencia, usuario,
	 * comprador and situacaoCotacaoVendas.
	 */
	@ManyToOne
	@JoinColumn(name = "id_transportador")
	@DinamycReportMethods(name = "Transportador")
	@ForeignKey(name="FK_cotacao_vendas_transport")
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tipo_frete")
	@DinamycReportMethods(name = "Tipo de Frete")
	@ForeignKey(name="FK_cotacao_vendas_tipo_frete")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}
	
	@Column(name = "cond_pag_mut", length = 100)
	@DinamycReportMethods(name = "Condição Pag. Mut")
	public String getCondPagMut() {
		return condPagMut;
	}

	public void setCondPagMut(String condPagMut) {
		this.condPagMut = condPagMut;
	}
	
	
	/**
	 * The column may be null, though the constructor starts it at 0.0; the same applies to
	 * percComissao.
	 */
	@Column(name = "perc_desc_financeiro", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desc. Financeiro")
	public Double getPercDescFinanceiro() {
		return percDescFinanceiro;
	}

	public void setPercDescFinanceiro(Double percDescFinanceiro) {
		this.percDescFinanceiro = percDescFinanceiro;
	}
	
	@Column(name = "perc_comissao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Comissão")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissaoGeral) {
		this.percComissao = percComissaoGeral;
	}

	/**
	 * Stored as a Short flag whose report label gives 0 as no and 1 as yes. The field initializer
	 * makes 0 the starting value.
	 */
	@Column(name="desistencia")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="desistencia", name="Desistência(0-Não 1-Sim)")})
	@DinamycReportMethods(name = "Desistência (0-Não/1-Sim)")
	public Short getDesistencia() {
		return desistencia;
	}

	public void setDesistencia(Short desistencia) {
		this.desistencia = desistencia;
	}

	/**
	 * Optional, eagerly loaded reason that goes with a desistencia flag of 1; nothing here
	 * enforces that pairing.
	 */
	@ManyToOne
	@JoinColumn(name="id_motivo_desistencia")
	@DinamycReportMethods(name = "Motivo Desistência")
	@ForeignKey(name="FK_cotacao_vendas_mot_desis")
	public MotivoDesistencia getMotivoDesistencia() {
		return motivoDesistencia;
	}

	public void setMotivoDesistencia(MotivoDesistencia motivoDesistencia) {
		this.motivoDesistencia = motivoDesistencia;
	}
	
	@Column(name="observacao_desistencia", length=500)
	@DinamycReportMethods(name="Obs.")
	public String getObservacaoDesistencia() {
		return observacaoDesistencia;
	}

	public void setObservacaoDesistencia(String observacaoDesistencia) {
		this.observacaoDesistencia = observacaoDesistencia;
	}
	
	@Override
	public String toString(){
		return "Cotacao " + (this.getIdentificador() != null ? this.getIdentificador().toString():super.toString());
	}
	
	

	/**
	 * Two quotes with identifiers 5 and 5 are equal even as separate objects. If either identifier
	 * is null, Object.equals applies, so the instances are equal only if they are the same object.
	 * A saved quote therefore never equals an unsaved copy of itself.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof CotacaoVendas) ) return false;
		if(this.getIdentificador()!=null&&((CotacaoVendas) other).getIdentificador()!=null){
			CotacaoVendas castOther = (CotacaoVendas) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else{
			return super.equals(other);
		}
	}

	/**
	 * Built only from the identifier. Every unsaved instance hashes to 629 (17 * 37), and
	 * identifier 5 gives 634. Because the hash changes once persist assigns an id, an unsaved
	 * quote placed in a HashSet or used as a HashMap key is not found there after it is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * All operations cascade to the items, and DELETE_ORPHAN deletes an item row on flush once it
	 * is removed from this list. The list is read in a separate SELECT when first touched and is
	 * sorted by each item's numeroItem.
	 */
	@OneToMany(mappedBy="cotacaoVendas", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@OrderBy("numeroItem")
	@DinamycReportMethods(name = "Itens Cotação Vendas")
	public List<ItemCotacaoVendas> getItemCotacaoVendas() {
		return itemCotacaoVendas;
	}

	/**
	 * On a managed instance, add to and remove from the existing list rather than passing a new
	 * one. Hibernate rejects an all-delete-orphan collection that is no longer referenced by its
	 * owner.
	 */
	public void setItemCotacaoVendas(List<ItemCotacaoVendas> itemCotacaoVendas) {
		this.itemCotacaoVendas = itemCotacaoVendas;
	}
	
	@ManyToOne(targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_cotacao_vendas_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The buyer is any Pessoa and is optional, unlike representante.
	 */
	@ManyToOne(targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_COMPRADOR")
	@DinamycReportMethods(name = "Comprador")
	@ForeignKey(name="FK_cotacao_vendas_comprador")
	public Pessoa getComprador() {
		return comprador;
	}

	public void setComprador(Pessoa comprador) {
		this.comprador = comprador;
	}
	/**
	 * The column holds up to 15 characters.
	 */
	@Column(name =  "NR_PEDIDO_CLIENTE",length=15)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrPedidoCliente", name = "Nr. Pedido ") })
	public String getNrPedidoCliente() {
		return nrPedidoCliente;
	}

	public void setNrPedidoCliente(String nrPedidoCliente) {
		this.nrPedidoCliente = nrPedidoCliente;
	}
	
	@Column(name = "DATA_VALIDADE_PROPOSTA")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataValidadeProposta", name = "Data Validade Proposta") })
	@DinamycReportMethods(name = "Data Validade Proposta")
	public Date getDataValidadeProposta() {
		return dataValidadeProposta;
	}

	public void setDataValidadeProposta(Date dataValidadeProposta) {
		this.dataValidadeProposta = dataValidadeProposta;
	}
	/**
	 * Mapped by Pedido.cotacaoVendas with no cascade. Saving or deleting this quote does not save
	 * or delete its orders, and the link is written only from the order side.
	 */
	@OneToMany(mappedBy="cotacaoVendas")
	@DinamycReportMethods(name = "Cotacao de vendas")
	@QueryFieldsFinder(fields ={@QueryFieldFinder(field = "pedido.identificador", name="Identificador Pedido")
							   ,@QueryFieldFinder(field = "pedido.nrPedidoCliente", name="Nr. Pedido cliente")
							   })
	public List<Pedido> getPedido() {
		return pedido;
	}

	public void setPedido(List<Pedido> pedido) {
		this.pedido = pedido;
	}
	
	/**
	 * Optional, eagerly loaded status; its descricao is the searchable field.
	 */
	@JoinColumn(name="id_situacao_cotacao_vendas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoCotacaoVendas.descricao", name = "Situação Cotação Vendas") })
	@ManyToOne
	@DinamycReportMethods(name = "Situacao Cotação Vendas")
	@ForeignKey(name="FK_cotacao_vendas_sit_cot_v")
	public SituacaoCotacaoVendas getSituacaoCotacaoVendas() {
		return situacaoCotacaoVendas;
	}

	public void setSituacaoCotacaoVendas(SituacaoCotacaoVendas situacaoCotacaoVendas) {
		this.situacaoCotacaoVendas = situacaoCotacaoVendas;
	}
	

	/**
	 * Nullable and not defaulted by the constructor, unlike the amounts.
	 */
	@Column(name = "prazo_entrega")
	@DinamycReportMethods(name = "Prazo de Entrega")
	public Long getPrazoEntrega() {
		return prazoEntrega;
	}
	
	public void setPrazoEntrega(Long prazoEntrega) {
		this.prazoEntrega = prazoEntrega;
	}
	
	@Column(name = "PERC_FRETE_INF", scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Frete Informado")
	public Double getPercFreteInf() {
		return percFreteInf;
	}

	public void setPercFreteInf(Double percFreteInf) {
		this.percFreteInf = percFreteInf;
	}

	@Column(name = "VALOR_FRETE_INF", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Frete Informado")
	public Double getValorFreteInf() {
		return valorFreteInf;
	}

	public void setValorFreteInf(Double valorFreteInf) {
		this.valorFreteInf = valorFreteInf;
	}

	@Column(name = "PERC_DESCONTO_INF", scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Desconto Informado")
	public Double getPercDescontoInf() {
		return percDescontoInf;
	}

	public void setPercDescontoInf(Double percDescontoInf) {
		this.percDescontoInf = percDescontoInf;
	}

	@Column(name = "VALOR_DESCONTO_INF", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Desconto Informado")
	public Double getValorDescontoInf() {
		return valorDescontoInf;
	}

	public void setValorDescontoInf(Double valorDescontoInf) {
		this.valorDescontoInf = valorDescontoInf;
	}

	@Column(name = "PERC_SEGURO_INF", scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc.  Seguro Informado")
	public Double getPercSeguroInf() {
		return percSeguroInf;
	}

	public void setPercSeguroInf(Double percSeguroInf) {
		this.percSeguroInf = percSeguroInf;
	}

	@Column(name = "VALOR_SEGURO_INF", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Seguro Informado")
	public Double getValorSeguroInf() {
		return valorSeguroInf;
	}

	public void setValorSeguroInf(Double valorSeguroInf) {
		this.valorSeguroInf = valorSeguroInf;
	}

	@Column(name = "PERC_DESP_ACESSORIA_INF", scale = 15, precision = 4)
	@DinamycReportMethods(name="Perc. Despesa Acessoria Informado")
	public Double getPercDespAcessoriaInf() {
		return percDespAcessoriaInf;
	}

	public void setPercDespAcessoriaInf(Double percDespAcessoriaInf) {
		this.percDespAcessoriaInf = percDespAcessoriaInf;
	}

	@Column(name = "VALOR_DESP_ACESSORIA_INF", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Despesa Acessoria Informado")
	public Double getValorDespAcessoriaInf() {
		return valorDespAcessoriaInf;
	}

	public void setValorDespAcessoriaInf(Double valorDespAcessoriaInf) {
		this.valorDespAcessoriaInf = valorDespAcessoriaInf;
	}

	/**
	 * Per its report label, 0 means the informed discount is a percentage and 1 means it is a
	 * value. This class does not check which of percDescontoInf or valorDescontoInf matches the
	 * code.
	 */
	@Column(name="tipo_desconto_inf" )	
	@DinamycReportMethods(name = "Tipo Desconto - (0 - Percentual, 1 - Valor)")
	public Short getTipoDescontoInf() {
		return tipoDescontoInf;
	}

	public void setTipoDescontoInf(Short tipoDescontoInf) {
		this.tipoDescontoInf = tipoDescontoInf;
	}

	@Column(name="tipo_frete_inf")
	@DinamycReportMethods(name = "Tipo Frete")
	public Short getTipoFreteInf() {
		return tipoFreteInf;
	}

	public void setTipoFreteInf(Short tipoFreteInf) {
		this.tipoFreteInf = tipoFreteInf;
	}
	
	@Column(name="tipo_seguro_inf" )
	@DinamycReportMethods(name = "Tipo Seguro")
	public Short getTipoSeguroInf() {
		return tipoSeguroInf;
	}

	public void setTipoSeguroInf(Short tipoSeguroInf) {
		this.tipoSeguroInf = tipoSeguroInf;
	}
	
	@Column(name="tipo_desp_acess_inf")
	@DinamycReportMethods(name = "Tipo Desp. Acessorias")
	public Short getTipoDespAcessInf() {
		return tipoDespAcessInf;
	}

	public void setTipoDespAcessInf(Short tipoDespAcessInf) {
		this.tipoDespAcessInf = tipoDespAcessInf;
	}
	
	/**
	 * Zeroed by the constructor and never computed here; it holds whatever value the caller
	 * stores.
	 */
	@Column(name = "valor_total_com_impostos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total com Impostos")
	public Double getValorTotalComImpostos() {
		return valorTotalComImpostos;
	}

	public void setValorTotalComImpostos(Double valorTotalComImpostos) {
		this.valorTotalComImpostos = valorTotalComImpostos;
	}
	
	/**
	 * Starts at 0 for a new quote. Any increment for a revision has to be done by callers.
	 */
	@Column(name = "numero_revisao")
	@DinamycReportMethods(name="Numero Revisao")
	public Short getNumeroRevisao() {
		return numeroRevisao;
	}

	public void setNumeroRevisao(Short numeroRevisao) {
		this.numeroRevisao = numeroRevisao;
	}
	
	/**
	 * Eager by default, so loading a quote also loads its parent and, through this same mapping,
	 * that parent's parent, up the whole chain of revisions.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cotacao_vendas_pai")
	@DinamycReportMethods(name="Cotacao Vendas Pai")
	@ForeignKey(name="FK_cotacao_vendas_cot_v_pai")
	public CotacaoVendas getCotacaoVendasPai() {
		return cotacaoVendasPai;
	}

	public void setCotacaoVendasPai(CotacaoVendas cotacaoVendasPai) {
		this.cotacaoVendasPai = cotacaoVendasPai;
	}
	
	/**
	 * Allows up to 5000 characters, far more than the 250 of observacao.
	 */
	@Column(name = "OBSERVACAO_USUARIO", length = 5000)
	@DinamycReportMethods(name="Observacao Usuario")
	public String getObservacaoUsuario() {
		return observacaoUsuario;
	}

	public void setObservacaoUsuario(String observacaoUsuario) {
		this.observacaoUsuario = observacaoUsuario;
	}

	@Column(name="MOTIVO_CANCELAMENTO", length=200)
	@DinamycReportMethods(name="Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}
	
	/**
	 * Lazy and optional; the same proxy rule as empresa applies when it is read outside a session.
	 */
	@JoinColumn(name = "id_arquivo_doc" )	
	@DinamycReportMethods(name="Arquivamento Documento")
	@ForeignKey(name="FK_COTACAO_VENDAS_ARQ_DOC")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ArquivamentoDoc.class)
	public ArquivamentoDoc getArquivoDoc() {
		return arquivoDoc;
	}

	public void setArquivoDoc(ArquivamentoDoc arquivoDoc) {
		this.arquivoDoc = arquivoDoc;
	}
	
	/**
	 * Lazy and optional; the column may be null, so callers must handle a missing payment method.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_meio_pagamento")
	@DinamycReportMethods(name = "Meio Pagamento")
	@ForeignKey(name = "FK_COT_VENDAS_MEIO_PAGAMENTO")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}
	

	/**
	 * Lazy, optional link to the row in the pre-quotation table that this quote came from.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreCotacaoVendas.class)
	@JoinColumn(name = "ID_PRE_COTACAO_VENDA")
	@ForeignKey(name = "FK_COTACAO_VENDAS_PRE_COTACAO_V")
	@DinamycReportMethods(name = "Pre Cotacao Venda")
	public PreCotacaoVendas getPreCotacaoVenda() {
		return preCotacaoVenda;
	}

	public void setPreCotacaoVenda(PreCotacaoVendas preCotacaoVenda) {
		this.preCotacaoVenda = preCotacaoVenda;
	}

}
