/*
 * Maps one accounting parameter set for fiscal documents to the PARAM_CTB_MODELO_FISCAL table
 * through JPA and Hibernate. It holds a company group, a description, dates, three child lists, a
 * PlanoContaGerencial link, and many PlanoConta links, mostly paired as debit and credit sides per
 * tax or cost. Mapping annotations sit on the getters, so Hibernate reads and writes state through
 * the getter and setter pairs rather than the fields directly. The child rows own their link back
 * here through their parametrizacaoCtbModFiscal property and are saved and deleted along with this
 * row. The update timestamp doubles as the optimistic-lock version, so two concurrent edits of the
 * same row are caught when the later one flushes.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * No constructor is declared, so Hibernate instantiates the class through the implicit no-argument
 * constructor; the class-level names are labels for the project's query-finder and dynamic-report
 * annotations.
 */
@Entity
@Table(name = "PARAM_CTB_MODELO_FISCAL")
@QueryClassFinder(name = "Parametrizacao Contabil Modelo Fiscal")
@DinamycReportClass(name = "Parametrizacao Contabil Modelo Fiscal")
public class ParametrizacaoCtbModFiscal implements Serializable {

	/**
	 * Stays null on a new instance until the first save, when the sequence generator on
	 * getIdentificador fills it.
	 */
	private Long identificador;
	private GrupoEmpresa grupoEmpresa;
	/**
	 * Kept as a date only because of TemporalType.DATE on its getter, so any time of day set here
	 * is dropped in the column.
	 */
	private Date dataCadastro;
	/**
	 * Version value managed by Hibernate: it is set on insert and on each update and compared in
	 * the update's WHERE clause.
	 */
	private Timestamp dataAtualizacao;
	private String descricao;
	/**
	 * The three child lists start empty so a new instance can take children before its first save
	 * without a null check; on load, Hibernate puts its own collection instances in their place.
	 */
	private List<ParamCtbModFiscalNatOperacao> naturezaOperacao = new ArrayList<ParamCtbModFiscalNatOperacao>();
	private List<ParamCtbModFiscalSubEspecie> subEspecie = new ArrayList<ParamCtbModFiscalSubEspecie>();
	private List<ParamCtbModFiscalModeloFiscal> modelosFiscais = new ArrayList<ParamCtbModFiscalModeloFiscal>();

	/**
	 * Every PlanoConta link below maps to a nullable join column, so a null reference is saved as
	 * a null foreign key.
	 */
	private PlanoConta planoContaCredora;
	private PlanoConta planoContaDevedora;
	private PlanoConta planoContaIcmsDevedor;
	private PlanoConta planoContaIcmsCredor;
	private PlanoConta planoContaPisDevedor;
	private PlanoConta planoContaPisCredor;
	private PlanoConta planoContaCofinsDevedor;
	private PlanoConta planoContaCofinsCredor;
	private PlanoConta planoContaIpiDevedor;
	private PlanoConta planoContaIpiCredor;
	private PlanoConta planoContaIcmsStDevedor;
	private PlanoConta planoContaIcmsStCredor;
	private PlanoConta planoContaIrrf;
	private PlanoConta planoContaIssDebito;
	private PlanoConta planoContaIssCredito;
	private PlanoConta planoContaInss;
	private PlanoConta planoContaLei10833;
	private PlanoConta planoDifAliquota;
	private PlanoConta planoFunrural;
	private PlanoConta planoSestSenat;
	private PlanoConta planoContSocial;
	private PlanoConta planoContaOutros;
	private PlanoConta planoContaPisSt;
	private PlanoConta planoContaCofinsSt;
	private PlanoConta planoContaCredCustoProd;
	private PlanoConta planoContaDebCustoProd;
	private PlanoContaGerencial planoContaGerencial;

	/**
	 * The id comes from the database sequence GEN_PARAM_CTB_MOD_FISCAL through the generator named
	 * "sequence", and it is also declared as a search field labelled Identificador.
	 */
	@Id
	@Column(name = "ID_PARAM_CTB_MODELO_FISCAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_CTB_MOD_FISCAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * Giving a new instance an id makes Hibernate's saveOrUpdate treat it as an existing row to
	 * update rather than a new one to insert, since a null id is what marks it unsaved.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the group is loaded only on first access, and touching it after the session is closed
	 * throws LazyInitializationException. Searches reach it through the path
	 * grupoEmpresa.identificador.
	 */
	@ManyToOne(targetEntity = GrupoEmpresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoEmpresa.identificador", name = "Id. Grupo Empresa") })
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_GRUPO_EMP")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	/**
	 * Inverse side of the relation: the foreign key is written from each
	 * ParamCtbModFiscalSubEspecie's parametrizacaoCtbModFiscal property, so a child added here
	 * must also point back to this object or its link is not stored. CascadeType.ALL saves and
	 * deletes children together with this row, and DELETE_ORPHAN deletes a child that is removed
	 * from the list.
	 */
	@OneToMany(mappedBy = "parametrizacaoCtbModFiscal")
	@DinamycReportMethods(name = "Parametrizacao Ctb Modelo Fiscal - Subespecie")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParamCtbModFiscalSubEspecie> getSubEspecie() {
		return subEspecie;
	}

	/**
	 * On a loaded entity, change the returned list in place; Hibernate rejects a delete-orphan
	 * collection that has been swapped for a different list instance when it flushes.
	 */
	public void setSubEspecie(List<ParamCtbModFiscalSubEspecie> subEspecie) {
		this.subEspecie = subEspecie;
	}

	/**
	 * Lazy like most PlanoConta links here, and without cascade, so the account set here must
	 * already be persistent when this row is flushed or Hibernate throws TransientObjectException.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CREDORA")
	@DinamycReportMethods(name = "Plano Conta Credora")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_CREDOR")
	public PlanoConta getPlanoContaCredora() {
		return planoContaCredora;
	}

	public void setPlanoContaCredora(PlanoConta planoContaCredora) {
		this.planoContaCredora = planoContaCredora;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DEVEDORA")
	@DinamycReportMethods(name = "Plano Conta Devedora")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_DEV")
	public PlanoConta getPlanoContaDevedora() {
		return planoContaDevedora;
	}

	public void setPlanoContaDevedora(PlanoConta planoContaDevedora) {
		this.planoContaDevedora = planoContaDevedora;
	}

	/**
	 * Debit and credit sides of each tax are separate nullable columns; nothing in this class
	 * requires them to be set together or to differ.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ICMS_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta ICMS Devedor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ICMS_D")
	public PlanoConta getPlanoContaIcmsDevedor() {
		return planoContaIcmsDevedor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ICMS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta ICMS Credor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ICMS_C")
	public PlanoConta getPlanoContaIcmsCredor() {
		return planoContaIcmsCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta PIS Devedor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_PIS_D")
	public PlanoConta getPlanoContaPisDevedor() {
		return planoContaPisDevedor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta PIS Credor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_PIS_C")
	public PlanoConta getPlanoContaPisCredor() {
		return planoContaPisCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta COFINS Devedor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_COF_D")
	public PlanoConta getPlanoContaCofinsDevedor() {
		return planoContaCofinsDevedor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS_CREDOR")
	@DinamycReportMethods(name = "Plano Conta COFINS Credor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_COF_C")
	public PlanoConta getPlanoContaCofinsCredor() {
		return planoContaCofinsCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IPI_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta IPI Devedor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_IPI_D")
	public PlanoConta getPlanoContaIpiDevedor() {
		return planoContaIpiDevedor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IPI_CREDOR")
	@DinamycReportMethods(name = "Plano Conta IPI Credor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_IPI_C")
	public PlanoConta getPlanoContaIpiCredor() {
		return planoContaIpiCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ICMSST_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta ICMS ST Devedor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ST_D")
	public PlanoConta getPlanoContaIcmsStDevedor() {
		return planoContaIcmsStDevedor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ICMSST_CREDOR")
	@DinamycReportMethods(name = "Plano Conta ICMS ST Credor")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ST_C")
	public PlanoConta getPlanoContaIcmsStCredor() {
		return planoContaIcmsStCredor;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IRRF")
	@DinamycReportMethods(name = "Plano Conta IRRF")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_IRRF")
	public PlanoConta getPlanoContaIrrf() {
		return planoContaIrrf;
	}

	/**
	 * The debit-side ISS account maps to column ID_PLANO_CONTA_ISS; its credit side is the
	 * separate column ID_PLANO_CONTA_ISS_CRED, mapped by getPlanoContaIssCredito at the end of the
	 * class.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ISS")
	@DinamycReportMethods(name = "Plano Conta ISS")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ISS")
	public PlanoConta getPlanoContaIssDebito() {
		return planoContaIssDebito;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_INSS")
	@DinamycReportMethods(name = "Plano Conta INSS")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_INSS")
	public PlanoConta getPlanoContaInss() {
		return planoContaInss;
	}

	/**
	 * These setters only replace the reference; on a managed instance the new foreign key is
	 * written at the next flush, and they do not load or check the account.
	 */
	public void setPlanoContaIcmsDevedor(PlanoConta planoContaIcmsDevedor) {
		this.planoContaIcmsDevedor = planoContaIcmsDevedor;
	}

	public void setPlanoContaIcmsCredor(PlanoConta planoContaIcmsCredor) {
		this.planoContaIcmsCredor = planoContaIcmsCredor;
	}

	public void setPlanoContaPisDevedor(PlanoConta planoContaPisDevedor) {
		this.planoContaPisDevedor = planoContaPisDevedor;
	}

	public void setPlanoContaPisCredor(PlanoConta planoContaPisCredor) {
		this.planoContaPisCredor = planoContaPisCredor;
	}

	public void setPlanoContaCofinsDevedor(PlanoConta planoContaCofinsDevedor) {
		this.planoContaCofinsDevedor = planoContaCofinsDevedor;
	}

	public void setPlanoContaCofinsCredor(PlanoConta planoContaCofinsCredor) {
		this.planoContaCofinsCredor = planoContaCofinsCredor;
	}

	public void setPlanoContaIpiDevedor(PlanoConta planoContaIpiDevedor) {
		this.planoContaIpiDevedor = planoContaIpiDevedor;
	}

	public void setPlanoContaIpiCredor(PlanoConta planoContaIpiCredor) {
		this.planoContaIpiCredor = planoContaIpiCredor;
	}

	public void setPlanoContaIcmsStDevedor(PlanoConta planoContaIcmsStDevedor) {
		this.planoContaIcmsStDevedor = planoContaIcmsStDevedor;
	}

	public void setPlanoContaIcmsStCredor(PlanoConta planoContaIcmsStCredor) {
		this.planoContaIcmsStCredor = planoContaIcmsStCredor;
	}

	public void setPlanoContaIrrf(PlanoConta planoContaIrrf) {
		this.planoContaIrrf = planoContaIrrf;
	}

	public void setPlanoContaIssDebito(PlanoConta planoContaIssDebito) {
		this.planoContaIssDebito = planoContaIssDebito;
	}

	public void setPlanoContaInss(PlanoConta planoContaInss) {
		this.planoContaInss = planoContaInss;
	}
	
	@ManyToOne
	@JoinColumn(name="id_pc_lei10833")
	@DinamycReportMethods(name = "Plano Conta Lei 10833")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_LEI")
	public PlanoConta getPlanoContaLei10833() {
		return planoContaLei10833;
	}

	public void setPlanoContaLei10833(PlanoConta planoContaLei10833) {
		this.planoContaLei10833 = planoContaLei10833;
	}

	@ManyToOne
	@JoinColumn(name="id_pc_dif_aliquota")
	@DinamycReportMethods(name = "Plano Dif. Aliquota")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_DIF_AL")
	public PlanoConta getPlanoDifAliquota() {
		return planoDifAliquota;
	}

	public void setPlanoDifAliquota(PlanoConta planoDifAliquota) {
		this.planoDifAliquota = planoDifAliquota;
	}

	@ManyToOne
	@JoinColumn(name="id_pc_funrural")
	@DinamycReportMethods(name = "Plano Funrural")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_FUNRUR")
	public PlanoConta getPlanoFunrural() {
		return planoFunrural;
	}

	public void setPlanoFunrural(PlanoConta planoFunrural) {
		this.planoFunrural = planoFunrural;
	}

	@ManyToOne
	@JoinColumn(name="id_pc_sest_senat")
	@DinamycReportMethods(name = "Plano SEST SENAT")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_SEST")
	public PlanoConta getPlanoSestSenat() {
		return planoSestSenat;
	}

	public void setPlanoSestSenat(PlanoConta planoSestSenat) {
		this.planoSestSenat = planoSestSenat;
	}

	@ManyToOne
	@JoinColumn(name="id_pc_cont_social")
	@DinamycReportMethods(name = "Plano Contribuicao Social")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_CONT_S")
	public PlanoConta getPlanoContSocial() {
		return planoContSocial;
	}

	public void setPlanoContSocial(PlanoConta planoContSocial) {
		this.planoContSocial = planoContSocial;
	}

	
	/**
	 * Lazy, unlike the eagerly loaded links directly before and after it.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_OUTROS")
	@DinamycReportMethods(name = "Plano Conta Outros")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_OUTROS")
	public PlanoConta getPlanoContaOutros() {
		return planoContaOutros;
	}

	public void setPlanoContaOutros(PlanoConta planoContaOutros) {
		this.planoContaOutros = planoContaOutros;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_PC_PIS_ST")
	@DinamycReportMethods(name = "Plano Conta PIS ST")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_PIS_ST")
	public PlanoConta getPlanoContaPisSt() {
		return planoContaPisSt;
	}
	
	public void setPlanoContaPisSt(PlanoConta planoContaPisSt) {
		this.planoContaPisSt = planoContaPisSt;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_PC_COFINS_ST")
	@DinamycReportMethods(name = "Plano Conta COFINS ST")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_COF_ST")
	public PlanoConta getPlanoContaCofinsSt() {
		return planoContaCofinsSt;
	}
	
	public void setPlanoContaCofinsSt(PlanoConta planoContaCofinsSt) {
		this.planoContaCofinsSt = planoContaCofinsSt;
	}
	
	/**
	 * Same inverse, cascading, orphan-deleting mapping as getSubEspecie: each
	 * ParamCtbModFiscalNatOperacao must reference this object through its
	 * parametrizacaoCtbModFiscal property for its row to be linked.
	 */
	@OneToMany(mappedBy = "parametrizacaoCtbModFiscal")
	@DinamycReportMethods(name = "Parametrizacao Ctb Modelo Fiscal - Nat. Operacao")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParamCtbModFiscalNatOperacao> getNaturezaOperacao() {
		return naturezaOperacao;
	}
	
	public void setNaturezaOperacao(List<ParamCtbModFiscalNatOperacao> naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}
	
	/**
	 * Third child list under the same rules; each ParamCtbModFiscalModeloFiscal must point back
	 * through its own parametrizacaoCtbModFiscal property, and removing one from this list deletes
	 * its row.
	 */
	@OneToMany(mappedBy = "parametrizacaoCtbModFiscal")
	@DinamycReportMethods(name = "Parametrizacao Ctb Modelo Fiscal - Nat. Operacao")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParamCtbModFiscalModeloFiscal> getModelosFiscais() {
		return modelosFiscais;
	}
	
	public void setModelosFiscais(List<ParamCtbModFiscalModeloFiscal> modelosFiscais) {
		this.modelosFiscais = modelosFiscais;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	
 
	/**
	 * Nothing in this class fills the creation date, so it stays null unless a caller sets it
	 * before saving.
	 */
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * As the version property, an update whose stored timestamp no longer matches the loaded one
	 * fails with an optimistic-lock exception instead of overwriting the other change; a null
	 * value also marks a detached copy as unsaved for saveOrUpdate.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	/**
	 * Hibernate writes this value itself through the setter after each insert or update; setting
	 * it by hand changes the value used in the next version check.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The column is defined with length 120, and the value is also declared as a search field
	 * labelled Descrição.
	 */
	@Column(name="descricao", length=120)
	@DinamycReportMethods(name = "descricao")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao", name="Descrição")})
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Points to PlanoContaGerencial rather than PlanoConta, is loaded eagerly by the JPA default,
	 * and has no cascade, so the referenced row must already exist.
	 */
	@ManyToOne
	@JoinColumn(name="id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISCAL_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}
	
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	/**
	 * Eager and cascading: saving, updating or merging this row also saves, updates or merges the
	 * referenced PlanoConta. A new, unsaved account can therefore be set here, and edits made to
	 * it through this object are written too.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE })
	@JoinColumn(name = "ID_plano_conta_cre_cus_prod")
	@DinamycReportMethods(name = "Plano de Conta Credito Custo Produto")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_CR_CUS")
	public PlanoConta getPlanoContaCredCustoProd() {
		return planoContaCredCustoProd;
	}
	
	public void setPlanoContaCredCustoProd(PlanoConta planoContaCredCustoProd) {
		this.planoContaCredCustoProd = planoContaCredCustoProd;
	}
	
	/**
	 * Mapped exactly like getPlanoContaCredCustoProd, so the same save and merge cascade applies
	 * to this debit-side cost account.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE })
	@JoinColumn(name = "ID_plano_conta_deb_cus_prod")
	@DinamycReportMethods(name = "Plano de Conta Debito Custo Produto")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_DE_CUS")
	public PlanoConta getPlanoContaDebCustoProd() {
		return planoContaDebCustoProd;
	}
	
	public void setPlanoContaDebCustoProd(PlanoConta planoContaDebCustoProd) {
		this.planoContaDebCustoProd = planoContaDebCustoProd;
	}
	
	/**
	 * Before the first save identificador is null and prints as "null". A null descricao prints
	 * as "null", e.g.
	 * "12-null".
	 */
	public String toString(){
		return String.valueOf(getIdentificador()) + "-" + getDescricao();
	}
	
	/**
	 * Mapped like the other lazy accounts; it is the credit-side counterpart of
	 * getPlanoContaIssDebito and needs an open session when first read.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ISS_CRED")
	@DinamycReportMethods(name = "Plano Conta ISS Credito")
	@ForeignKey(name = "FK_PARAM_CTB_MOD_FISC_PC_ISS_CR")
	public PlanoConta getPlanoContaIssCredito() {
		return planoContaIssCredito;
	}
	
	public void setPlanoContaIssCredito(PlanoConta planoContaIssCredito) {
		this.planoContaIssCredito = planoContaIssCredito;
	}
	
}
