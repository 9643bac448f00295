/*
 * Persistent plan for make-to-order production (the "sob encomenda" plan), mapped by JPA/Hibernate
 * to table planejamento_prod_os_sob_e. It holds a date range, a company, an order situation and
 * cost centres, and owns two child lists: plan items and forecast product consumption. Separate
 * flag, date, note and user groups record purchase release and stock-reservation release. Every
 * mapping annotation sits on a getter, so Hibernate reads and writes state through the
 * getter/setter pairs and never touches the fields directly. Identity rests on the generated
 * identifier, and a timestamp version guards concurrent updates.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "planejamento_prod_os_sob_e")
@QueryClassFinder(name = "Planejamento de Produção OS Sob. Encomenda")
@DinamycReportClass(name = "Planejamento Producao OS Sob. Encomenda")
public class PlanejamentoProdSobEnc implements Serializable {

	private Long identificador;

	private Empresa empresa;

	private Date dataInicial;

	private Date dataFinal;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private SituacaoPedidos situacaoPedidos;

	private CentroCusto centroCusto;

	/**
	 * Backs the property itemplanProdSobEnc; the mapped name comes from the getter, not from this
	 * field name. It starts as an empty list, so a new plan reports no items rather than null.
	 */
	private java.util.List<ItemPlanejamentoProdSobEnc> itemplanProdLinProd = new java.util.ArrayList<ItemPlanejamentoProdSobEnc>();

	private Date dataConsultaEstoque;

	/**
	 * Starts at 0 for every new instance, so the column is written as 0 rather than NULL unless a
	 * caller sets it.
	 */
	private Short liberarCompras = 0;

	private Date dataLiberacaoCompras;

	private java.util.List<PlanejProdSobEncPrevConsProd> previsaoConsProdutos = new java.util.ArrayList<>();

	private String observacao;

	private GrupoNecCompra grupoNecCompra;

	private CentroCusto centroCustoCompras;

	private Usuario usuarioLibCompras;

	/**
	 * Like liberarCompras, this is a Short flag that starts at 0 on construction.
	 */
	private Short liberarReservaEstoque = 0;

	private TransfEstoquePCPSobEnc transfEstoquePCPSobEnc;

	private Date dataLiberacaoResEstoque;

	private String observacaoReservaEst;

	private Usuario usuarioLibReservaEst;


	public PlanejamentoProdSobEnc() {

	}

	/**
	 * Ids come from database sequence GEN_planej_prod_os_sob_e via a generator named "sequence";
	 * the link entity declares a generator with the same name but a different sequence.
	 */
	@Id
	@Column(name = "ID_planej_prod_os_sob_e", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_planej_prod_os_sob_e")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Planejamento Producao O.S. Linha Producao")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the company is loaded only on first access, and that access needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set here is not kept
	 * after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_situacao_pedidos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidos.descricao", name = "Situação Pedidos") })
	@DinamycReportMethods(name = "Situacao Pedidos")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_SIT_PED")
	public SituacaoPedidos getSituacaoPedidos() {
		return situacaoPedidos;
	}

	public void setSituacaoPedidos(SituacaoPedidos situacaoPedidos) {
		this.situacaoPedidos = situacaoPedidos;
	}

	/**
	 * The item side owns the foreign key (mappedBy), so each item's planejamentoProdSobEnc must
	 * point at this plan for the link to be saved. Cascade ALL saves and deletes items along with
	 * the plan, and DELETE_ORPHAN deletes an item row once it is removed from this list.
	 */
	@OneToMany(mappedBy = "planejamentoProdSobEnc", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item")
	@Fetch(FetchMode.SELECT)
	public java.util.List<ItemPlanejamentoProdSobEnc> getItemplanProdSobEnc() {
		return itemplanProdLinProd;
	}

	public void setItemplanProdSobEnc(java.util.List<ItemPlanejamentoProdSobEnc> itemplanProdLinProd) {
		this.itemplanProdLinProd = itemplanProdLinProd;
	}

	@Override
	public boolean equals(Object other) {
		// Returns false for null and for any object that is not a PlanejamentoProdSobEnc.
		if (!(other instanceof PlanejamentoProdSobEnc))
			return false;
		PlanejamentoProdSobEnc castOther = (PlanejamentoProdSobEnc) other;
		// Two saved plans are equal when their ids match. If either id is null, only the same
		// instance is equal, so two new plans with identical data stay distinct.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Depends only on the id, so every unsaved plan gets the same hash, and a plan gets a new
		// hash once its id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	
	/**
	 * Hibernate uses this timestamp for optimistic locking. It is set on each update, and an
	 * update whose stored value has changed since the read is rejected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Column(name = "data_consulta_estoque")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data consulta estoque")
	public Date getDataConsultaEstoque() {
		return dataConsultaEstoque;
	}

	public void setDataConsultaEstoque(Date dataConsultaEstoque) {
		this.dataConsultaEstoque = dataConsultaEstoque;
	}

	@Column(name = "liberar_compras")
	@DinamycReportMethods(name = "Liberar compras")
	public Short getLiberarCompras() {
		return liberarCompras;
	}

	public void setLiberarCompras(Short liberarCompras) {
		this.liberarCompras = liberarCompras;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_liberacao_compras")
	@DinamycReportMethods(name = "Data Liberacao compras")
	public Date getDataLiberacaoCompras() {
		return dataLiberacaoCompras;
	}

	public void setDataLiberacaoCompras(Date dataLiberacaoCompras) {
		this.dataLiberacaoCompras = dataLiberacaoCompras;
	}

	@Column(name = "observacao",length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * No fetch type is set, so the group loads eagerly with the plan. Cascade ALL also saves or
	 * deletes the group together with this plan.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_nec_compra")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Grupo Necessidade Compra")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_GR_N_CO")
	public GrupoNecCompra getGrupoNecCompra() {
		return grupoNecCompra;
	}

	public void setGrupoNecCompra(GrupoNecCompra grupoNecCompra) {
		this.grupoNecCompra = grupoNecCompra;
	}

	/**
	 * Eager many-to-one with no cascade; the cost centre must already be persisted before the plan
	 * is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_custo_compras")
	@DinamycReportMethods(name = "Centro Custo Compras")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_CC_COMP")
	public CentroCusto getCentroCustoCompras() {
		return centroCustoCompras;
	}

	public void setCentroCustoCompras(CentroCusto centroCustoCompras) {
		this.centroCustoCompras = centroCustoCompras;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario_lib_compras")
	@DinamycReportMethods(name = "Usuario Liberacao para Compras")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_US_COMP")
	public Usuario getUsuarioLibCompras() {
		return usuarioLibCompras;
	}

	public void setUsuarioLibCompras(Usuario usuarioLibCompras) {
		this.usuarioLibCompras = usuarioLibCompras;
	}

	@Column(name = "liberar_reserva_estoque")
	@DinamycReportMethods(name = "Liberar Reserva Estoque")
	public Short getLiberarReservaEstoque() {
		return liberarReservaEstoque;
	}

	public void setLiberarReservaEstoque(Short liberarReservaEstoque) {
		this.liberarReservaEstoque = liberarReservaEstoque;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_liberacao_res_estoque")
	@DinamycReportMethods(name = "Data Liberacao Reserva Estoque")
	public Date getDataLiberacaoResEstoque() {
		return dataLiberacaoResEstoque;
	}

	public void setDataLiberacaoResEstoque(Date dataLiberacaoResEstoque) {
		this.dataLiberacaoResEstoque = dataLiberacaoResEstoque;
	}

	@Column(name = "observacao_reserva_est",length = 500)
	@DinamycReportMethods(name = "Observacao Reserva Estoque")
	public String getObservacaoReservaEst() {
		return observacaoReservaEst;
	}

	public void setObservacaoReservaEst(String observacaoReservaEst) {
		this.observacaoReservaEst = observacaoReservaEst;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario_lib_res_est")
	@DinamycReportMethods(name = "Usuario liberacao reserva estoque")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_E_US_RES")
	public Usuario getUsuarioLibReservaEst() {
		return usuarioLibReservaEst;
	}

	public void setUsuarioLibReservaEst(Usuario usuarioLibReservaEst) {
		this.usuarioLibReservaEst = usuarioLibReservaEst;
	}

	/**
	 * Inverse side: the foreign key lives on TransfEstoquePCPSobEnc, so setting only this side
	 * does not persist the link.
	 */
	@OneToOne(mappedBy = "planejamentoProdSobEnc")
	@DinamycReportMethods(name = "Transferencia Estoque PCP Sob Encomenda")
	public TransfEstoquePCPSobEnc getTransfEstoquePCPSobEnc() {
		return transfEstoquePCPSobEnc;
	}

	public void setTransfEstoquePCPSobEnc(TransfEstoquePCPSobEnc transfEstoquePCPSobEnc) {
		this.transfEstoquePCPSobEnc = transfEstoquePCPSobEnc;
	}

	/**
	 * Same ownership and cascade rules as the item list: each forecast row must reference this
	 * plan, and rows removed from the list are deleted.
	 */
	@OneToMany(mappedBy = "planejamentoProdSobEnc")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Previsao consumo de produtos")
	public java.util.List<PlanejProdSobEncPrevConsProd> getPrevisaoConsProdutos() {
		return previsaoConsProdutos;
	}

	public void setPrevisaoConsProdutos(java.util.List<PlanejProdSobEncPrevConsProd> previsaoConsProdutos) {
		this.previsaoConsProdutos = previsaoConsProdutos;
	}

	@Override
	public String toString() {
		// Builds the id and both dates, e.g. id 12 becomes "Planejamento: 12 - <start> / <end>"
		// with the dates formatted by DateUtil.dateToStr.
		return "Planejamento: " + getIdentificador() + " - " + DateUtil.dateToStr(getDataInicial()) + " / " + DateUtil.dateToStr(getDataFinal());
	}
}
