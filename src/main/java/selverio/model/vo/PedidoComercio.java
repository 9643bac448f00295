/*
 * Maps an order (PedidoComercio) to the PEDIDO_comercio table through JPA and Hibernate
 * annotations placed on the getters, so the persistence provider reads and writes its state
 * through the get/set pairs rather than the fields directly. It holds money totals, Desconto and
 * Acrescimo amounts and percentages, Short status and type codes, dates, and references to
 * Empresa, Pessoa, Usuario, Cliente, Representante, FechamentoPedidoComercio, NotaFiscalPropria,
 * LiberacaoPedidoComercio and PreVendaCupomFiscal records. It also holds two child lists,
 * ItemPedidoComercio and Titulo, whose foreign keys are owned by the child side. The constructor
 * fills the numeric columns with zero so that a new order can be inserted without setting them
 * first. Equality and hashing depend only on the sequence-generated identifier, and a Timestamp
 * version column guards against concurrent updates.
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
import javax.persistence.OneToOne;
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
@Table(name = "PEDIDO_comercio")
@QueryClassFinder(name = "Pedido Comercio")
@DinamycReportClass(name = "Pedido Comercio")
public class PedidoComercio implements Serializable {

	/**
	 * Stays null until the provider assigns a sequence value on the first persist; equals,
	 * hashCode and toString all depend on it.
	 */
	private Long identificador;
	private String observacao;
	private Double percDesconto;
	private Double valorDesconto;
	private Double valorTotalBruto;
	private Double valorTotal;
	private Double percAcrescimo;
	private Double valorAcrescimo;

	private Date dataEmissao;
	private Date dataCadastro;
	/**
	 * Written by the provider as the optimistic-lock version, not by application logic.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private CartoesConsumo cartaoConsumo;
	/**
	 * Starts at zero for new orders, but its column is nullable, so a later setStatusPedido(null)
	 * is stored as null.
	 */
	private Short statusPedido = 0;
	private Pessoa cliente;
	private Usuario usuario;
	/**
	 * Starts as an empty list so a new order can take items without a null check; on load the
	 * provider fills this property with its own collection.
	 */
	private List<ItemPedidoComercio> itensPedido = new ArrayList<ItemPedidoComercio>();
	private Short tipoDesconto;
	private Short tipoAcrescimo;
	private Usuario usuarioCancelamento;
	private String motivoCancelamento;
	private Usuario usuarioFechamento;
	private FechamentoPedidoComercio fechamentoPedidoComercio;
	private NotaFiscalPropria notaFiscalPropria;
	private Short tipoPedido;
	private Short pedidoBloqueado;
	private LiberacaoPedidoComercio liberacaoPedidoComercio;
	private Short tipoFaturamentoPedido;
	/**
	 * Initialised empty for the same reason as itensPedido.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Cliente clientePedido;
	private Representante representante;
	private Double percComissaoMedio;
	private Double valorComissao;
	private PreVendaCupomFiscal preVendaCupomFiscal;
	private Double valorDescontoInf;
	private Double percDescontoInf;
	private Double percAcrescimoInf;
	private Double valorAcrescimoInf;
	private Usuario usuarioAutorizacaoDesconto;


	/**
	 * The provider also calls this constructor before it copies a loaded row in, so these zeros
	 * only survive on new orders. Six of these columns are declared nullable = false
	 * (PERC_DESCONTO, VALOR_DESCONTO, VALOR_TOTAL_BRUTO, VALOR_TOTAL, PERC_acrescimo,
	 * VALOR_acrescimo). Passing null to any of their setters therefore makes the insert fail.
	 */
	public PedidoComercio() {
		percDesconto = 0.0;
		valorDesconto = 0.0;
		valorTotalBruto = 0.0;
		valorTotal = 0.0;
		percAcrescimo = 0.0;
		valorAcrescimo = 0.0;
		tipoDesconto = 0;
		tipoAcrescimo = 0;
		tipoPedido = 0;
		valorDescontoInf = 0.0;
		percDescontoInf = 0.0;
		percAcrescimoInf = 0.0;
		valorAcrescimoInf = 0.0;
		pedidoBloqueado = 0;
		tipoFaturamentoPedido = 0;
		percComissaoMedio = 0.0;
		valorComissao = 0.0;
	}

	@Id
	@Column(name = "id_pedido_comercio", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PEDIDO_comercio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "OBSERVACAO", length = 1000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observação") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	@Column(name = "PERC_DESCONTO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	@Column(name = "VALOR_DESCONTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "VALOR_TOTAL_BRUTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	@Column(name = "VALOR_TOTAL", nullable = false, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotal", name = "Vr. Total Pedido") })
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "PERC_acrescimo", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	@Column(name = "VALOR_acrescimo", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Acrescimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	/**
	 * TIMESTAMP keeps the time of day for the emission date. dataCadastro below uses DATE, so any
	 * time part set on it is dropped when it is stored.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_emissao", nullable = false)
	@DinamycReportMethods(name = "Data Emissão")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * On each update the provider compares this timestamp with the row and then advances it. If
	 * another transaction changed the row in between, the update fails with an optimistic lock
	 * exception instead of overwriting that change.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * The join column is non-null, so an order needs an Empresa before insert. Because the fetch
	 * is lazy, reading the Empresa's fields after the session has closed raises Hibernate's
	 * LazyInitializationException.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public void setPercDesconto(final Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public void setValorDesconto(final Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorTotalBruto(final Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	public void setValorTotal(final Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setPercAcrescimo(final Double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	public void setValorAcrescimo(final Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * An unsaved order falls back to Object.toString, the class name and identity hash. A saved
	 * one prints only its identifier, for example "42".
	 */
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador()
				.toString() : super.toString();
	}

	/**
	 * Equality rests only on the generated identifier. Two unsaved orders, whose identifier is
	 * null, are never equal to each other. An unsaved order is equal only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof PedidoComercio))
			return false;
		PedidoComercio castOther = (PedidoComercio) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * All unsaved orders share the single hash that HashCodeBuilder gives for a null value. An
	 * order's hash changes once the provider assigns its identifier, so a hash-based set or map
	 * that held the order before saving looks under the old hash afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Eager fetch: the CartoesConsumo row is loaded together with every order, unlike the lazy
	 * Empresa and cliente associations.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_cartao_consumo")
	@DinamycReportMethods(name = "Cartao de Consumo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cartaoConsumo.numeroCartao", name = "Cartao Consumo") })
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_CARTAO_CONS")
	public CartoesConsumo getCartaoConsumo() {
		return cartaoConsumo;
	}

	public void setCartaoConsumo(final CartoesConsumo cartaoConsumo) {
		this.cartaoConsumo = cartaoConsumo;
	}

	@Column(name = "status_pedido")
	@DinamycReportMethods(name = "Status Pedido")
	public Short getStatusPedido() {
		return statusPedido;
	}

	public void setStatusPedido(final Short statusPedido) {
		this.statusPedido = statusPedido;
	}

	/**
	 * Lazy reference to a Pessoa in id_cliente. It is separate from clientePedido, a Cliente in
	 * id_cliente_pedido, so the two can point at different records.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cliente")
	@DinamycReportMethods(name = "Cliente")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cliente.nome", name = "Cliente"),
			@QueryFieldFinder(field = "cliente.complemento.cnpj", name = "CPF/CNPJ Cliente"),
			@QueryFieldFinder(field = "cliente.complemento.rg", name = "RG Cliente") })
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_CLIENTE")
	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(final Pessoa cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario") })
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * mappedBy makes each ItemPedidoComercio's pedidoComercio property the owner of the link, so
	 * an item added here must also have that property set, or its foreign key is not written.
	 * Through the cascade, saving or deleting the order saves or deletes its items, and an item
	 * removed from this list is deleted.
	 */
	@OneToMany(mappedBy = "pedidoComercio", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Pedido")
	public List<ItemPedidoComercio> getItensPedido() {
		return itensPedido;
	}

	/**
	 * Hibernate tracks the collection it loaded for orphan removal. On a managed order, changing
	 * this list's contents is the form that cascade expects. Swapping in a new list instance can
	 * make Hibernate reject the flush.
	 */
	public void setItensPedido(final List<ItemPedidoComercio> itensPedido) {
		this.itensPedido = itensPedido;
	}

	@Column(name = "tipo_desconto")
	@DinamycReportMethods(name = "Tipo desconto")
	public Short getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	@Column(name = "tipo_Acrescimo")
	@DinamycReportMethods(name = "Tipo Acrescimo")
	public Short getTipoAcrescimo() {
		return tipoAcrescimo;
	}

	public void setTipoAcrescimo(Short tipoAcrescimo) {
		this.tipoAcrescimo = tipoAcrescimo;
	}

	/**
	 * Together with motivoCancelamento (up to 500 characters), this is stored in its own column,
	 * apart from usuario, usuarioFechamento and usuarioAutorizacaoDesconto.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_cancelamento")
	@DinamycReportMethods(name = "Usuario cancelamento")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_USU_CANCELAM")
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	@Column(name = "motivo_cancelamento", length = 500)
	@DinamycReportMethods(name = "Motivo cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario_fechamento")
	@DinamycReportMethods(name = "Usuario Fechamento")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_FECHAMENTO")
	public Usuario getUsuarioFechamento() {
		return usuarioFechamento;
	}

	public void setUsuarioFechamento(Usuario usuarioFechamento) {
		this.usuarioFechamento = usuarioFechamento;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN means that saving the order saves the
	 * FechamentoPedidoComercio and deleting the order deletes it too.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fecham_pedido_comercio")
	@DinamycReportMethods(name = "Fechamento Pedido Comercio")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_FECHAM_PED")
	public FechamentoPedidoComercio getFechamentoPedidoComercio() {
		return fechamentoPedidoComercio;
	}

	public void setFechamentoPedidoComercio(FechamentoPedidoComercio fechamentoPedidoComercio) {
		this.fechamentoPedidoComercio = fechamentoPedidoComercio;
	}

	/**
	 * DELETE is not among these cascades, so deleting the order leaves the NotaFiscalPropria row
	 * in place, while saving or merging the order also saves or merges the note.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Própria")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_NOTA_PROPRIA")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Column(name = "tipo_pedido")
	@DinamycReportMethods(name = "Tipo Pedido")
	public Short getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Short tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	@Column(name = "pedido_bloqueado")
	@DinamycReportMethods(name = "Pedido Bloqueado")
	public Short getPedidoBloqueado() {
		return pedidoBloqueado;
	}

	public void setPedidoBloqueado(Short pedidoBloqueado) {
		this.pedidoBloqueado = pedidoBloqueado;
	}

	/**
	 * The foreign key lives on LiberacaoPedidoComercio's pedidoComercio side, so setting only this
	 * property writes no link. The release record is saved and deleted together with the order,
	 * and as a one-to-one with no fetch attribute it loads eagerly.
	 */
	@OneToOne(mappedBy = "pedidoComercio")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public LiberacaoPedidoComercio getLiberacaoPedidoComercio() {
		return liberacaoPedidoComercio;
	}

	public void setLiberacaoPedidoComercio(LiberacaoPedidoComercio liberacaoPedidoComercio) {
		this.liberacaoPedidoComercio = liberacaoPedidoComercio;
	}

	@Column(name = "tipo_faturamento_pedido")
	@DinamycReportMethods(name = "Tipo Faturamento Pedido")
	public Short getTipoFaturamentoPedido() {
		return tipoFaturamentoPedido;
	}

	public void setTipoFaturamentoPedido(Short tipoFaturamentoPedido) {
		this.tipoFaturamentoPedido = tipoFaturamentoPedido;
	}

	/**
	 * Same ownership and cascade rules as itensPedido: each Titulo must point back through its own
	 * pedidoComercio, and a title removed from this list is deleted.
	 */
	@OneToMany(mappedBy = "pedidoComercio", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@ManyToOne
	@JoinColumn(name = "id_cliente_pedido")
	@DinamycReportMethods(name = "Cliente Pedido")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_CLIENTE_PED")
	public Cliente getClientePedido() {
		return clientePedido;
	}

	public void setClientePedido(Cliente clientePedido) {
		this.clientePedido = clientePedido;
	}

	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_REPRESENTANT")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@Column(name = "perc_comissao_medio", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc Comissao Medio")
	public Double getPercComissaoMedio() {
		return percComissaoMedio;
	}

	public void setPercComissaoMedio(Double percComissaoMedio) {
		this.percComissaoMedio = percComissaoMedio;
	}

	@Column(name = "valor_comissao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(Double valorComissao) {
		this.valorComissao = valorComissao;
	}

	@ManyToOne
	@JoinColumn(name = "id_pre_venda_cupom_fiscal")
	@DinamycReportMethods(name = "Pre Venda cupom Fiscal")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_PRE_VENDA_CP")
	public PreVendaCupomFiscal getPreVendaCupomFiscal() {
		return preVendaCupomFiscal;
	}

	public void setPreVendaCupomFiscal(PreVendaCupomFiscal preVendaCupomFiscal) {
		this.preVendaCupomFiscal = preVendaCupomFiscal;
	}

	/**
	 * This column and the other three Inf columns below are nullable, unlike PERC_DESCONTO and
	 * VALOR_DESCONTO. They start at zero only because of the constructor.
	 */
	@Column(name = "valor_desconto_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto Inf.")
	public Double getValorDescontoInf() {
		return valorDescontoInf;
	}

	public void setValorDescontoInf(Double valorDescontoInf) {
		this.valorDescontoInf = valorDescontoInf;
	}

	@Column(name = "perc_desconto_inf", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desconto Inf.")
	public Double getPercDescontoInf() {
		return percDescontoInf;
	}

	public void setPercDescontoInf(Double percDescontoInf) {
		this.percDescontoInf = percDescontoInf;
	}

	@Column(name = "perc_acrescimo_inf", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Acrescimo Inf.")
	public Double getPercAcrescimoInf() {
		return percAcrescimoInf;
	}

	public void setPercAcrescimoInf(Double percAcrescimoInf) {
		this.percAcrescimoInf = percAcrescimoInf;
	}

	@Column(name = "valor_acrescimo_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor. Acrescimo Inf.")
	public Double getValorAcrescimoInf() {
		return valorAcrescimoInf;
	}

	public void setValorAcrescimoInf(Double valorAcrescimoInf) {
		this.valorAcrescimoInf = valorAcrescimoInf;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario_aut_desconto")
	@DinamycReportMethods(name = "Usuario Autorizacao Desconto")
	@ForeignKey(name = "FK_PEDIDO_COMERCIO_USUAR_DESC")
	public Usuario getUsuarioAutorizacaoDesconto() {
		return usuarioAutorizacaoDesconto;
	}

	public void setUsuarioAutorizacaoDesconto(Usuario usuarioAutorizacaoDesconto) {
		this.usuarioAutorizacaoDesconto = usuarioAutorizacaoDesconto;
	}

	/**
	 * Unlike the other fields, this one is not initialised by the constructor, so it starts as
	 * null and is stored as a null ID_PESSOA_AUTORIZADA until it is set.
	 */
	private Pessoa pessoaAutorizada;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_AUTORIZADA")
	@ForeignKey(name = "FK_PEDIDO_COMERC_PESSOA_AUTORI")
	@DinamycReportMethods(name = "Pessoa Autorizada")
	public Pessoa getPessoaAutorizada() {
		return pessoaAutorizada;
	}

	public void setPessoaAutorizada(Pessoa pessoaAutorizada) {
		this.pessoaAutorizada = pessoaAutorizada;
	}
}
