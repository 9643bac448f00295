/*
 * Holds, for one Empresa, a configuration of account references grouped by item, persisted through
 * Hibernate/JPA in the plano_conta_imposto_folha table. Most of the state is repeated groups of
 * lazy many-to-one links: each group pairs a PlanoContaGerencial with a debit PlanoConta, a credit
 * PlanoConta and a HistoricoPadrao, and the Pis group has only the last three. Every mapping
 * annotation sits on a getter, so Hibernate reads and writes each value through its getter and
 * setter pair rather than the field, and persistent property names come from the getter names. Two
 * child item lists are owned by the item side and cascade every operation from this entity. The
 * Timestamp version column makes a concurrent second update fail rather than apply.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "plano_conta_imposto_folha")
@QueryClassFinder(name = "Plano Conta Imposto Folha")
@DinamycReportClass(name = "Plano Conta Imposto Folha")

public class PlanoContaImpostoFolha implements Serializable {

	/**
	 * Primary key, null on a new instance until Hibernate draws a value from the
	 * gen_plano_imposto_folha sequence at persist time. equals and hashCode look only at this
	 * value, so two unsaved instances compare equal and an instance's hash changes once the key is
	 * assigned.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Mapped as a SQL DATE, so any time of day in the Date passed to the setter is dropped on save
	 * and comes back as midnight after a reload.
	 */
	private Date dataCadastro;
	/**
	 * Version value for optimistic locking, kept by Hibernate rather than by application code; it
	 * is null on a new instance until the first insert fills it.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Short flag stored in incide_imposto_guia_inss; the constructor starts it at 0, so a new row
	 * carries 0 unless the setter is called first.
	 */
	private Short incideImpostoGuiInss;
	/**
	 * Free text shown by the query finder; the mapping declares a column length of 100, and
	 * nothing in this class checks the length before the value reaches the database.
	 */
	private String descricao;
	/**
	 * Starts as an empty ArrayList so code can add items to a new instance without a null check.
	 * Hibernate swaps in its own collection when it loads a row, and the foreign key lives on each
	 * item through its planoImpostoFolha property.
	 */
	private List<ItemParamImpostoFolhaCentroCusto> itensCentroCusto = new ArrayList<ItemParamImpostoFolhaCentroCusto>();
	/**
	 * Same pattern as itensCentroCusto, but the owning property on each item is named planoImposto
	 * rather than planoImpostoFolha, as the mappedBy values on the two getters show.
	 */
	private List<ItemParamFolhaImpostoTipoFolha> itensTipoFolha = new ArrayList<ItemParamFolhaImpostoTipoFolha>();

	/**
	 * First of the four-field groups. Each field starts null, and a null reference is written as
	 * NULL in its join column. The debit getter for this group, getPlanoCCDebitoInssFolha, is
	 * declared near the end of the class after the collection mappings, not next to the other
	 * three.
	 */
	private PlanoContaGerencial planoCGInssFolha;
	private PlanoConta planoCCCreditoInssFolha;
	private PlanoConta planoCCDebitoInssFolha;
	private HistoricoPadrao historicoInssFolha;

	/**
	 * As with the InssFolha group, the debit getter getPlanoCCDebitoIrrfFolha sits near the end of
	 * the class, after the collection getters, while the other three getters follow right after
	 * the InssFolha ones.
	 */
	private PlanoContaGerencial planoCGIrrfFolha;
	private PlanoConta planoCCCreditoIrrfFolha;
	private PlanoConta planoCCDebitoIrrfFolha;
	private HistoricoPadrao historicoIrrfFolha;

	/**
	 * In this group and several that follow, the debit field is declared before the credit field;
	 * declaration order has no effect on the mapping, since property access reads the getters.
	 */
	private PlanoContaGerencial planoCGFgtsFolha;
	private PlanoConta planoCCDebitoFgtsFolha;
	private PlanoConta planoCCCreditoFgtsFolha;
	private HistoricoPadrao historicoFgtsFolha;

	/**
	 * The debit account of this group is stored in the column id_cc_deb_inss_folha, which is
	 * separate from the id_plano_debito_inss_folha column behind planoCCDebitoInssFolha; SQL that
	 * reads either value must use the column from the getter, not one guessed from the field name.
	 */
	private PlanoContaGerencial planoCGInssEmpresa;
	private PlanoConta planoCCDebitoInssEmpresa;
	private PlanoConta planoCCCreditoInssEmpresa;
	private HistoricoPadrao historicoInssEmpresa;

	/**
	 * The historico of this group is read through getHistoricoInssIndividual; the Inss groups from
	 * here through Rat keep the group key in every getter name, so each property can be found from
	 * its group.
	 */
	private PlanoContaGerencial planoCGInssIndividual;
	private PlanoConta planoCCCreditoInssIndividual;
	private PlanoConta planoCCDebitoInssIndividual;
	private HistoricoPadrao historicoInssIndividual;

	private PlanoContaGerencial planoCGInssTerceiros;
	private PlanoConta planoCCDebitoInssTerceiros;
	private PlanoConta planoCCCreditoInssTerceiros;
	private HistoricoPadrao historicoInssTerceiros;

	private PlanoContaGerencial planoCGInssRat;
	private PlanoConta planoCCDebitoInssRat;
	private PlanoConta planoCCCreditoInssRat;
	private HistoricoPadrao historicoInssRat;

	/**
	 * The history getter of this group is getHistoricoAutonomoFrete, without the Inss part the
	 * other three getters of the group carry, so the persistent property name is
	 * historicoAutonomoFrete.
	 */
	private PlanoContaGerencial planoCGInssAutonomoFrete;
	private PlanoConta planoCCDebitoInssAutonomoFrete;
	private PlanoConta planoCCCreditoInssAutonomoFrete;
	private HistoricoPadrao historicoAutonomoFrete;

	private PlanoContaGerencial planoCGInssSestSenac;
	private PlanoConta planoCCDebitoInssSestSenac;
	private PlanoConta planoCCCreditoInssSestSenac;
	private HistoricoPadrao historicoInssSestSenac;

	/**
	 * Getters for this group are declared after the DecProv groups rather than beside the other
	 * Inss groups; their columns and constraint names use the outras_coop abbreviation.
	 */
	private PlanoContaGerencial planoCGInssOutrasCooperativas;
	private PlanoConta planoCCDebitoInssOutrasCooperativas;
	private PlanoConta planoCCCreditoInssOutrasCooperativas;
	private HistoricoPadrao historicoOutrasCooperativas;

	/**
	 * All four getters of this group are declared near the end of the class; the
	 * PlanoContaGerencial getter also carries a DinamycReportMethods label, unlike the getters of
	 * most earlier groups.
	 */
	private PlanoContaGerencial planoCGAposentEspecial;
	private PlanoConta planoCCDebitoAposentEspecial;
	private PlanoConta planoCCCreditoAposentEspecial;
	private HistoricoPadrao historicoAposentEspecial;

	/**
	 * Unlike most groups, the history field comes first here, and each of the four getters of this
	 * group carries a DinamycReportMethods label.
	 */
	private HistoricoPadrao historicoDesoneracao;
	private PlanoContaGerencial planoCGDesoneracao;
	private PlanoConta planoCCDebitoDesoneracao;
	private PlanoConta planoCCCreditoDesoneracao;

	/**
	 * The ProvFerias groups start here; each follows the same four-link pattern with its own join
	 * columns, so changing one group's accounts never touches another group's columns.
	 */
	private PlanoContaGerencial planoCGFeriasProv;
	private PlanoConta planoCCDebitoFeriasProv;
	private PlanoConta planoCCCreditoFeriasProv;
	private HistoricoPadrao historicoFeriasProv;

	private PlanoContaGerencial planoCGUmTercProvFerias;
	/**
	 * The credit partner of this field is read through getPlanoCCCreditoTercProvFerias, so its
	 * persistent property name is planoCCCreditoTercProvFerias even though the field is
	 * planoCCCreditoUmTercProvFerias; this field's own property keeps the lowercase debito
	 * spelling of its getter.
	 */
	private PlanoConta planoCCdebitoUmTercProvFerias;
	private PlanoConta planoCCCreditoUmTercProvFerias;
	private HistoricoPadrao historicoUmTercFerias;

	private PlanoContaGerencial planoCGInssProvFerias;
	private PlanoConta planoCCDebitoInssProvFerias;
	private PlanoConta planoCCCreditoInssProvFerias;
	private HistoricoPadrao historicoInssProvFerias;

	private PlanoContaGerencial planoCGRatProvFerias;
	private PlanoConta planoCCCreditoRatProvFerias;
	private PlanoConta planoCCDebitoRatProvFerias;
	private HistoricoPadrao historicoRatProvFerias;

	private PlanoContaGerencial planoCGTerceirosProvFerias;
	private PlanoConta planoCCCreditoTerceirosProvFerias;
	private PlanoConta planoCCDebitoTerceirosProvFerias;
	private HistoricoPadrao historicoTerceirosProvFerias;

	private PlanoContaGerencial planoCGFgtsProvFerias;
	private PlanoConta planoCCDebitoFgtsProvFerias;
	private PlanoConta planoCCCreditoFgtsProvFerias;
	private HistoricoPadrao historicoFgtsProvFerias;

	/**
	 * Each Rev group from here to the DecProv groups mirrors one of the ProvFerias groups above
	 * with a separate set of columns, so setting a ProvFerias account never fills the matching Rev
	 * one; both must be set on their own.
	 */
	private PlanoContaGerencial planoCGRevFeriasProv;
	private PlanoConta planoCCDebitoRevFeriasProv;
	private PlanoConta planoCCCreditoRevFeriasProv;
	private HistoricoPadrao historicoRevFeriasProv;

	private PlanoContaGerencial planoCGRevUmTercProvFerias;
	private PlanoConta planoCCdebitoRevUmTercProvFerias;
	private PlanoConta planoCCCreditoRevUmTercProvFerias;
	private HistoricoPadrao historicoRevUmTercFerias;

	private PlanoContaGerencial planoCGRevInssProvFerias;
	private PlanoConta planoCCDebitoRevInssProvFerias;
	private PlanoConta planoCCCreditoRevInssProvFerias;
	private HistoricoPadrao historicoRevInssProvFerias;

	private PlanoContaGerencial planoCGRevRatProvFerias;
	private PlanoConta planoCCCreditoRevRatProvFerias;
	private PlanoConta planoCCDebitoRevRatProvFerias;
	private HistoricoPadrao historicoRevRatProvFerias;

	private PlanoContaGerencial planoCGRevTerceirosProvFerias;
	private PlanoConta planoCCCreditoRevTerceirosProvFerias;
	private PlanoConta planoCCDebitoRevTerceirosProvFerias;
	private HistoricoPadrao historicoRevTerceirosProvFerias;

	private PlanoContaGerencial planoCGRevFgtsProvFerias;
	private PlanoConta planoCCDebitoRevFgtsProvFerias;
	private PlanoConta planoCCCreditoRevFgtsProvFerias;
	private HistoricoPadrao historicoRevFgtsProvFerias;

	/**
	 * The DecProv groups start here and follow the same layout as the ProvFerias groups, with Rev
	 * mirrors beginning at planoCGRevDecSalarioProv.
	 */
	private PlanoContaGerencial planoCGDecSalarioProv;
	private PlanoConta planoCCDebitoDecSalarioProv;
	private PlanoConta planoCCCreditoDecSalarioProv;
	private HistoricoPadrao historicoDecSalarioProv;

	private PlanoContaGerencial planoCGInssDecProv;
	private PlanoConta planoCCCreditoInssDecProv;
	private PlanoConta planoCCDebitoInssDecProv;
	private HistoricoPadrao historicoInssDecProv;

	private PlanoContaGerencial planoCGRatDecProv;
	private PlanoConta planoCCCreditoRatDecProv;
	private PlanoConta planoCCDebitoRatDecProv;
	private HistoricoPadrao historicoRatDecProv;

	private PlanoContaGerencial planoCGTerceirosDecProv;
	private PlanoConta planoCCCreditoTerceirosDecProv;
	private PlanoConta planoCCDebitoTerceirosDecProv;
	/**
	 * The history getters of the Terceiros DecProv groups end in ProvDec rather than DecProv, so
	 * the property names are historicoTerceirosProvDec and historicoRevTerceirosProvDec.
	 */
	private HistoricoPadrao historicoTerceirosProvDec;

	private PlanoContaGerencial planoCGFgtsDecProv;
	private PlanoConta planoCCDebitoFgtsDecProv;
	private PlanoConta planoCCCreditoFgtsDecProv;
	private HistoricoPadrao historicoFgtsDecProv;

	private PlanoContaGerencial planoCGRevDecSalarioProv;
	private PlanoConta planoCCDebitoRevDecSalarioProv;
	private PlanoConta planoCCCreditoRevDecSalarioProv;
	private HistoricoPadrao historicoRevDecSalarioProv;

	private PlanoContaGerencial planoCGRevInssDecProv;
	private PlanoConta planoCCCreditoRevInssDecProv;
	private PlanoConta planoCCDebitoRevInssDecProv;
	private HistoricoPadrao historicoRevInssDecProv;

	private PlanoContaGerencial planoCGRevRatDecProv;
	private PlanoConta planoCCCreditoRevRatDecProv;
	private PlanoConta planoCCDebitoRevRatDecProv;
	private HistoricoPadrao historicoRevRatDecProv;

	private PlanoContaGerencial planoCGRevTerceirosDecProv;
	private PlanoConta planoCCCreditoRevTerceirosDecProv;
	private PlanoConta planoCCDebitoRevTerceirosDecProv;
	private HistoricoPadrao historicoRevTerceirosProvDec;

	private PlanoContaGerencial planoCGRevFgtsDecProv;
	private PlanoConta planoCCDebitoRevFgtsDecProv;
	private PlanoConta planoCCCreditoRevFgtsDecProv;
	private HistoricoPadrao historicoRevFgtsDecProv;

	/**
	 * Four Short switches stored in the buscar_conta_* columns; the constructor sets each to 0,
	 * and no method in this class reads them, so what a non-zero value does is decided by the code
	 * that consumes the entity.
	 */
	private Short buscarContaCreditoInss;
	private Short buscarContaDebitoInss;
	private Short buscarContaDebitoIrrf;
	private Short buscarContaCreditoIrrf;

	/**
	 * Hibernate also calls this no-argument constructor when it loads a row and then overwrites
	 * every property through the setters, so the zero values are only defaults for new instances;
	 * a NULL in the database still arrives here as null.
	 */
	public PlanoContaImpostoFolha() {
		// Assigning the int literal 0 to a Short compiles because Java narrows a constant that
		// fits in a short and then boxes it; a non-constant int expression would need an explicit
		// cast.
		this.incideImpostoGuiInss = 0;
		this.buscarContaCreditoInss = 0;
		this.buscarContaDebitoInss = 0;
		this.buscarContaDebitoIrrf= 0;
		this.buscarContaCreditoIrrf=0;
	}

	@Id
	@Column(name = "ID_CONTA_IMPOSTO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_plano_imposto_folha")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * Called by Hibernate after it reads a row or draws a sequence value. Assigning an identifier
	 * by hand on a new instance makes Hibernate treat it as an existing row when it chooses
	 * between insert and update.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means the returned Empresa may be a proxy whose data loads on first access, which
	 * needs the session that loaded this entity to still be open; reading only its identifier
	 * through the proxy does not by itself load the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANO_CONTA_IMPOSTO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * Only the reference is stored and no cascade is declared, so the Empresa passed in must
	 * already be persistent; a transient one makes Hibernate fail at flush when it writes
	 * id_empresa.
	 */
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE tells the mapping to keep the calendar date only; the value is not filled
	 * automatically, so a caller that wants a creation date must set it before saving.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp on insert and on every update, and adds the old value to the
	 * update's WHERE clause; if another session changed the row first, no row matches and the
	 * update fails with an optimistic lock error. Two updates inside the database's timestamp
	 * resolution can carry the same value.
	 */
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "Data Ataulizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Meant for Hibernate when it loads a row; a value set by hand becomes the one the next update
	 * compares against, so the update succeeds only if it equals the stored value.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Identity rests only on identificador. instanceof, not getClass, is used so that a Hibernate
	 * proxy, which is a subclass, compares equal to the loaded instance with the same key; a null
	 * argument fails instanceof and returns false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PlanoContaImpostoFolha))
			return false;
		// The cast cannot fail here, since the instanceof test above has already returned false
		// for anything else.
		PlanoContaImpostoFolha castOther = (PlanoContaImpostoFolha) other;
		// Reads both keys through their getters, because on a Hibernate proxy the fields of the
		// proxy object itself are not populated and only method calls reach the real data.
		// Example: keys 5 and 5 give true, 5 and 6 give false, and null with null gives true,
		// since EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Consistent with equals, since both use only the identifier. Because the hash changes when
	 * the sequence assigns a key, an instance should be added to a HashSet or used as a HashMap
	 * key only after it has been saved.
	 */
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding each value's hash.
		// Worked example: a null key gives 17 × 37 = 629, and a key of 5L gives 629 + 5 = 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Every group getter below follows this shape: lazy many-to-one, one nullable join column, and
	 * a ForeignKey name that only names the constraint when Hibernate generates the schema; it has
	 * no effect at run time.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_folha")
	@ForeignKey(name = "FK_PLANO_CG_INSS_FOLHA")
	public PlanoContaGerencial getPlanoCGInssFolha() {
		return planoCGInssFolha;
	}

	/**
	 * Like every group setter, it only stores the reference; the join column changes when the
	 * session flushes, and passing null clears the column on the next update.
	 */
	public void setPlanoCGInssFolha(PlanoContaGerencial planoCGInssFolha) {
		this.planoCGInssFolha = planoCGInssFolha;
	}

	/**
	 * No cascade is declared on any group link, so each PlanoConta, PlanoContaGerencial or
	 * HistoricoPadrao passed to a setter must already be persistent before this entity is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_folha")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_FOLHA")
	public PlanoConta getPlanoCCCreditoInssFolha() {
		return planoCCCreditoInssFolha;
	}

	public void setPlanoCCCreditoInssFolha(PlanoConta planoCCCreditoInssFolha) {
		this.planoCCCreditoInssFolha = planoCCCreditoInssFolha;
	}

	/**
	 * The returned HistoricoPadrao may be an uninitialised proxy; touching anything other than its
	 * identifier after the session closes raises a lazy initialisation error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_folha")
	@ForeignKey(name = "FK_HISTORICO_INSS_FOLHA")
	public HistoricoPadrao getHistoricoInssFolha() {
		return historicoInssFolha;
	}

	public void setHistoricoInssFolha(HistoricoPadrao historicoInssFolha) {
		this.historicoInssFolha = historicoInssFolha;
	}

	/**
	 * Getters of the IrrfFolha group; its debit partner is mapped further down, with the other
	 * late-declared debit getters.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_irrf_folha")
	@ForeignKey(name = "FK_PLANO_CG_IRRF_FOLHA")
	public PlanoContaGerencial getPlanoCGIrrfFolha() {
		return planoCGIrrfFolha;
	}

	public void setPlanoCGIrrfFolha(PlanoContaGerencial planoCGIrrfFolha) {
		this.planoCGIrrfFolha = planoCGIrrfFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_irrf_folha")
	@ForeignKey(name = "FK_PLANO_CC_CRED_IRRF_FOLHA")
	public PlanoConta getPlanoCCCreditoIrrfFolha() {
		return planoCCCreditoIrrfFolha;
	}

	public void setPlanoCCCreditoIrrfFolha(PlanoConta planoCCCreditoIrrfFolha) {
		this.planoCCCreditoIrrfFolha = planoCCCreditoIrrfFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_irrf_folha")
	@ForeignKey(name = "FK_HISTORICO_IRRF_FOLHA")
	public HistoricoPadrao getHistoricoIrrfFolha() {
		return historicoIrrfFolha;
	}

	public void setHistoricoIrrfFolha(HistoricoPadrao historicoIrrfFolha) {
		this.historicoIrrfFolha = historicoIrrfFolha;
	}

	/**
	 * Start of the FgtsFolha getters; this group's history constraint is named
	 * FK_HISTORICO_PADRAO_FGTS_FOLHA, one of the few that include PADRAO.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_fgts_folha")
	@ForeignKey(name = "FK_PLANO_CG_FGTS_FOLHA")
	public PlanoContaGerencial getPlanoCGFgtsFolha() {
		return planoCGFgtsFolha;
	}

	public void setPlanoCGFgtsFolha(PlanoContaGerencial planoCGFgtsFolha) {
		this.planoCGFgtsFolha = planoCGFgtsFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_fgts_folha")
	@ForeignKey(name = "FK_PLANO_CC_DEB_FGTS_FOLHA")
	public PlanoConta getPlanoCCDebitoFgtsFolha() {
		return planoCCDebitoFgtsFolha;
	}

	public void setPlanoCCDebitoFgtsFolha(PlanoConta planoCCDebitoFgtsFolha) {
		this.planoCCDebitoFgtsFolha = planoCCDebitoFgtsFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_fgts_folha")
	@ForeignKey(name = "FK_PLANO_CC_CRED_FGTS_FOLHA")
	public PlanoConta getPlanoCCCreditoFgtsFolha() {
		return planoCCCreditoFgtsFolha;
	}

	public void setPlanoCCCreditoFgtsFolha(PlanoConta planoCCCreditoFgtsFolha) {
		this.planoCCCreditoFgtsFolha = planoCCCreditoFgtsFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_fgts_folha")
	@ForeignKey(name = "FK_HISTORICO_PADRAO_FGTS_FOLHA")
	public HistoricoPadrao getHistoricoFgtsFolha() {
		return historicoFgtsFolha;
	}

	public void setHistoricoFgtsFolha(HistoricoPadrao historicoFgtsFolha) {
		this.historicoFgtsFolha = historicoFgtsFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_emp")
	@ForeignKey(name = "FK_PLANO_CG_INSS_EMPRESA")
	public PlanoContaGerencial getPlanoCGInssEmpresa() {
		return planoCGInssEmpresa;
	}

	public void setPlanoCGInssEmpresa(PlanoContaGerencial planoCGInssEmpresa) {
		this.planoCGInssEmpresa = planoCGInssEmpresa;
	}

	/**
	 * The join column here is id_cc_deb_inss_folha, while the property is
	 * planoCCDebitoInssEmpresa; a query written against the column name would find this group's
	 * debit account, not planoCCDebitoInssFolha.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_folha")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_FOLHA")
	public PlanoConta getPlanoCCDebitoInssEmpresa() {
		return planoCCDebitoInssEmpresa;
	}

	public void setPlanoCCDebitoInssEmpresa(PlanoConta planoCCDebitoInssEmpresa) {
		this.planoCCDebitoInssEmpresa = planoCCDebitoInssEmpresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_empresa")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_EMPRESA")
	public PlanoConta getPlanoCCCreditoInssEmpresa() {
		return planoCCCreditoInssEmpresa;
	}

	public void setPlanoCCCreditoInssEmpresa(PlanoConta planoCCCreditoInssEmpresa) {
		this.planoCCCreditoInssEmpresa = planoCCCreditoInssEmpresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_empresa")
	@ForeignKey(name = "FK_HISTORICO_INSS_EMPRESA")
	public HistoricoPadrao getHistoricoInssEmpresa() {
		return historicoInssEmpresa;
	}

	public void setHistoricoInssEmpresa(HistoricoPadrao historicoInssEmpresa) {
		this.historicoInssEmpresa = historicoInssEmpresa;
	}

	/**
	 * Start of the InssIndividual getters; credit is declared before debit here, and the order
	 * makes no difference to the mapping.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_individual")
	@ForeignKey(name = "FK_PLANO_CG_INSS_INDIVIDUAL")
	public PlanoContaGerencial getPlanoCGInssIndividual() {
		return planoCGInssIndividual;
	}

	public void setPlanoCGInssIndividual(PlanoContaGerencial planoCGInssIndividual) {
		this.planoCGInssIndividual = planoCGInssIndividual;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_ind")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_IND")
	public PlanoConta getPlanoCCCreditoInssIndividual() {
		return planoCCCreditoInssIndividual;
	}

	public void setPlanoCCCreditoInssIndividual(PlanoConta planoCCCreditoInssIndividual) {
		this.planoCCCreditoInssIndividual = planoCCCreditoInssIndividual;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_ind")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_IND")
	public PlanoConta getPlanoCCDebitoInssIndividual() {
		return planoCCDebitoInssIndividual;
	}

	public void setPlanoCCDebitoInssIndividual(PlanoConta planoCCDebitoInssIndividual) {
		this.planoCCDebitoInssIndividual = planoCCDebitoInssIndividual;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_individual")
	@ForeignKey(name = "FK_HISTORICO_INSS_INDIVIDUAL")
	public HistoricoPadrao getHistoricoInssIndividual() {
		return historicoInssIndividual;
	}

	public void setHistoricoInssIndividual(HistoricoPadrao historicoInssIndividual) {
		this.historicoInssIndividual = historicoInssIndividual;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_terceiros")
	@ForeignKey(name = "FK_PLANO_CG_INSS_TERCEIROS")
	public PlanoContaGerencial getPlanoCGInssTerceiros() {
		return planoCGInssTerceiros;
	}

	public void setPlanoCGInssTerceiros(PlanoContaGerencial planoCGInssTerceiros) {
		this.planoCGInssTerceiros = planoCGInssTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_terceiros")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_TERCEIROS")
	public PlanoConta getPlanoCCDebitoInssTerceiros() {
		return planoCCDebitoInssTerceiros;
	}

	public void setPlanoCCDebitoInssTerceiros(PlanoConta planoCCDebitoInssTerceiros) {
		this.planoCCDebitoInssTerceiros = planoCCDebitoInssTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_terceiros")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_TERCEIROS")
	public PlanoConta getPlanoCCCreditoInssTerceiros() {
		return planoCCCreditoInssTerceiros;
	}

	public void setPlanoCCCreditoInssTerceiros(PlanoConta planoCCCreditoInssTerceiros) {
		this.planoCCCreditoInssTerceiros = planoCCCreditoInssTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_terceiros")
	@ForeignKey(name = "FK_HISTORICO_INSS_TERCEIROS")
	public HistoricoPadrao getHistoricoInssTerceiros() {
		return historicoInssTerceiros;
	}

	public void setHistoricoInssTerceiros(HistoricoPadrao historicoInssTerceiros) {
		this.historicoInssTerceiros = historicoInssTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_rat")
	@ForeignKey(name = "FK_PLANO_CG_INSS_RAT")
	public PlanoContaGerencial getPlanoCGInssRat() {
		return planoCGInssRat;
	}

	public void setPlanoCGInssRat(PlanoContaGerencial planoCGInssRat) {
		this.planoCGInssRat = planoCGInssRat;
	}

	/**
	 * This group's debit constraint is FK_PLANO_CC_INSS_RAT, without the DEB part the credit
	 * constraint name keeps, so a lookup by constraint name must match it exactly.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_rat")
	@ForeignKey(name = "FK_PLANO_CC_INSS_RAT")
	public PlanoConta getPlanoCCDebitoInssRat() {
		return planoCCDebitoInssRat;
	}

	public void setPlanoCCDebitoInssRat(PlanoConta planoCCDebitoInssRat) {
		this.planoCCDebitoInssRat = planoCCDebitoInssRat;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_inss_rat")
	@ForeignKey(name = "FK_PLANO_CC_CRE_INSS_RAT")
	public PlanoConta getPlanoCCCreditoInssRat() {
		return planoCCCreditoInssRat;
	}

	public void setPlanoCCCreditoInssRat(PlanoConta planoCCCreditoInssRat) {
		this.planoCCCreditoInssRat = planoCCCreditoInssRat;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_rat")
	@ForeignKey(name = "FK_HISTORICO_INSS_RAT")
	public HistoricoPadrao getHistoricoInssRat() {
		return historicoInssRat;
	}

	public void setHistoricoInssRat(HistoricoPadrao historicoInssRat) {
		this.historicoInssRat = historicoInssRat;
	}

	/**
	 * Start of the InssAutonomoFrete getters; the credit column id_cc_cred_aut_frete drops the
	 * inss part that the debit column keeps.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_aut_frete")
	@ForeignKey(name = "FK_PLANO_CG_INSS_AUT_FRETE")
	public PlanoContaGerencial getPlanoCGInssAutonomoFrete() {
		return planoCGInssAutonomoFrete;
	}

	public void setPlanoCGInssAutonomoFrete(PlanoContaGerencial planoCGInssAutonomoFrete) {
		this.planoCGInssAutonomoFrete = planoCGInssAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_aut_frete")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_AUT_FRETE")
	public PlanoConta getPlanoCCDebitoInssAutonomoFrete() {
		return planoCCDebitoInssAutonomoFrete;
	}

	public void setPlanoCCDebitoInssAutonomoFrete(PlanoConta planoCCDebitoInssAutonomoFrete) {
		this.planoCCDebitoInssAutonomoFrete = planoCCDebitoInssAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_aut_frete")
	@ForeignKey(name = "FK_PLANO_CC_CRED_AUT_FRETE")
	public PlanoConta getPlanoCCCreditoInssAutonomoFrete() {
		return planoCCCreditoInssAutonomoFrete;
	}

	/**
	 * The parameter name differs from the field, but the assignment targets
	 * planoCCCreditoInssAutonomoFrete, which getPlanoCCCreditoInssAutonomoFrete returns.
	 */
	public void setPlanoCCCreditoInssAutonomoFrete(PlanoConta planoCCCreditoAutonomoFrete) {
		this.planoCCCreditoInssAutonomoFrete = planoCCCreditoAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_aut_frete")
	@ForeignKey(name = "FK_HISTORICO_INSS_AUT_FRE")
	public HistoricoPadrao getHistoricoAutonomoFrete() {
		return historicoAutonomoFrete;
	}

	public void setHistoricoAutonomoFrete(HistoricoPadrao historicoAutonomoFrete) {
		this.historicoAutonomoFrete = historicoAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_sest_senac")
	@ForeignKey(name = "FK_PLANO_CG_INSS_SEST_SENAC")
	public PlanoContaGerencial getPlanoCGInssSestSenac() {
		return planoCGInssSestSenac;
	}

	public void setPlanoCGInssSestSenac(PlanoContaGerencial planoCGInssSestSenac) {
		this.planoCGInssSestSenac = planoCGInssSestSenac;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_sest_senac")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_SEST_SENAC")
	public PlanoConta getPlanoCCDebitoInssSestSenac() {
		return planoCCDebitoInssSestSenac;
	}

	public void setPlanoCCDebitoInssSestSenac(PlanoConta planoCCDebitoInssSestSenac) {
		this.planoCCDebitoInssSestSenac = planoCCDebitoInssSestSenac;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_sest_senac")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_SEST_SENA")
	public PlanoConta getPlanoCCCreditoInssSestSenac() {
		return planoCCCreditoInssSestSenac;
	}

	public void setPlanoCCCreditoInssSestSenac(PlanoConta planoCCCreditoInssSestSenac) {
		this.planoCCCreditoInssSestSenac = planoCCCreditoInssSestSenac;
	}

	/**
	 * The history column for this group is id_historico_inss_sest, shorter than the sest_senac
	 * suffix the other three columns use.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_sest")
	@ForeignKey(name = "FK_HISTORICO_INSS_SEST")
	public HistoricoPadrao getHistoricoInssSestSenac() {
		return historicoInssSestSenac;
	}

	public void setHistoricoInssSestSenac(HistoricoPadrao historicoInssSestSenac) {
		this.historicoInssSestSenac = historicoInssSestSenac;
	}

	/**
	 * Start of the ProvFerias getters, declared in the same order as their fields.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CG_FERIAS_PROV")
	public PlanoContaGerencial getPlanoCGFeriasProv() {
		return planoCGFeriasProv;
	}

	public void setPlanoCGFeriasProv(PlanoContaGerencial planoCGFeriasProv) {
		this.planoCGFeriasProv = planoCGFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CC_DEB_FERIAS_PROV")
	public PlanoConta getPlanoCCDebitoFeriasProv() {
		return planoCCDebitoFeriasProv;
	}

	public void setPlanoCCDebitoFeriasProv(PlanoConta planoCCDebitoFeriasProv) {
		this.planoCCDebitoFeriasProv = planoCCDebitoFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CC_CRED_FERIAS_PROV")
	public PlanoConta getPlanoCCCreditoFeriasProv() {
		return planoCCCreditoFeriasProv;
	}

	public void setPlanoCCCreditoFeriasProv(PlanoConta planoCCCreditoFeriasProv) {
		this.planoCCCreditoFeriasProv = planoCCCreditoFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_PROV_FERIAS")
	public HistoricoPadrao getHistoricoFeriasProv() {
		return historicoFeriasProv;
	}

	public void setHistoricoFeriasProv(HistoricoPadrao historicoFeriasProv) {
		this.historicoFeriasProv = historicoFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_um_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_UM_TERC_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGUmTercProvFerias() {
		return planoCGUmTercProvFerias;
	}

	public void setPlanoCGUmTercProvFerias(PlanoContaGerencial planoCGUmTercProvFerias) {
		this.planoCGUmTercProvFerias = planoCGUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_ter_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_TER_PROV_FERIAS")
	public PlanoConta getPlanoCCdebitoUmTercProvFerias() {
		return planoCCdebitoUmTercProvFerias;
	}

	public void setPlanoCCdebitoUmTercProvFerias(PlanoConta planoCCdebitoUmTercProvFerias) {
		this.planoCCdebitoUmTercProvFerias = planoCCdebitoUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_um_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRED_UM_TER_PROV_FE")
	public PlanoConta getPlanoCCCreditoTercProvFerias() {
		return planoCCCreditoUmTercProvFerias;
	}

	public void setPlanoCCCreditoTercProvFerias(PlanoConta planoCCCreditoUmTercProvFerias) {
		this.planoCCCreditoUmTercProvFerias = planoCCCreditoUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_hist_um_terc_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_UM_TERC_PROV_FERIA")
	public HistoricoPadrao getHistoricoUmTercFerias() {
		return historicoUmTercFerias;
	}

	public void setHistoricoUmTercFerias(HistoricoPadrao historicoUmTercFerias) {
		this.historicoUmTercFerias = historicoUmTercFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_inss_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_INSS_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGInssProvFerias() {
		return planoCGInssProvFerias;
	}

	public void setPlanoCGInssProvFerias(PlanoContaGerencial planoCGInssProvFerias) {
		this.planoCGInssProvFerias = planoCGInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_PROV_FERIA")
	public PlanoConta getPlanoCCDebitoInssProvFerias() {
		return planoCCDebitoInssProvFerias;
	}

	public void setPlanoCCDebitoInssProvFerias(PlanoConta planoCCDebitoInssProvFerias) {
		this.planoCCDebitoInssProvFerias = planoCCDebitoInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_PROV_FERI")
	public PlanoConta getPlanoCCCreditoInssProvFerias() {
		return planoCCCreditoInssProvFerias;
	}

	public void setPlanoCCCreditoInssProvFerias(PlanoConta planoCCCreditoInssProvFerias) {
		this.planoCCCreditoInssProvFerias = planoCCCreditoInssProvFerias;
	}

	/**
	 * This history link is stored in id_historico_inss_prov_inss, while its constraint name ends
	 * in PROV_FERIAS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_prov_inss")
	@ForeignKey(name = "FK_HISTORICO_INSS_PROV_FERIAS")
	public HistoricoPadrao getHistoricoInssProvFerias() {
		return historicoInssProvFerias;
	}

	public void setHistoricoInssProvFerias(HistoricoPadrao historicoInssProvFerias) {
		this.historicoInssProvFerias = historicoInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_rat_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_RAT_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGRatProvFerias() {
		return planoCGRatProvFerias;
	}

	public void setPlanoCGRatProvFerias(PlanoContaGerencial planoCGRatProvFerias) {
		this.planoCGRatProvFerias = planoCGRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rat_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRED_RAT_PROV_FERIA")
	public PlanoConta getPlanoCCCreditoRatProvFerias() {
		return planoCCCreditoRatProvFerias;
	}

	public void setPlanoCCCreditoRatProvFerias(PlanoConta planoCCCreditoRatProvFerias) {
		this.planoCCCreditoRatProvFerias = planoCCCreditoRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rat_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_RAT_PROV_FERIAS")
	public PlanoConta getPlanoCCDebitoRatProvFerias() {
		return planoCCDebitoRatProvFerias;
	}

	public void setPlanoCCDebitoRatProvFerias(PlanoConta planoCCDebitoRatProvFerias) {
		this.planoCCDebitoRatProvFerias = planoCCDebitoRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rat_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_RAT_PROV_FERIAS")
	public HistoricoPadrao getHistoricoRatProvFerias() {
		return historicoRatProvFerias;
	}

	public void setHistoricoRatProvFerias(HistoricoPadrao historicoRatProvFerias) {
		this.historicoRatProvFerias = historicoRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_TERC_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGTerceirosProvFerias() {
		return planoCGTerceirosProvFerias;
	}

	public void setPlanoCGTerceirosProvFerias(PlanoContaGerencial planoCGTerceirosProvFerias) {
		this.planoCGTerceirosProvFerias = planoCGTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRED_TERC_PROV_FERI")
	public PlanoConta getPlanoCCCreditoTerceirosProvFerias() {
		return planoCCCreditoTerceirosProvFerias;
	}

	public void setPlanoCCCreditoTerceirosProvFerias(PlanoConta planoCCCreditoTerceirosProvFerias) {
		this.planoCCCreditoTerceirosProvFerias = planoCCCreditoTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_TERC_PROV_FERIA")
	public PlanoConta getPlanoCCDebitoTerceirosProvFerias() {
		return planoCCDebitoTerceirosProvFerias;
	}

	public void setPlanoCCDebitoTerceirosProvFerias(PlanoConta planoCCDebitoTerceirosProvFerias) {
		this.planoCCDebitoTerceirosProvFerias = planoCCDebitoTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_terc_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_TERC_PROV_FERIAS")
	public HistoricoPadrao getHistoricoTerceirosProvFerias() {
		return historicoTerceirosProvFerias;
	}

	public void setHistoricoTerceirosProvFerias(HistoricoPadrao historicoTerceirosProvFerias) {
		this.historicoTerceirosProvFerias = historicoTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_fgts_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_FGTS_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGFgtsProvFerias() {
		return planoCGFgtsProvFerias;
	}

	public void setPlanoCGFgtsProvFerias(PlanoContaGerencial planoCGFgtsProvFerias) {
		this.planoCGFgtsProvFerias = planoCGFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_fgts_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_FGTS_PROV_FERIA")
	public PlanoConta getPlanoCCDebitoFgtsProvFerias() {
		return planoCCDebitoFgtsProvFerias;
	}

	public void setPlanoCCDebitoFgtsProvFerias(PlanoConta planoCCDebitoFgtsProvFerias) {
		this.planoCCDebitoFgtsProvFerias = planoCCDebitoFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_fgts_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRED_FGTS_PROV_FERI")
	public PlanoConta getPlanoCCCreditoFgtsProvFerias() {
		return planoCCCreditoFgtsProvFerias;
	}

	public void setPlanoCCCreditoFgtsProvFerias(PlanoConta planoCCCreditoFgtsProvFerias) {
		this.planoCCCreditoFgtsProvFerias = planoCCCreditoFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_fgts_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_FGTS_PROV_FERIAS")
	public HistoricoPadrao getHistoricoFgtsProvFerias() {
		return historicoFgtsProvFerias;
	}

	public void setHistoricoFgtsProvFerias(HistoricoPadrao historicoFgtsProvFerias) {
		this.historicoFgtsProvFerias = historicoFgtsProvFerias;
	}

	/**
	 * Start of the Rev ProvFerias getters. Each Rev link has its own column, so a report reading
	 * the ProvFerias accounts does not see these values.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_rev_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CG_REV_FERIAS_PROV")
	public PlanoContaGerencial getPlanoCGRevFeriasProv() {
		return planoCGRevFeriasProv;
	}

	public void setPlanoCGRevFeriasProv(PlanoContaGerencial planoCGRevFeriasProv) {
		this.planoCGRevFeriasProv = planoCGRevFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_FERIAS")
	public PlanoConta getPlanoCCDebitoRevFeriasProv() {
		return planoCCDebitoRevFeriasProv;
	}

	public void setPlanoCCDebitoRevFeriasProv(PlanoConta planoCCDebitoRevFeriasProv) {
		this.planoCCDebitoRevFeriasProv = planoCCDebitoRevFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_rev_ferias_prov")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_FERIAS_PRO")
	public PlanoConta getPlanoCCCreditoRevFeriasProv() {
		return planoCCCreditoRevFeriasProv;
	}

	public void setPlanoCCCreditoRevFeriasProv(PlanoConta planoCCCreditoRevFeriasProv) {
		this.planoCCCreditoRevFeriasProv = planoCCCreditoRevFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_prov_ferias")
	@ForeignKey(name = "FK_HISTORICO_REV_PROV_FERIAS")
	public HistoricoPadrao getHistoricoRevFeriasProv() {
		return historicoRevFeriasProv;
	}

	public void setHistoricoRevFeriasProv(HistoricoPadrao historicoRevFeriasProv) {
		this.historicoRevFeriasProv = historicoRevFeriasProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_um_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_REV_UM_TERC_PROV_FE")
	public PlanoContaGerencial getPlanoCGRevUmTercProvFerias() {
		return planoCGRevUmTercProvFerias;
	}

	public void setPlanoCGRevUmTercProvFerias(PlanoContaGerencial planoCGRevUmTercProvFerias) {
		this.planoCGRevUmTercProvFerias = planoCGRevUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_um_terc_prov_fer")
	@ForeignKey(name = "FK_PL_CC_DEB_REV_UM_TERC_PRO_FE")
	public PlanoConta getPlanoCCdebitoRevUmTercProvFerias() {
		return planoCCdebitoRevUmTercProvFerias;
	}

	public void setPlanoCCdebitoRevUmTercProvFerias(PlanoConta planoCCdebitoRevUmTercProvFerias) {
		this.planoCCdebitoRevUmTercProvFerias = planoCCdebitoRevUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_um_terc_prov_fer")
	@ForeignKey(name = "FK_CC_CRED_REV_UM_TERC_FERIAS")
	public PlanoConta getPlanoCCCreditoRevUmTercProvFerias() {
		return planoCCCreditoRevUmTercProvFerias;
	}

	public void setPlanoCCCreditoRevUmTercProvFerias(PlanoConta planoCCCreditoRevUmTercProvFerias) {
		this.planoCCCreditoRevUmTercProvFerias = planoCCCreditoRevUmTercProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_um_terc_ferias")
	@ForeignKey(name = "FK_HISTORICO_REV_UM_TERC_FERIAS")
	public HistoricoPadrao getHistoricoRevUmTercFerias() {
		return historicoRevUmTercFerias;
	}

	public void setHistoricoRevUmTercFerias(HistoricoPadrao historicoRevUmTercFerias) {
		this.historicoRevUmTercFerias = historicoRevUmTercFerias;
	}

	/**
	 * The PlanoContaGerencial for the Rev Inss ProvFerias group lives in id_cg_inss_prov_ferias, a
	 * column separate from the id_plano_cg_inss_prov_ferias column used by planoCGInssProvFerias.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_inss_prov_ferias")
	@ForeignKey(name = "FK_CG_INSS_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGRevInssProvFerias() {
		return planoCGRevInssProvFerias;
	}

	public void setPlanoCGRevInssProvFerias(PlanoContaGerencial planoCGRevInssProvFerias) {
		this.planoCGRevInssProvFerias = planoCGRevInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_inss_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_INSS_PROV_F")
	public PlanoConta getPlanoCCDebitoRevInssProvFerias() {
		return planoCCDebitoRevInssProvFerias;
	}

	public void setPlanoCCDebitoRevInssProvFerias(PlanoConta planoCCDebitoRevInssProvFerias) {
		this.planoCCDebitoRevInssProvFerias = planoCCDebitoRevInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_inss_prov_feris")
	@ForeignKey(name = "FK_PL_CC_CRED_REV_INSS_PROV_FER")
	public PlanoConta getPlanoCCCreditoRevInssProvFerias() {
		return planoCCCreditoRevInssProvFerias;
	}

	public void setPlanoCCCreditoRevInssProvFerias(PlanoConta planoCCCreditoRevInssProvFerias) {
		this.planoCCCreditoRevInssProvFerias = planoCCCreditoRevInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_inss_prov_fer")
	@ForeignKey(name = "FK_HISTORICO_REV_INSS_PROV_FERI")
	public HistoricoPadrao getHistoricoRevInssProvFerias() {
		return historicoRevInssProvFerias;
	}

	public void setHistoricoRevInssProvFerias(HistoricoPadrao historicoRevInssProvFerias) {
		this.historicoRevInssProvFerias = historicoRevInssProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_rat_prov_ferias")
	@ForeignKey(name = "FK_CG_REV_RAT_PROV_FER")
	public PlanoContaGerencial getPlanoCGRevRatProvFerias() {
		return planoCGRevRatProvFerias;
	}

	public void setPlanoCGRevRatProvFerias(PlanoContaGerencial planoCGRevRatProvFerias) {
		this.planoCGRevRatProvFerias = planoCGRevRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_rev_rat_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_REV_RAT_PROV_FERIAS")
	public PlanoConta getPlanoCCCreditoRevRatProvFerias() {
		return planoCCCreditoRevRatProvFerias;
	}

	public void setPlanoCCCreditoRevRatProvFerias(PlanoConta planoCCCreditoRevRatProvFerias) {
		this.planoCCCreditoRevRatProvFerias = planoCCCreditoRevRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_rat_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_RAT_PROV_FE")
	public PlanoConta getPlanoCCDebitoRevRatProvFerias() {
		return planoCCDebitoRevRatProvFerias;
	}

	public void setPlanoCCDebitoRevRatProvFerias(PlanoConta planoCCDebitoRevRatProvFerias) {
		this.planoCCDebitoRevRatProvFerias = planoCCDebitoRevRatProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_rat_prov_fer")
	@ForeignKey(name = "FK_PLANO_HISTORICO_REV_RAT_PROV")
	public HistoricoPadrao getHistoricoRevRatProvFerias() {
		return historicoRevRatProvFerias;
	}

	public void setHistoricoRevRatProvFerias(HistoricoPadrao historicoRevRatProvFerias) {
		this.historicoRevRatProvFerias = historicoRevRatProvFerias;
	}

	/**
	 * The constraint name FK_PLANO_CG_REV_PROV_FERIAS omits the Terceiros part; the join column
	 * id_cg_rev_ter_prov_ferias is what ties the value to this group.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_ter_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_REV_PROV_FERIAS")
	public PlanoContaGerencial getPlanoCGRevTerceirosProvFerias() {
		return planoCGRevTerceirosProvFerias;
	}

	public void setPlanoCGRevTerceirosProvFerias(PlanoContaGerencial planoCGRevTerceirosProvFerias) {
		this.planoCGRevTerceirosProvFerias = planoCGRevTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_rev_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_CRE_REV_TERC_PROV_F")
	public PlanoConta getPlanoCCCreditoRevTerceirosProvFerias() {
		return planoCCCreditoRevTerceirosProvFerias;
	}

	public void setPlanoCCCreditoRevTerceirosProvFerias(PlanoConta planoCCCreditoRevTerceirosProvFerias) {
		this.planoCCCreditoRevTerceirosProvFerias = planoCCCreditoRevTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_terc_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_TERC_PROV_F")
	public PlanoConta getPlanoCCDebitoRevTerceirosProvFerias() {
		return planoCCDebitoRevTerceirosProvFerias;
	}

	public void setPlanoCCDebitoRevTerceirosProvFerias(PlanoConta planoCCDebitoRevTerceirosProvFerias) {
		this.planoCCDebitoRevTerceirosProvFerias = planoCCDebitoRevTerceirosProvFerias;
	}

	/**
	 * This join column name is written in upper case, unlike most others; how the database
	 * resolves it depends on its identifier case rules.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "ID_HISTO_REV_TERC_PROV_FER")
	@ForeignKey(name = "FK_HISTORICO_REV_TERC_PROV_FERI")
	public HistoricoPadrao getHistoricoRevTerceirosProvFerias() {
		return historicoRevTerceirosProvFerias;
	}

	public void setHistoricoRevTerceirosProvFerias(HistoricoPadrao historicoRevTerceirosProvFerias) {
		this.historicoRevTerceirosProvFerias = historicoRevTerceirosProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_fgts_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CG_REV_FGTS_PROV_FERIA")
	public PlanoContaGerencial getPlanoCGRevFgtsProvFerias() {
		return planoCGRevFgtsProvFerias;
	}

	public void setPlanoCGRevFgtsProvFerias(PlanoContaGerencial planoCGRevFgtsProvFerias) {
		this.planoCGRevFgtsProvFerias = planoCGRevFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_fgts_prov_ferias")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_FGTS_PROV_F")
	public PlanoConta getPlanoCCDebitoRevFgtsProvFerias() {
		return planoCCDebitoRevFgtsProvFerias;
	}

	public void setPlanoCCDebitoRevFgtsProvFerias(PlanoConta planoCCDebitoRevFgtsProvFerias) {
		this.planoCCDebitoRevFgtsProvFerias = planoCCDebitoRevFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cre_rev_fgts_ferias")
	@ForeignKey(name = "FK_PLANO_CC_REV_FGTS_FERIAS")
	public PlanoConta getPlanoCCCreditoRevFgtsProvFerias() {
		return planoCCCreditoRevFgtsProvFerias;
	}

	public void setPlanoCCCreditoRevFgtsProvFerias(PlanoConta planoCCCreditoRevFgtsProvFerias) {
		this.planoCCCreditoRevFgtsProvFerias = planoCCCreditoRevFgtsProvFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_fgts_prov_fer")
	@ForeignKey(name = "FK_HISTORICO_REV_FGTS_PROV")
	public HistoricoPadrao getHistoricoRevFgtsProvFerias() {
		return historicoRevFgtsProvFerias;
	}

	public void setHistoricoRevFgtsProvFerias(HistoricoPadrao historicoRevFgtsProvFerias) {
		this.historicoRevFgtsProvFerias = historicoRevFgtsProvFerias;
	}

	/**
	 * Start of the DecSalarioProv getters; the PlanoContaGerencial column is id_cg_dec_provisao.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_dec_provisao")
	@ForeignKey(name = "FK_PLANO_CG_DEC_PROVISAO")
	public PlanoContaGerencial getPlanoCGDecSalarioProv() {
		return planoCGDecSalarioProv;
	}

	public void setPlanoCGDecSalarioProv(PlanoContaGerencial planoCGDecSalarioProv) {
		this.planoCGDecSalarioProv = planoCGDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_PROV_DEC")
	public PlanoConta getPlanoCCDebitoDecSalarioProv() {
		return planoCCDebitoDecSalarioProv;
	}

	public void setPlanoCCDebitoDecSalarioProv(PlanoConta planoCCDebitoDecSalarioProv) {
		this.planoCCDebitoDecSalarioProv = planoCCDebitoDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_PROV_DEC")
	public PlanoConta getPlanoCCCreditoDecSalarioProv() {
		return planoCCCreditoDecSalarioProv;
	}

	public void setPlanoCCCreditoDecSalarioProv(PlanoConta planoCCCreditoDecSalarioProv) {
		this.planoCCCreditoDecSalarioProv = planoCCCreditoDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_prov_dec_salario")
	@ForeignKey(name = "FK_HISTORICO_PROV_DE_SALARIO_DE")
	public HistoricoPadrao getHistoricoDecSalarioProv() {
		return historicoDecSalarioProv;
	}

	public void setHistoricoDecSalarioProv(HistoricoPadrao historicoDecSalarioProv) {
		this.historicoDecSalarioProv = historicoDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_inss_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_INSS_DEC_PROV")
	public PlanoContaGerencial getPlanoCGInssDecProv() {
		return planoCGInssDecProv;
	}

	public void setPlanoCGInssDecProv(PlanoContaGerencial planoCGInssDecProv) {
		this.planoCGInssDecProv = planoCGInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_inss_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_INSS_PROV_DEC")
	public PlanoConta getPlanoCCCreditoInssDecProv() {
		return planoCCCreditoInssDecProv;
	}

	public void setPlanoCCCreditoInssDecProv(PlanoConta planoCCCreditoInssDecProv) {
		this.planoCCCreditoInssDecProv = planoCCCreditoInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_inss_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_INSS_PROV_DEC")
	public PlanoConta getPlanoCCDebitoInssDecProv() {
		return planoCCDebitoInssDecProv;
	}

	public void setPlanoCCDebitoInssDecProv(PlanoConta planoCCDebitoInssDecProv) {
		this.planoCCDebitoInssDecProv = planoCCDebitoInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_inss_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_INSS_PROV_DEC")
	public HistoricoPadrao getHistoricoInssDecProv() {
		return historicoInssDecProv;
	}

	public void setHistoricoInssDecProv(HistoricoPadrao historicoInssDecProv) {
		this.historicoInssDecProv = historicoInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rat_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_RAT_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRatDecProv() {
		return planoCGRatDecProv;
	}

	public void setPlanoCGRatDecProv(PlanoContaGerencial planoCGRatDecProv) {
		this.planoCGRatDecProv = planoCGRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rat_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_RAT_PROV_DEC")
	public PlanoConta getPlanoCCCreditoRatDecProv() {
		return planoCCCreditoRatDecProv;
	}

	public void setPlanoCCCreditoRatDecProv(PlanoConta planoCCCreditoRatDecProv) {
		this.planoCCCreditoRatDecProv = planoCCCreditoRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rat_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_RAT_PROV_DEC")
	public PlanoConta getPlanoCCDebitoRatDecProv() {
		return planoCCDebitoRatDecProv;
	}

	public void setPlanoCCDebitoRatDecProv(PlanoConta planoCCDebitoRatDecProv) {
		this.planoCCDebitoRatDecProv = planoCCDebitoRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rat_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_RAT_PROV_DEC")
	public HistoricoPadrao getHistoricoRatDecProv() {
		return historicoRatDecProv;
	}

	public void setHistoricoRatDecProv(HistoricoPadrao historicoRatDecProv) {
		this.historicoRatDecProv = historicoRatDecProv;
	}

	/**
	 * Constraint name FK_PLANO_CG_TER_DEC_PROV differs by one letter from
	 * FK_PLANO_CG_TERC_DEC_PROV, which the Rev Terceiros DecProv getter uses, so each name belongs
	 * to a different column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_terc_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_TER_DEC_PROV")
	public PlanoContaGerencial getPlanoCGTerceirosDecProv() {
		return planoCGTerceirosDecProv;
	}

	public void setPlanoCGTerceirosDecProv(PlanoContaGerencial planoCGTerceirosDecProv) {
		this.planoCGTerceirosDecProv = planoCGTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_terc_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_TERC_PROV_DEC")
	public PlanoConta getPlanoCCCreditoTerceirosDecProv() {
		return planoCCCreditoTerceirosDecProv;
	}

	public void setPlanoCCCreditoTerceirosDecProv(PlanoConta planoCCCreditoTerceirosDecProv) {
		this.planoCCCreditoTerceirosDecProv = planoCCCreditoTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_terc_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_TERC_PROV_DEC")
	public PlanoConta getPlanoCCDebitoTerceirosDecProv() {
		return planoCCDebitoTerceirosDecProv;
	}

	public void setPlanoCCDebitoTerceirosDecProv(PlanoConta planoCCDebitoTerceirosDecProv) {
		this.planoCCDebitoTerceirosDecProv = planoCCDebitoTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_terc_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_TERC_PROV_DEC")
	public HistoricoPadrao getHistoricoTerceirosProvDec() {
		return historicoTerceirosProvDec;
	}

	public void setHistoricoTerceirosProvDec(HistoricoPadrao historicoTerceirosProvDec) {
		this.historicoTerceirosProvDec = historicoTerceirosProvDec;
	}

	/**
	 * The constraint here is FK_PLANO_CG_DEC_PROV, while the DecSalarioProv group uses
	 * FK_PLANO_CG_DEC_PROVISAO; the join column id_cg_fgts_dec_prov identifies this group.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_fgts_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_DEC_PROV")
	public PlanoContaGerencial getPlanoCGFgtsDecProv() {
		return planoCGFgtsDecProv;
	}

	public void setPlanoCGFgtsDecProv(PlanoContaGerencial planoCGFgtsDecProv) {
		this.planoCGFgtsDecProv = planoCGFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_fgts_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_FGTS_PROV_DEC")
	public PlanoConta getPlanoCCDebitoFgtsDecProv() {
		return planoCCDebitoFgtsDecProv;
	}

	public void setPlanoCCDebitoFgtsDecProv(PlanoConta planoCCDebitoFgtsDecProv) {
		this.planoCCDebitoFgtsDecProv = planoCCDebitoFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_fgts_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_FGTS_PROV_DEC")
	public PlanoConta getPlanoCCCreditoFgtsDecProv() {
		return planoCCCreditoFgtsDecProv;
	}

	public void setPlanoCCCreditoFgtsDecProv(PlanoConta planoCCCreditoFgtsDecProv) {
		this.planoCCCreditoFgtsDecProv = planoCCCreditoFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_fgts_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_FGTS_PROV_DEC")
	public HistoricoPadrao getHistoricoFgtsDecProv() {
		return historicoFgtsDecProv;
	}

	public void setHistoricoFgtsDecProv(HistoricoPadrao historicoFgtsDecProv) {
		this.historicoFgtsDecProv = historicoFgtsDecProv;
	}

	/**
	 * Start of the Rev DecProv getters, each mirroring a DecProv getter above with its own column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_REV_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRevDecSalarioProv() {
		return planoCGRevDecSalarioProv;
	}

	public void setPlanoCGRevDecSalarioProv(PlanoContaGerencial planoCGRevDecSalarioProv) {
		this.planoCGRevDecSalarioProv = planoCGRevDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_PROV_DEC")
	public PlanoConta getPlanoCCDebitoRevDecSalarioProv() {
		return planoCCDebitoRevDecSalarioProv;
	}

	public void setPlanoCCDebitoRevDecSalarioProv(PlanoConta planoCCDebitoRevDecSalarioProv) {
		this.planoCCDebitoRevDecSalarioProv = planoCCDebitoRevDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_PROV_DEC")
	public PlanoConta getPlanoCCCreditoRevDecSalarioProv() {
		return planoCCCreditoRevDecSalarioProv;
	}

	public void setPlanoCCCreditoRevDecSalarioProv(PlanoConta planoCCCreditoRevDecSalarioProv) {
		this.planoCCCreditoRevDecSalarioProv = planoCCCreditoRevDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_REV_PROV_DEC")
	public HistoricoPadrao getHistoricoRevDecSalarioProv() {
		return historicoRevDecSalarioProv;
	}

	public void setHistoricoRevDecSalarioProv(HistoricoPadrao historicoRevDecSalarioProv) {
		this.historicoRevDecSalarioProv = historicoRevDecSalarioProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_inss_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_REV_INSS_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRevInssDecProv() {
		return planoCGRevInssDecProv;
	}

	public void setPlanoCGRevInssDecProv(PlanoContaGerencial planoCGRevInssDecProv) {
		this.planoCGRevInssDecProv = planoCGRevInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_inss_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_INSS_PROV_")
	public PlanoConta getPlanoCCCreditoRevInssDecProv() {
		return planoCCCreditoRevInssDecProv;
	}

	public void setPlanoCCCreditoRevInssDecProv(PlanoConta planoCCCreditoRevInssDecProv) {
		this.planoCCCreditoRevInssDecProv = planoCCCreditoRevInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_inss_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REINSS_PROV_DEC")
	public PlanoConta getPlanoCCDebitoRevInssDecProv() {
		return planoCCDebitoRevInssDecProv;
	}

	public void setPlanoCCDebitoRevInssDecProv(PlanoConta planoCCDebitoRevInssDecProv) {
		this.planoCCDebitoRevInssDecProv = planoCCDebitoRevInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_inss_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_REV_INSS_PROV")
	public HistoricoPadrao getHistoricoRevInssDecProv() {
		return historicoRevInssDecProv;
	}

	public void setHistoricoRevInssDecProv(HistoricoPadrao historicoRevInssDecProv) {
		this.historicoRevInssDecProv = historicoRevInssDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_rat_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_REV_RAT_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRevRatDecProv() {
		return planoCGRevRatDecProv;
	}

	public void setPlanoCGRevRatDecProv(PlanoContaGerencial planoCGRevRatDecProv) {
		this.planoCGRevRatDecProv = planoCGRevRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_rat_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_RAT_PROV_D")
	public PlanoConta getPlanoCCCreditoRevRatDecProv() {
		return planoCCCreditoRevRatDecProv;
	}

	public void setPlanoCCCreditoRevRatDecProv(PlanoConta planoCCCreditoRevRatDecProv) {
		this.planoCCCreditoRevRatDecProv = planoCCCreditoRevRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_rat_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_RAT_PROV_DE")
	public PlanoConta getPlanoCCDebitoRevRatDecProv() {
		return planoCCDebitoRevRatDecProv;
	}

	public void setPlanoCCDebitoRevRatDecProv(PlanoConta planoCCDebitoRevRatDecProv) {
		this.planoCCDebitoRevRatDecProv = planoCCDebitoRevRatDecProv;
	}

	/**
	 * The column behind this property is spelled id_historico_rev_rrat_prov_dec; SQL that reads it
	 * must use that exact name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_rrat_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_REV_RAT_PROV_DEC")
	public HistoricoPadrao getHistoricoRevRatDecProv() {
		return historicoRevRatDecProv;
	}

	public void setHistoricoRevRatDecProv(HistoricoPadrao historicoRevRatDecProv) {
		this.historicoRevRatDecProv = historicoRevRatDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_terc_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_TERC_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRevTerceirosDecProv() {
		return planoCGRevTerceirosDecProv;
	}

	public void setPlanoCGRevTerceirosDecProv(PlanoContaGerencial planoCGRevTerceirosDecProv) {
		this.planoCGRevTerceirosDecProv = planoCGRevTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_terc_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_TERC_PROV_")
	public PlanoConta getPlanoCCCreditoRevTerceirosDecProv() {
		return planoCCCreditoRevTerceirosDecProv;
	}

	public void setPlanoCCCreditoRevTerceirosDecProv(PlanoConta planoCCCreditoRevTerceirosDecProv) {
		this.planoCCCreditoRevTerceirosDecProv = planoCCCreditoRevTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_terc_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_TERC_PROC_D")
	public PlanoConta getPlanoCCDebitoRevTerceirosDecProv() {
		return planoCCDebitoRevTerceirosDecProv;
	}

	public void setPlanoCCDebitoRevTerceirosDecProv(PlanoConta planoCCDebitoRevTerceirosDecProv) {
		this.planoCCDebitoRevTerceirosDecProv = planoCCDebitoRevTerceirosDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_terc_prov_dec")
	@ForeignKey(name = "FK_HISTORICO_REV_TERC_PROV_DEC")
	public HistoricoPadrao getHistoricoRevTerceirosProvDec() {
		return historicoRevTerceirosProvDec;
	}

	public void setHistoricoRevTerceirosProvDec(HistoricoPadrao historicoRevTerceirosProvDec) {
		this.historicoRevTerceirosProvDec = historicoRevTerceirosProvDec;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_cg_rev_fgts_dec_prov")
	@ForeignKey(name = "FK_PLANO_CG_REV_FGTS_DEC_PROV")
	public PlanoContaGerencial getPlanoCGRevFgtsDecProv() {
		return planoCGRevFgtsDecProv;
	}

	public void setPlanoCGRevFgtsDecProv(PlanoContaGerencial planoCGRevFgtsDecProv) {
		this.planoCGRevFgtsDecProv = planoCGRevFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_deb_rev_fgts_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_DEB_REV_FGTS_DEC")
	public PlanoConta getPlanoCCDebitoRevFgtsDecProv() {
		return planoCCDebitoRevFgtsDecProv;
	}

	public void setPlanoCCDebitoRevFgtsDecProv(PlanoConta planoCCDebitoRevFgtsDecProv) {
		this.planoCCDebitoRevFgtsDecProv = planoCCDebitoRevFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_cc_cred_rev_fgts_prov_dec")
	@ForeignKey(name = "FK_PLANO_CC_CRED_REV_FGTS_PROV_")
	public PlanoConta getPlanoCCCreditoRevFgtsDecProv() {
		return planoCCCreditoRevFgtsDecProv;
	}

	public void setPlanoCCCreditoRevFgtsDecProv(PlanoConta planoCCCreditoRevFgtsDecProv) {
		this.planoCCCreditoRevFgtsDecProv = planoCCCreditoRevFgtsDecProv;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_rev_fgts_prov_dec")
	@ForeignKey(name = "FK_HIST_REV_FGTS_PROC_DEC")
	public HistoricoPadrao getHistoricoRevFgtsDecProv() {
		return historicoRevFgtsDecProv;
	}

	public void setHistoricoRevFgtsDecProv(HistoricoPadrao historicoRevFgtsDecProv) {
		this.historicoRevFgtsDecProv = historicoRevFgtsDecProv;
	}

	/**
	 * The OutrasCooperativas getters use constraint names that start with FK_PLANO_CONTA, unlike
	 * the FK_PLANO_CG and FK_PLANO_CC prefixes above.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_outras_coop")
	@ForeignKey(name = "FK_PLANO_CONTA_CG_OUTRAS_COOP")
	public PlanoContaGerencial getPlanoCGInssOutrasCooperativas() {
		return planoCGInssOutrasCooperativas;
	}

	public void setPlanoCGInssOutrasCooperativas(PlanoContaGerencial planoCGInssOutrasCooperativas) {
		this.planoCGInssOutrasCooperativas = planoCGInssOutrasCooperativas;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_cc_debito_outras_coop")
	@ForeignKey(name = "FK_PLANO_CONTA_CCD_OUTRAS_COO")
	public PlanoConta getPlanoCCDebitoInssOutrasCooperativas() {
		return planoCCDebitoInssOutrasCooperativas;
	}

	public void setPlanoCCDebitoInssOutrasCooperativas(PlanoConta planoCCDebitoInssOutrasCooperativas) {
		this.planoCCDebitoInssOutrasCooperativas = planoCCDebitoInssOutrasCooperativas;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_cc_cred_outras_coop")
	@ForeignKey(name = "FK_PLANO_CONTA_CCC_OUTRAS_COO")
	public PlanoConta getPlanoCCCreditoInssOutrasCooperativas() {
		return planoCCCreditoInssOutrasCooperativas;
	}

	public void setPlanoCCCreditoInssOutrasCooperativas(PlanoConta planoCCCreditoInssOutrasCooperativas) {
		this.planoCCCreditoInssOutrasCooperativas = planoCCCreditoInssOutrasCooperativas;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_outras_coop")
	@ForeignKey(name = "FK_PLANO_CONTA_HISTO_OUTRAS_COO")
	public HistoricoPadrao getHistoricoOutrasCooperativas() {
		return historicoOutrasCooperativas;
	}

	public void setHistoricoOutrasCooperativas(HistoricoPadrao historicoOutrasCooperativas) {
		this.historicoOutrasCooperativas = historicoOutrasCooperativas;
	}

	/**
	 * @return the incideImpostoGuiInss
	 */
	@Column(name = "incide_imposto_guia_inss")
	@DinamycReportMethods(name = "Incidencia de Guias")
	public Short getIncideImpostoGuiInss() {
		// Returns whatever the row holds, which can be null after a load even though the
		// constructor starts new instances at 0.
		return incideImpostoGuiInss;
	}

	/**
	 * @param incideImpostoGuiInss
	 *            the incideImpostoGuiInss to set
	 */
	public void setIncideImpostoGuiInss(Short incideImpostoGuiInss) {
		this.incideImpostoGuiInss = incideImpostoGuiInss;
	}

	/**
	 * Owned by the item side: each ItemParamFolhaImpostoTipoFolha must have its planoImposto set
	 * to this entity, because adding it to the list alone does not write the foreign key. Both
	 * cascade annotations propagate save, merge and delete to every item, and DELETE_ORPHAN
	 * deletes an item at flush once it is removed from the list. With no order column the list is
	 * loaded as a bag, so item order after a reload follows the query result.
	 */
	@OneToMany(mappedBy = "planoImposto", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Tipo de Folha")
	public List<ItemParamFolhaImpostoTipoFolha> getItensTipoFolha() {
		return itensTipoFolha;
	}

	/**
	 * Hibernate calls this on load with its own collection, which it watches for orphans.
	 * Application code should change the items through the list returned by the getter, clearing
	 * or adding, because passing a new list for a loaded entity makes Hibernate reject the flush
	 * for a delete-orphan collection it no longer references.
	 */
	public void setItensTipoFolha(List<ItemParamFolhaImpostoTipoFolha> itensTipoFolha) {
		this.itensTipoFolha = itensTipoFolha;
	}

	/**
	 * Same rules as the type-of-payroll items: each ItemParamImpostoFolhaCentroCusto must point
	 * back through planoImpostoFolha, removed items are deleted at flush, and the list loads with
	 * its own SELECT on first access.
	 */
	@OneToMany(mappedBy = "planoImpostoFolha", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Centro de Custo")
	public List<ItemParamImpostoFolhaCentroCusto> getItensCentroCusto() {
		return itensCentroCusto;
	}

	/**
	 * Same caution as setItensTipoFolha: on a loaded entity, change the existing list's contents
	 * rather than replacing it.
	 */
	public void setItensCentroCusto(List<ItemParamImpostoFolhaCentroCusto> itensCentroCusto) {
		this.itensCentroCusto = itensCentroCusto;
	}

	/**
	 * Debit link of the InssFolha group, declared here rather than next to its group; the column
	 * id_plano_debito_inss_folha is distinct from id_cc_deb_inss_folha, which belongs to the
	 * InssEmpresa group.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_debito_inss_folha")
	@ForeignKey(name = "FK_CC_PLANO_DEBITO_INSS_FOLHA")
	public PlanoConta getPlanoCCDebitoInssFolha() {
		return planoCCDebitoInssFolha;
	}

	public void setPlanoCCDebitoInssFolha(PlanoConta planoCCDebitoInssFolha) {
		this.planoCCDebitoInssFolha = planoCCDebitoInssFolha;
	}

	/**
	 * Debit link of the IrrfFolha group, stored in id_plano_debito_irrf_folha.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_debito_irrf_folha")
	@ForeignKey(name = "FK_PLANO_CC_DEBITO_IRRF_FOLHA")
	public PlanoConta getPlanoCCDebitoIrrfFolha() {
		return planoCCDebitoIrrfFolha;
	}

	public void setPlanoCCDebitoIrrfFolha(PlanoConta planoCCDebitoIrrfFolha) {
		this.planoCCDebitoIrrfFolha = planoCCDebitoIrrfFolha;
	}

	/**
	 * Start of the AposentEspecial group; its PlanoContaGerencial getter appears further down,
	 * after the desoneracao getters.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_debito_aposent_especia")
	@ForeignKey(name = "FK_PLANO_CC_DEBITO_APOSENT_ESP")
	public PlanoConta getPlanoCCDebitoAposentEspecial() {
		return planoCCDebitoAposentEspecial;
	}

	public void setPlanoCCDebitoAposentEspecial(PlanoConta planoCCDebitoAposentEspecial) {
		this.planoCCDebitoAposentEspecial = planoCCDebitoAposentEspecial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_credito_aposent_especi")
	@ForeignKey(name = "FK_PLANO_CC_CREDITO_APOSENT_ESP")
	public PlanoConta getPlanoCCCreditoAposentEspecial() {
		return planoCCCreditoAposentEspecial;
	}

	public void setPlanoCCCreditoAposentEspecial(PlanoConta planoCCCreditoAposentEspecial) {
		this.planoCCCreditoAposentEspecial = planoCCCreditoAposentEspecial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_aposent_especial")
	@ForeignKey(name = "FK_HISTORICO_APOSENT_ESPECIAL")
	public HistoricoPadrao getHistoricoAposentEspecial() {
		return historicoAposentEspecial;
	}

	public void setHistoricoAposentEspecial(HistoricoPadrao historicoAposentEspecial) {
		this.historicoAposentEspecial = historicoAposentEspecial;
	}

	/**
	 * The only String column; a value longer than 100 characters is sent to the database as is,
	 * and how it is handled depends on the column there.
	 */
	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The four buscar getters map plain Short columns; a null from the database replaces the
	 * constructor's 0.
	 */
	@Column(name = "buscar_conta_credito_inss")
	@DinamycReportMethods(name = "Buscar Conta Credito Inss")
	public Short getBuscarContaCreditoInss() {
		return buscarContaCreditoInss;
	}

	public void setBuscarContaCreditoInss(Short buscarContaCreditoInss) {
		this.buscarContaCreditoInss = buscarContaCreditoInss;
	}

	@Column(name = "buscar_conta_debito_inss")
	@DinamycReportMethods(name = "Buscar Conta Debito Inss")
	public Short getBuscarContaDebitoInss() {
		return buscarContaDebitoInss;
	}

	public void setBuscarContaDebitoInss(Short buscarContaDebitoInss) {
		this.buscarContaDebitoInss = buscarContaDebitoInss;
	}

	@Column(name = "buscar_conta_debito_irrf")
	@DinamycReportMethods(name = "Buscar Conta Debito Irrf")
	public Short getBuscarContaDebitoIrrf() {
		return buscarContaDebitoIrrf;
	}

	public void setBuscarContaDebitoIrrf(Short buscarContaDebitoIrrf) {
		this.buscarContaDebitoIrrf = buscarContaDebitoIrrf;
	}

	@Column(name = "buscar_conta_credito_irrf")
	@DinamycReportMethods(name = "Buscar Conta Credito Colaborador")
	public Short getBuscarContaCreditoIrrf() {
		return buscarContaCreditoIrrf;
	}

	public void setBuscarContaCreditoIrrf(Short buscarContaCreditoIrrf) {
		this.buscarContaCreditoIrrf = buscarContaCreditoIrrf;
	}

	/**
	 * Desoneracao group getters are spread over the end of the class: history and
	 * PlanoContaGerencial here, debit and credit after the AposentEspecial PlanoContaGerencial
	 * getter.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_desoneracao")
	@DinamycReportMethods(name = "Historico Desoneracao")
	@ForeignKey(name = "FK_PLANO_CONTA_IMPO_HP")
	public HistoricoPadrao getHistoricoDesoneracao() {
		return historicoDesoneracao;
	}

	public void setHistoricoDesoneracao(HistoricoPadrao historicoDesoneracao) {
		this.historicoDesoneracao = historicoDesoneracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_desoneracao")
	@DinamycReportMethods(name = "Plano Gerencial Desoneracao")
	@ForeignKey(name = "FK_PLANO_CONTA_IMPOS_CG")
	public PlanoContaGerencial getPlanoCGDesoneracao() {
		return planoCGDesoneracao;
	}

	public void setPlanoCGDesoneracao(PlanoContaGerencial planoCGDesoneracao) {
		this.planoCGDesoneracao = planoCGDesoneracao;
	}

	/**
	 * @return the planoCGAposentEspecial
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_cg_aposent_especial")
	@DinamycReportMethods(name = " Plano Conta Gerencial")
	@ForeignKey(name = "FK_PLANO_CONTA_IMPOS")
	public PlanoContaGerencial getPlanoCGAposentEspecial() {
		// The PlanoContaGerencial link of the AposentEspecial group, whose debit, credit and
		// history getters appear above.
		return planoCGAposentEspecial;
	}

	/**
	 * @param planoCGAposentEspecial
	 *            the planoCGAposentEspecial to set
	 */
	public void setPlanoCGAposentEspecial(PlanoContaGerencial planoCGAposentEspecial) {
		this.planoCGAposentEspecial = planoCGAposentEspecial;
	}

	/**
	 * @return the planoCCDebitoDesoneracao
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_DEBITO_DESONERAC")
	@DinamycReportMethods(name = "Plano Conta Debito Desoneracao")
	@ForeignKey(name = "FK_PLANO_CONTA_DEBI_DESONERACAO")
	public PlanoConta getPlanoCCDebitoDesoneracao() {
		return planoCCDebitoDesoneracao;
	}

	/**
	 * @param planoCCDebitoDesoneracao
	 *            the planoCCDebitoDesoneracao to set
	 */
	public void setPlanoCCDebitoDesoneracao(PlanoConta planoCCDebitoDesoneracao) {
		this.planoCCDebitoDesoneracao = planoCCDebitoDesoneracao;
	}

	/**
	 * @return the planoCCCreditoDesoneracao
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_credito_desoneracao")
	@DinamycReportMethods(name = "Plano Conta Credito Desoneração")
	@ForeignKey(name = "FK_PLANO_CONTA_CREDI_DESONERACA")
	public PlanoConta getPlanoCCCreditoDesoneracao() {
		return planoCCCreditoDesoneracao;
	}

	/**
	 * @param planoCCCreditoDesoneracao
	 *            the planoCCCreditoDesoneracao to set
	 */
	public void setPlanoCCCreditoDesoneracao(PlanoConta planoCCCreditoDesoneracao) {
		this.planoCCCreditoDesoneracao = planoCCCreditoDesoneracao;
	}

	/**
	 * The Pis group is declared here, after the other fields' accessors, and has no
	 * PlanoContaGerencial link, only history, credit and debit.
	 */
	private HistoricoPadrao historicoPisFolha;
	private PlanoConta planoCCCreditoPisFolha;
	private PlanoConta planoCCDebitoPisFolha;

	/**
	 * No targetEntity is given, so Hibernate takes the target from the return type,
	 * HistoricoPadrao; the effect matches the explicit targetEntity used elsewhere.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HISTORICO_PIS_FOLHA")
	@ForeignKey(name = "FK_PLA_CON_IMP_FOL_HIS_PIS_FOL")
	@DinamycReportMethods(name = "Historico Pis Folha")
	public HistoricoPadrao getHistoricoPisFolha() {
		return historicoPisFolha;
	}

	public void setHistoricoPisFolha(HistoricoPadrao historicoPisFolha) {
		this.historicoPisFolha = historicoPisFolha;
	}

	/**
	 * Target inferred as PlanoConta from the return type; the credit account is stored in
	 * ID_PLANO_CC_CREDITO_PIS_FOLHA and, with no cascade, must already be persistent.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CC_CREDITO_PIS_FOLHA")
	@ForeignKey(name = "FK_PLA_CON_IMP_FOL_PLA_CC_CRE_P")
	@DinamycReportMethods(name = "Plano CCCredito Pis Folha")
	public PlanoConta getPlanoCCCreditoPisFolha() {
		return planoCCCreditoPisFolha;
	}

	public void setPlanoCCCreditoPisFolha(PlanoConta planoCCCreditoPisFolha) {
		this.planoCCCreditoPisFolha = planoCCCreditoPisFolha;
	}

	/**
	 * Debit link of the Pis group; like the other Pis getters it carries a DinamycReportMethods
	 * label.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CC_DEBITO_PIS_FOLHA")
	@ForeignKey(name = "FK_PLA_CON_IMP_FOL_PLA_CC_DEB_P")
	@DinamycReportMethods(name = "Plano CCDebito Pis Folha")
	public PlanoConta getPlanoCCDebitoPisFolha() {
		return planoCCDebitoPisFolha;
	}

	public void setPlanoCCDebitoPisFolha(PlanoConta planoCCDebitoPisFolha) {
		this.planoCCDebitoPisFolha = planoCCDebitoPisFolha;
	}
}
