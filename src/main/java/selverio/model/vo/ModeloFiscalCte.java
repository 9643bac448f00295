/*
 * Persistent settings for a CT-e fiscal model, mapped by JPA/Hibernate to the MODELO_FISCAL_cte
 * table. It holds the tax rates and incidences for ICMS, PIS and COFINS, the CFOP, the ledger
 * accounts for each tax on the credit and debit side, Short option flags, and lists of
 * observations, freight components, federative units and companies. Every mapping annotation sits
 * on a getter, so the persistence provider reads and writes state through the getter and setter
 * pairs, not the fields. Identity for equals and hashCode comes from the generated identifier
 * alone, and the update timestamp is the optimistic-lock version. Every association is lazy, so it
 * must be read while the loading session is still open.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.ManyToMany;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_FISCAL_cte")
@QueryClassFinder(name = "Modelo Fiscal CTe")
@DinamycReportClass(name = "Modelo Fiscal CTe")
public class ModeloFiscalCte implements Serializable {

	/**
	 * Stays null until the entity is saved and the sequence assigns it; equals, hashCode and
	 * toString all depend on it.
	 */
	private Long identificador;
	private NaturezaOperacao naturezaOperacao;
	private IncidenciaIcms incidenciaIcms;
	/**
	 * Starts at 0.0 because ALIQUOTA_ICMS is NOT NULL, so a new instance can be persisted without
	 * an explicit rate. The reduction and PIS/COFINS rates below start at 0.0 as well, although
	 * their columns allow null.
	 */
	private Double aliquotaIcms = 0.0;
	private PlanoConta planoContaDevedora;
	/**
	 * These Short options start at 0 although their columns allow null. Code that unboxes them on
	 * a new instance therefore gets 0 instead of a NullPointerException, but a row loaded with a
	 * null column can still hold null here.
	 */
	private Short aliquotaInformada = 0;
	private Short acrescentarIcmsCte = 0;
	private Short calcIcmsOutraUf = 0;
	/**
	 * The collections start as empty lists, so a new instance can take additions without a null
	 * check. Each setter replaces the reference with whatever list it is given, null included.
	 */
	private List<ObsFaturamento> observacoes = new ArrayList<ObsFaturamento>();
	private List<ObsFaturamento> observacoesIntFisco = new ArrayList<ObsFaturamento>();
	/**
	 * Defaults to 1, while the other Short options default to 0. ATIVO, OPCAO_CONTABILIZACAO and
	 * GERAR_FINANCEIRO are NOT NULL columns, so setting any of them to null makes the insert or
	 * update fail at flush.
	 */
	private Short ativo = 1;
	private Cfop cfop;
	/**
	 * Has no default although DATA_CADASTRO is NOT NULL, so it must be set before the first
	 * persist. TemporalType.DATE keeps only the date part and drops the time of day.
	 */
	private Date dataCadastro;
	private java.sql.Timestamp dataAtualizacao;
	private Empresa empresa;
	private Short opcaoContabilizacao = 0;
	/**
	 * Three separate UF lists, each with its own join table. They are independent: a unit in one
	 * list implies nothing about the other two.
	 */
	private List<UnidadeFederativa> unidadeFederativasTomador = new ArrayList<UnidadeFederativa>();
	private List<UnidadeFederativa> unidadeFederativas = new ArrayList<UnidadeFederativa>();
	private List<UnidadeFederativa> unidadeFederativasDest = new ArrayList<UnidadeFederativa>();
	private Short gerarFinanceiro = 0;
	private String descricao;
	private IncidenciaPisCofins incidenciaPisCofins;
	private PlanoConta planoContaIcmsCredor;
	private PlanoConta planoContaPisCredor;
	private PlanoConta planoContaCofinsCredor;
	private PlanoConta planoContaIcmsDevedor;
	private PlanoConta planoContaPisDevedor;
	private PlanoConta planoContaCofinsDevedor;
	private Double reducaoBaseCalcIcms = 0.0;
	private Double aliquotaPis = 0.0;
	private Double aliquotaCofins = 0.0;
	private TipoServicoCte tipoServicoCte;
	private List<ComponenteFrete> componenteFrete = new ArrayList<ComponenteFrete>();
	private String observacaoGeral;
	private CategoriaPessoa categoriaPessoa;
	private TipoOperacaoCte tipoOperacaoCte;
	private TipoModal tipoModal;
	/**
	 * Separate from the required empresa field. This list is a many-to-many through
	 * mod_fiscal_cte_empresa, while ID_EMPRESA is a NOT NULL column on the model's own row.
	 */
	private List<Empresa> empresas = new ArrayList<Empresa>();

	/**
	 * JPA needs the no-argument constructor to create instances when loading rows; the field
	 * initializers supply every default.
	 */
	public ModeloFiscalCte() {
	}

	/**
	 * The AUTO strategy is bound to the generator named "sequence", which takes values from the
	 * database sequence GEN_MODELO_Fiscal_cte. The value is assigned on persist, not at
	 * construction.
	 */
	@Id
	@Column(name = "ID_MODELO_FISCAL_cte")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_Fiscal_cte")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo Fiscal")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaOperacao.descricao", name = "Natureza Opera\u00e7\u00e3o"), @QueryFieldFinder(field = "naturezaOperacao.modeloDocFiscal.descricao", name = "Modelo Documento Fiscal") })
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_NAT_OP")
	public NaturezaOperacao getNaturezaOperacao() {
		return this.naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_ICMS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "incidenciaIcms.descricao", name = "Incid\u00eancia ICMS") })
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_INC_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return this.incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@Column(name = "ALIQUOTA_ICMS", nullable = false, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aliquotaIcms", name = "Al\u00edquota ICMS") })
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return this.aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * Optional ledger account; its join column allows null, unlike natureza, empresa and
	 * incidência PIS/COFINS.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_Devedora")
	@DinamycReportMethods(name = "Plano Conta Devedora")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_DEV")
	public PlanoConta getPlanoContaDevedora() {
		return this.planoContaDevedora;
	}

	public void setPlanoContaDevedora(PlanoConta planoContaCredora) {
		this.planoContaDevedora = planoContaCredora;
	}

	/**
	 * One-to-many over a join table, so the mapping treats each ObsFaturamento as linked to a
	 * single model here. FetchMode.SELECT loads the list with its own query the first time it is
	 * touched.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "OBS_MODELO_Fiscal_cte", joinColumns = { @JoinColumn(name = "ID_MODELO_Fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacoes")
	@ForeignKey(name = "FK_OBS_MOD_F_cte_MF_CTE", inverseName = "FK_OBS_MOD_F_cte_OBS")
	public List<ObsFaturamento> getObservacoes() {
		return this.observacoes;
	}

	public void setObservacoes(List<ObsFaturamento> observacoes) {
		this.observacoes = observacoes;
	}

	@Column(name = "ATIVO", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	/**
	 * Normally only the provider changes this value. Setting it by hand changes the version that
	 * the next update is checked against.
	 */
	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Required owning company on a lazy association. Reading its fields after the session has
	 * closed can raise Hibernate's lazy-initialization error.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "OPCAO_CONTABILIZACAO", nullable = false)
	@DinamycReportMethods(name = "Opcao Contabilizacao")
	public Short getOpcaoContabilizacao() {
		return this.opcaoContabilizacao;
	}

	public void setOpcaoContabilizacao(Short opcaoContabilizacao) {
		this.opcaoContabilizacao = opcaoContabilizacao;
	}

	/**
	 * Many-to-many, so one UnidadeFederativa can be linked to many models. Replacing or clearing
	 * the list rewrites only the rows of UF_TOMADOR_MODELO_Fiscal_cte, not the UF rows, because no
	 * cascade is set. All three UF getters carry the same report name "UF".
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "UF_TOMADOR_MODELO_Fiscal_cte", joinColumns = { @JoinColumn(name = "ID_MODELO_Fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_UF_TOM_MF_cte_MF_CTE", inverseName = "FK_UF_TOM_MF_cte_UF")
	public List<UnidadeFederativa> getUnidadeFederativasTomador() {
		return this.unidadeFederativasTomador;
	}

	public void setUnidadeFederativasTomador(List<UnidadeFederativa> unidadeFederativasTomador) {
		this.unidadeFederativasTomador = unidadeFederativasTomador;
	}

	/**
	 * Same rules as the tomador list, but stored in UF_MODELO_Fiscal_cte.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "UF_MODELO_Fiscal_cte", joinColumns = { @JoinColumn(name = "ID_MODELO_Fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_UF_MOD_F_cte_MF_CTE", inverseName = "FK_UF_MOD_F_cte_UF")
	public List<UnidadeFederativa> getUnidadeFederativas() {
		return this.unidadeFederativas;
	}

	public void setUnidadeFederativas(List<UnidadeFederativa> Uf) {
		this.unidadeFederativas = Uf;
	}

	/**
	 * Same rules again, stored in UF_dest_MODELO_Fiscal_cte.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "UF_dest_MODELO_Fiscal_cte", joinColumns = { @JoinColumn(name = "ID_MODELO_Fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_UF_d_M_F_cte_MF_CTE", inverseName = "FK_UF_d_M_F_cte_UF")
	public List<UnidadeFederativa> getUnidadeFederativasDest() {
		return unidadeFederativasDest;
	}

	public void setUnidadeFederativasDest(List<UnidadeFederativa> Uf) {
		this.unidadeFederativasDest = Uf;
	}

	@Override
	public String toString() {
		// The id prefix appears only once the model is saved. For example, id 7, descricao "X" and
		// a null cfop give "7 - X - null", while an unsaved instance gives "X - null". A non-null
		// cfop is converted with its own toString, which may initialize the lazy proxy.
		return ((this.getIdentificador() != null ? this.getIdentificador() + " - " : "") + this.descricao + " - " + this.getCfop());
	}

	@Override
	public boolean equals(Object other) {
		// Also rejects null, because null is not an instance of ModeloFiscalCte.
		if (!(other instanceof ModeloFiscalCte))
			return false;
		ModeloFiscalCte castOther = (ModeloFiscalCte) other;
		// Compares identifiers only, so two unsaved instances with null ids count as equal, and a
		// loaded row equals any instance carrying the same id whatever its other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier only, so it stays consistent with equals. Every instance with a
		// null id gets the same hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	@Column(name = "GERAR_FINANCEIRO", nullable = false)
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	/**
	 * DESCRICAO is NOT NULL, unique and at most 100 characters. Saving a second model with the
	 * same description fails on the unique constraint at flush.
	 */
	@Column(name = "DESCRICAO", nullable = false, unique = true, length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descri\u00e7\u00e3o") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Required association. Its finder path names the association itself rather than one of its
	 * fields, unlike the other finder paths in this entity.
	 */
	@ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "incidenciaPisCofins", name = "Incid\u00eancia PIS COFINS") })
	@DinamycReportMethods(name = "Incidencia PIS/COFINS")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_INC_PIS_CO")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	/**
	 * First of three optional credit-side accounts for ICMS, PIS and COFINS. Their setters follow
	 * after all three getters, and the matching debit-side accounts come further down.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ICMS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta ICMS Credor")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_ICMS")
	public PlanoConta getPlanoContaIcmsCredor() {
		return planoContaIcmsCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta PIS Credor")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_PIS")
	public PlanoConta getPlanoContaPisCredor() {
		return planoContaPisCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta COFINS Credor")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_COFINS")
	public PlanoConta getPlanoContaCofinsCredor() {
		return planoContaCofinsCredor;
	}

	public void setPlanoContaIcmsCredor(PlanoConta planoContaIcmsCredor) {
		this.planoContaIcmsCredor = planoContaIcmsCredor;
	}

	public void setPlanoContaPisCredor(PlanoConta planoContaPisCredor) {
		this.planoContaPisCredor = planoContaPisCredor;
	}

	public void setPlanoContaCofinsCredor(PlanoConta planoContaCofinsCredor) {
		this.planoContaCofinsCredor = planoContaCofinsCredor;
	}

	/**
	 * Optional reduction of the ICMS calculation base. It starts at 0.0 but its column allows
	 * null.
	 */
	@Column(name = "REDUCAO_BASE_CALC_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Reducao Base Calculo ICMS")
	public Double getReducaoBaseCalcIcms() {
		return reducaoBaseCalcIcms;
	}

	public void setReducaoBaseCalcIcms(Double reducaoBaseCalcIcms) {
		this.reducaoBaseCalcIcms = reducaoBaseCalcIcms;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_SERVICO_CTE")
	@DinamycReportMethods(name = "Tipo Servico CTe")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_TP_SERVICO")
	public TipoServicoCte getTipoServicoCte() {
		return tipoServicoCte;
	}

	public void setTipoServicoCte(TipoServicoCte tipoServicoCte) {
		this.tipoServicoCte = tipoServicoCte;
	}

	/**
	 * A second observation list with its own join table, OBS_MOD_fiscal_cte_int_fisco. It follows
	 * the same one-to-many rule as getObservacoes but is independent of it.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "OBS_MOD_fiscal_cte_int_fisco", joinColumns = { @JoinColumn(name = "ID_MODELO_fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_OBS_FATURAMENTO") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacoes Int. Fisco")
	@ForeignKey(name = "FK_OBS_M_f_cte_i_f_MF", inverseName = "FK_OBS_M_f_cte_i_f_OBSFA")
	public List<ObsFaturamento> getObservacoesIntFisco() {
		return observacoesIntFisco;
	}

	public void setObservacoesIntFisco(List<ObsFaturamento> observacoesIntFisco) {
		this.observacoesIntFisco = observacoesIntFisco;
	}

	/**
	 * Freight components linked one-to-many through COMP_FRETE_MODELO_FISCAL_cte. Like the
	 * observations, they are loaded with a separate select on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "COMP_FRETE_MODELO_FISCAL_cte", joinColumns = { @JoinColumn(name = "ID_MODELO_FISCAL_cte") }, inverseJoinColumns = { @JoinColumn(name = "ID_COMPONENTE_FRETE") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name = "FK_COMP_FR_MOD_F_cte_MF_CTE", inverseName = "FK_COMP_FR_MOD_F_cte_COMP")
	public List<ComponenteFrete> getComponenteFrete() {
		return componenteFrete;
	}

	public void setComponenteFrete(List<ComponenteFrete> componenteFrete) {
		this.componenteFrete = componenteFrete;
	}

	@Column(name = "aliquota_pis", scale = 15, precision = 2)
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "aliquota_cofins", scale = 15, precision = 2)
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "aliquota_informada")
	public Short getAliquotaInformada() {
		return aliquotaInformada;
	}

	public void setAliquotaInformada(Short aliquotaInformada) {
		this.aliquotaInformada = aliquotaInformada;
	}

	/**
	 * Debit-side ICMS account. There is no targetEntity here, so the provider takes the target
	 * type from the getter's return type, as it does for the PIS and COFINS debit accounts below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_icms_dev")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_ICMS_DE")
	public PlanoConta getPlanoContaIcmsDevedor() {
		return planoContaIcmsDevedor;
	}

	public void setPlanoContaIcmsDevedor(PlanoConta planoContaIcmsDevedor) {
		this.planoContaIcmsDevedor = planoContaIcmsDevedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_pis_dev")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_PIS_DEV")
	public PlanoConta getPlanoContaPisDevedor() {
		return planoContaPisDevedor;
	}

	public void setPlanoContaPisDevedor(PlanoConta planoContaPisDevedor) {
		this.planoContaPisDevedor = planoContaPisDevedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_cofins_dev")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_PC_COF_DEV")
	public PlanoConta getPlanoContaCofinsDevedor() {
		return planoContaCofinsDevedor;
	}

	public void setPlanoContaCofinsDevedor(PlanoConta planoContaCofinsDevedor) {
		this.planoContaCofinsDevedor = planoContaCofinsDevedor;
	}

	/**
	 * Optional CFOP; toString reads it, so a null here shows up as "null" in the text.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cfop")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@Column(name = "calc_icms_outra_uf")
	public Short getCalcIcmsOutraUf() {
		return calcIcmsOutraUf;
	}

	public void setCalcIcmsOutraUf(Short calcIcmsOutraUf) {
		this.calcIcmsOutraUf = calcIcmsOutraUf;
	}

	/**
	 * Free text of up to 2000 characters; the column allows null.
	 */
	@Column(name = "observacao_geral", length = 2000)
	public String getObservacaoGeral() {
		return observacaoGeral;
	}

	public void setObservacaoGeral(String observacaoGeral) {
		this.observacaoGeral = observacaoGeral;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_CAT_PES")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_oper_cte")
	@DinamycReportMethods(name = "Tipo Operacao CTe")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_TP_OP_CTE")
	public TipoOperacaoCte getTipoOperacaoCte() {
		return tipoOperacaoCte;
	}

	public void setTipoOperacaoCte(TipoOperacaoCte tipoOperacaoCte) {
		this.tipoOperacaoCte = tipoOperacaoCte;
	}

	@Column(name = "acrescentar_icms_cte")
	@DinamycReportMethods(name = "Acrescentar ICMS no total/BC Cte")
	public Short getAcrescentarIcmsCte() {
		return acrescentarIcmsCte;
	}

	public void setAcrescentarIcmsCte(Short acrescentarIcmsCte) {
		this.acrescentarIcmsCte = acrescentarIcmsCte;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_modal")
	@DinamycReportMethods(name = "Tipo Modal")
	@ForeignKey(name = "FK_MODELO_FISCAL_CTE_TIP_MOD")
	public TipoModal getTipoModal() {
		return tipoModal;
	}

	public void setTipoModal(TipoModal tipoModal) {
		this.tipoModal = tipoModal;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "mod_fiscal_cte_empresa", joinColumns = { @JoinColumn(name = "id_modelo_fiscal_cte") }, inverseJoinColumns = { @JoinColumn(name = "id_empresa") })
	@DinamycReportMethods(name = "Empresas")
	@ForeignKey(name = "FK_mod_f_cte_emp_M_FIS_CTE", inverseName = "FK_mod_f_cte_emp_EMPRESA")
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

}
