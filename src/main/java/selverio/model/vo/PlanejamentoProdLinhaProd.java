/*
 * Maps one row of table planejamento_prod_os_lin_p as a JPA/Hibernate entity. It holds Short 0/1
 * flags, dates and many-to-one links (empresa, centro de estoque, período de produção, grupo de
 * situações, grupo de necessidade de compra, centro de custo, two users). It owns two child lists
 * that are saved and deleted with it, and it is the inverse side of a one-to-one link to
 * TransfEstoquePCPLin. Identity comes from the sequence-generated identificador, and a timestamp
 * version column guards concurrent updates.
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
@Table(name = "planejamento_prod_os_lin_p")
@QueryClassFinder(name = "Planejamento de Produção OS Linha de Produção")
@DinamycReportClass(name = "Planejamento Producao O.S. Linha Producao")
public class PlanejamentoProdLinhaProd implements Serializable {

	/**
	 * Stays null until the entity is persisted, and equals and hashCode depend on it.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private GrupoDeSituacoes grupoSituacoesPedido;
	/**
	 * These Short fields work as flags; the simulacao search label documents the coding 0 = Nao
	 * and 1 = Sim.
	 */
	private Short exibirEstoque;
	private Short simulacao;
	private Short analisarPontoRessuprimento;
	private CentroEstoque centroEstoque;
	/**
	 * Starts as an empty list at declaration, so a new instance can take items without a null
	 * check; a setter can still replace it with null.
	 */
	private List<ItemPlanejamentoProdLinProd> itemplanProdLinProd = new ArrayList<ItemPlanejamentoProdLinProd>();
	private PeriodoProducao periodoProducao;
	private Date dataConsultaEstoque;
	private Short liberarCompras;
	private Date dataLiberacaoCompras;
	private List<PlanejProdLinProdPrevConsProd> previsaoConsProdutos;
	private String observacao;
	private GrupoNecCompra grupoNecCompra;
	private CentroCusto centroCustoCompras;
	private Usuario usuarioLibCompras;
	private Short liberarReservaEstoque;
	private TransfEstoquePCPLin transfEstoquePCPLinReserva;
	private Date dataLiberacaoResEstoque;
	private String observacaoReservaEst;
	private Usuario usuarioLibReservaEst;

	/**
	 * Sets every Short flag to 0 and creates the consumption-forecast list, so a new unsaved plan
	 * has no null flags and both child lists are non-null.
	 */
	public PlanejamentoProdLinhaProd() {
		this.analisarPontoRessuprimento = (short) 0;
		this.exibirEstoque = (short) 0;
		this.liberarCompras = (short) 0;
		this.liberarReservaEstoque = (short) 0;
		this.previsaoConsProdutos = new ArrayList<PlanejProdLinProdPrevConsProd>();
		this.simulacao = (short) 0;
	}
	
	/**
	 * Values come from the database sequence GEN_planejamento_prod_os_lin_p through the generator
	 * named "sequence".
	 */
	@Id
	@Column(name = "ID_PLANEJ_PROD_OS_LIN_P", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_planejamento_prod_os_lin_p")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Planejamento Producao O.S. Linha Producao")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * With mappedBy, the foreign key is written from each item's planejamentoProdLinProd property.
	 * Adding an item to this list without setting that back-reference leaves its key unset.
	 * Cascade ALL saves and deletes items with the plan, and DELETE_ORPHAN deletes an item that is
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "planejamentoProdLinProd")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item")
	public List<ItemPlanejamentoProdLinProd> getItemplanProdLinProd() {
		return itemplanProdLinProd;
	}

	/**
	 * On a managed instance, change the existing list in place instead of passing a new one.
	 * Hibernate rejects a delete-orphan collection whose original instance is no longer
	 * referenced.
	 */
	public void setItemplanProdLinProd(List<ItemPlanejamentoProdLinProd> itemplanProdLinProd) {
		this.itemplanProdLinProd = itemplanProdLinProd;
	}
	
	/**
	 * Compares by identificador only when both sides have one. Otherwise it falls back to Object
	 * identity. Example: two loaded copies with id 5 are equal, but two distinct unsaved instances
	 * are never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlanejamentoProdLinhaProd)) {
			return false;
		}
		PlanejamentoProdLinhaProd castOther = (PlanejamentoProdLinhaProd) other;

		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
		        .isEquals();
	}
	
	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 with multiplier 37. A null id gives 17*37 = 629, so all
		// unsaved instances share one hash. The hash changes once an id is assigned, so an
		// instance put in a hash set before persisting may not be found afterward.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * TemporalType.DATE keeps only the date part, so any time of day set here is dropped on save.
	 */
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
	 * Hibernate sets and checks this timestamp on each update. An update based on a copy whose
	 * version no longer matches the row fails with an optimistic-lock error instead of overwriting
	 * newer data.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name="exibir_estoque")
	@DinamycReportMethods(name="Exibir Estoque")
	public Short getExibirEstoque() {
		return exibirEstoque;
	}

	public void setExibirEstoque(Short exibirEstoque) {
		this.exibirEstoque = exibirEstoque;
	}
	
	@Column(name="analisar_ponto_ressuprimento")
	@DinamycReportMethods(name="Data Atualizacao")
	public Short getAnalisarPontoRessuprimento() {
		return analisarPontoRessuprimento;
	}

	public void setAnalisarPontoRessuprimento(Short analisarPontoRessuprimento) {
		this.analisarPontoRessuprimento = analisarPontoRessuprimento;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_CEN_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * The finder entries expose the period's id and its start and end dates as search fields
	 * through the nested property paths.
	 */
	@ManyToOne
	@JoinColumn(name = "id_periodo_producao")
	@DinamycReportMethods(name = "Periodo Producao")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "periodoProducao.identificador", name = "Identificador Periodo Producao"),
			@QueryFieldFinder(field = "periodoProducao.dataInicial", name = "Data Inicial Periodo Producao"),
			@QueryFieldFinder(field = "periodoProducao.dataFinal", name = "Data Final Periodo Producao") })
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_PER_PRO")
	public PeriodoProducao getPeriodoProducao() {
		return periodoProducao;
	}

	public void setPeriodoProducao(PeriodoProducao periodoProducao) {
		this.periodoProducao = periodoProducao;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_sit_pedidos")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "grupoSituacoesPedido.descricao", name = "Grupo Situação Pedidos") })
	@DinamycReportMethods(name = "Grupo Situacao Pedidos")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_GR_SIT")
	public GrupoDeSituacoes getGrupoSituacoesPedido() {
		return grupoSituacoesPedido;
	}

	public void setGrupoSituacoesPedido(GrupoDeSituacoes grupoSituacoesPedido) {
		this.grupoSituacoesPedido = grupoSituacoesPedido;
	}

	@Column(name = "simulacao")
	@DinamycReportMethods(name = "Simulacao")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "simulacao", name = "Simulacao(0 - Nao, 1 - Sim)")})
	public Short getSimulacao() {
		return simulacao;
	}

	public void setSimulacao(Short simulacao) {
		this.simulacao = simulacao;
	}

	@Column(name="data_consulta_estoque")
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
	
	/**
	 * This list is also inverse: each forecast's planejamentoProdLinhaProd property holds the key.
	 * That name differs from the one used by the item list above. Cascade and orphan removal
	 * behave the same way as for the items.
	 */
	@OneToMany(mappedBy = "planejamentoProdLinhaProd")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Previsao consumo de produtos")
	public List<PlanejProdLinProdPrevConsProd> getPrevisaoConsProdutos() {
		return previsaoConsProdutos;
	}

	/**
	 * The same rule applies as for the item list: on a managed plan, change the list in place
	 * instead of replacing it.
	 */
	public void setPrevisaoConsProdutos(List<PlanejProdLinProdPrevConsProd> previsaoConsProdutos) {
		this.previsaoConsProdutos = previsaoConsProdutos;
	}
	
	/**
	 * Text longer than 500 characters does not fit the mapped column.
	 */
	@Column(name="observacao", length=500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Because of cascade ALL, saving this plan also saves the linked GrupoNecCompra, and deleting
	 * the plan deletes that group row as well.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_nec_compra")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grupo Necessidade Compra")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_GR_NEC")
	public GrupoNecCompra getGrupoNecCompra() {
		return grupoNecCompra;
	}

	public void setGrupoNecCompra(GrupoNecCompra grupoNecCompra) {
		this.grupoNecCompra = grupoNecCompra;
	}
	
	@ManyToOne
	@JoinColumn(name="id_centro_custo_compras")
	@DinamycReportMethods(name="Centro Custo Compras")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_CC")
	public CentroCusto getCentroCustoCompras() {
		return centroCustoCompras;
	}

	public void setCentroCustoCompras(CentroCusto centroCustoCompras) {
		this.centroCustoCompras = centroCustoCompras;
	}
	
	/**
	 * Kept separate from usuarioLibReservaEst, so the purchase release and the stock-reservation
	 * release each record their own user.
	 */
	@ManyToOne
	@JoinColumn(name="id_usuario_lib_compras")
	@DinamycReportMethods(name="Usuario Liberacao para Compras")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_USER")
	public Usuario getUsuarioLibCompras() {
		return usuarioLibCompras;
	}

	public void setUsuarioLibCompras(Usuario usuarioLibCompras) {
		this.usuarioLibCompras = usuarioLibCompras;
	}

	/**
	 * Starts at 0 from the constructor. It sits alongside dataLiberacaoResEstoque,
	 * observacaoReservaEst and usuarioLibReservaEst, which hold that release's date, note and
	 * user.
	 */
	@Column(name = "liberar_reserva_estoque")
	@DinamycReportMethods(name = "Liberar Reserva Estoque")
	public Short getLiberarReservaEstoque() {
		return liberarReservaEstoque;
	}

	public void setLiberarReservaEstoque(Short liberarReservaEstoque) {
		this.liberarReservaEstoque = liberarReservaEstoque;
	}
	
	/**
	 * This table has no column for this link, because the transfer's planejamentoProdLinhaProd
	 * property owns it. Setting it here alone is not stored, and with no cascade the transfer must
	 * be saved on its own.
	 */
	@OneToOne(mappedBy = "planejamentoProdLinhaProd")
	@DinamycReportMethods(name = "Transferencia Estoque PCP Linha(Reserva de estoque)")
	public TransfEstoquePCPLin getTransfEstoquePCPLinReserva() {
		return transfEstoquePCPLinReserva;
	}

	public void setTransfEstoquePCPLinReserva(TransfEstoquePCPLin transfEstoquePCPLinReserva) {
		this.transfEstoquePCPLinReserva = transfEstoquePCPLinReserva;
	}
	
	@Override
	public String toString() {
		// Needs periodoProducao set, or it throws NullPointerException. Example: id 12 gives
		// "Planejamento: 12 - " followed by the period's own toString text, and an unsaved plan
		// prints "null" for the id.
		return "Planejamento: " + this.getIdentificador() + " - " + this.getPeriodoProducao().toString(); 
	}

	/**
	 * Stores only the date of the reservation release, like the other DATE-mapped fields.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_liberacao_res_estoque")
	@DinamycReportMethods(name = "Data Liberacao Reserva Estoque")
	public Date getDataLiberacaoResEstoque() {
		return dataLiberacaoResEstoque;
	}

	public void setDataLiberacaoResEstoque(Date dataLiberacaoResEstoque) {
		this.dataLiberacaoResEstoque = dataLiberacaoResEstoque;
	}

	/**
	 * Limited to 500 characters like observacao, but it is held separately for the
	 * stock-reservation release.
	 */
	@Column(name = "observacao_reserva_est", length = 500)
	@DinamycReportMethods(name = "Observacao Reserva Estoque")
	public String getObservacaoReservaEst() {
		return observacaoReservaEst;
	}

	public void setObservacaoReservaEst(String observacaoReservaEst) {
		this.observacaoReservaEst = observacaoReservaEst;
	}
	
	@ManyToOne
	@JoinColumn(name="id_usuario_lib_res_est")
	@DinamycReportMethods(name="Usuario liberacao reserva estoque")
	@ForeignKey(name="FK_PLANEJ_PROD_OS_LIN_P_US_RES")
	public Usuario getUsuarioLibReservaEst() {
		return usuarioLibReservaEst;
	}

	public void setUsuarioLibReservaEst(Usuario usuarioLibReservaEst) {
		this.usuarioLibReservaEst = usuarioLibReservaEst;
	}
}
