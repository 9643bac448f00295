/*
 * Persistent record of moving stock from one CentroEstoque (origem) to another (destino), mapped
 * with JPA/Hibernate to table transf_centro_est. Because @Id sits on a getter, the provider uses
 * property access and reads and writes state through the getters and setters, not the fields. The
 * transfer owns its ItemTransfCentroEstoque lines through a cascaded one-to-many collection. It
 * can also point to Pedido, OrdemServico, EntradaProdAtivos, PreFaturamentoNF and AtendPedidoAlmox
 * records. Both dates default to the moment of construction, and equals and hashCode rest on the
 * generated identifier.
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_centro_est")
@QueryClassFinder(name = "Transferencia de Estoque")
@DinamycReportClass(name = "Transferencia de Estoque")
public class TransferenciaCentroEstoque implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataTransferencia;
	private Date dataCadastro;
	private CentroEstoque origem;
	private CentroEstoque destino;
	/**
	 * Starts as an empty list, so items can be added to a new transfer without a null check. Each
	 * item must also reference this transfer, because the item side owns the join column (see
	 * mappedBy on the getter).
	 */
	private List<ItemTransfCentroEstoque> itemTransfCentroEstoque = new ArrayList<ItemTransfCentroEstoque>();
	private Pedido pedido;
	private OrdemServico ordemServico;

	private EntradaProdAtivos entradaProdAtivos;

	private AtendPedidoAlmox atendPedidoAlmox;
	
	private PreFaturamentoNF preFaturamentoNF;

	/**
	 * Both dates take the current instant. Their columns are mapped as DATE, so only the calendar
	 * day survives a save: a transfer built at 15:40 reloads with that day and no time of day.
	 */
	public TransferenciaCentroEstoque() {
		this.dataTransferencia = new Date();
		this.dataCadastro = new Date();
	}

	/**
	 * The value comes from sequence GEN_transf_centro_est when the entity is first persisted and
	 * is null before that. Every mapping annotation in this class must sit on a getter to take
	 * effect.
	 */
	@Id
	@Column(name = "ID_transf_centro_est", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_centro_est")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_CENTRO_EST_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Optimistic-lock version: Hibernate sets this timestamp on each update and checks it in the
	 * update's WHERE clause. If another session has changed the row in between, the later save
	 * fails instead of overwriting. Setting it by hand changes the value the next update is
	 * checked against.
	 */
	@Version
	@DinamycReportMethods(name = "Data atualizacao")
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * CascadeType.ALL makes saves and deletes of the transfer reach its items, and DELETE_ORPHAN
	 * deletes an item removed from this list. On a loaded instance, change the contents of the
	 * returned list rather than passing a new list to the setter, since Hibernate tracks orphans
	 * on the collection it loaded.
	 */
	@OneToMany(mappedBy = "transfCentroEstoque")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item transf. Estoque")
	public List<ItemTransfCentroEstoque> getItemTransfCentroEstoque() {
		return itemTransfCentroEstoque;
	}

	public void setItemTransfCentroEstoque(List<ItemTransfCentroEstoque> itemTransfCentroEstoque) {
		this.itemTransfCentroEstoque = itemTransfCentroEstoque;
	}

	/**
	 * Search fields are given as paths through this association (origem.identificador,
	 * origem.descricao), so renaming those CentroEstoque properties breaks the paths.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_est_origem")
	@DinamycReportMethods(name = "Centro de Estoque de origem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "origem.identificador", name = "Identificador Centro Estoque Origem"),
			@QueryFieldFinder(field = "origem.descricao", name = "Centro Estoque Origem") })
	@ForeignKey(name = "FK_TRANSF_CENTRO_EST_CENT_EST_O")
	public CentroEstoque getOrigem() {
		return origem;
	}

	public void setOrigem(CentroEstoque origem) {
		this.origem = origem;
	}

	/**
	 * Stored in its own column, id_centro_est_destino, separate from origem, with search paths
	 * built the same way as origem's.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_est_destino")
	@DinamycReportMethods(name = "Centro de Estoque de destino")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "destino.identificador", name = "Identificador Centro Estoque Destino"),
			@QueryFieldFinder(field = "destino.descricao", name = "Centro Estoque Destino") })
	@ForeignKey(name = "FK_TRANSF_CENTRO_EST_CENT_EST_D")
	public CentroEstoque getDestino() {
		return destino;
	}

	public void setDestino(CentroEstoque destino) {
		this.destino = destino;
	}

	/**
	 * instanceof rejects null and other types. If either side has no identifier yet, comparison
	 * falls back to Object identity, so two unsaved transfers are never equal. Otherwise only
	 * identifiers count: two loaded copies with identifier 7 are equal even if their dates differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransferenciaCentroEstoque))
			return false;
		TransferenciaCentroEstoque castOther = (TransferenciaCentroEstoque) other;
		if (castOther.getIdentificador() == null || this.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, with HashCodeBuilder's default seed 17 and multiplier 37.
	 * Identifier 5 gives 17*37+5 = 634, and every instance without an identifier gets 629, so
	 * equal instances hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_transferencia")
	@DinamycReportMethods(name = "Data Transferencia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTransferencia", name = "Data de Transferencia") })
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	/**
	 * This link, and those to OrdemServico, EntradaProdAtivos and PreFaturamentoNF below, uses a
	 * nullable join column. It stays null for transfers not tied to such a record.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pedido")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_TRANSF_CENTRO_EST_PEDIDO")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Ordem de serviço")
	@ForeignKey(name = "FK_TRANSF_CENTRO_OS")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	/**
	 * Identifier plus the transfer date as formatted by DateUtil. An unsaved transfer prints "ID:
	 * null".
	 */
	@Override
	public String toString() {
		String ret = "ID: " + this.getIdentificador();
		ret += " - Data: " + DateUtil.dateToStr(this.getDataTransferencia());
		return ret;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_entrada_prod_ativos")
	@DinamycReportMethods(name = "Entrada Produtos Ativos")
	@ForeignKey(name = "FK_TRANSF_CENTRO_EST_ENT_ATIV")
	public EntradaProdAtivos getEntradaProdAtivos() {
		return entradaProdAtivos;
	}

	public void setEntradaProdAtivos(EntradaProdAtivos entradaProdAtivos) {
		this.entradaProdAtivos = entradaProdAtivos;
	}

	/**
	 * Inverse side: AtendPedidoAlmox holds the join column through its transferenciaCentroEst
	 * property. Setting this property alone writes nothing; the link is stored from the other
	 * entity.
	 */
	@OneToOne(mappedBy = "transferenciaCentroEst", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Atendimento Pedido Almoxarifado")
	public AtendPedidoAlmox getAtendPedidoAlmox() {
		return atendPedidoAlmox;
	}

	public void setAtendPedidoAlmox(AtendPedidoAlmox atendPedidoAlmox) {
		this.atendPedidoAlmox = atendPedidoAlmox;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Faturamento NF")
	@JoinColumn(name = "id_pre_faturamento_nf" )
	@ForeignKey(name = "FK_transf_centro_est_pre_fat_nf")
	public PreFaturamentoNF getPreFaturamentoNF() {
		return preFaturamentoNF;
	}

	public void setPreFaturamentoNF(PreFaturamentoNF preFaturamentoNF) {
		this.preFaturamentoNF = preFaturamentoNF;
	}
	

}
