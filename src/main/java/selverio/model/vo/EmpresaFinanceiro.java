/*
 * Holds one EMPRESA_FINANCEIRA row: settings for one Empresa, made of references to PlanoConta and
 * PlanoContaGerencial rows, one CentroCusto, a list of ContaValores and two Short flags. The @Id
 * sits on a getter, so JPA reads and writes every value through the getter and setter pairs, and
 * the annotations on each getter define the column mapping. The private fields carry no mapping of
 * their own. Equality, hash code and text form all come only from the generated identificador. The
 * constructor fills the list and one flag, so a new instance can be filled in and persisted
 * without first creating them.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EMPRESA_FINANCEIRA", uniqueConstraints = { @UniqueConstraint(columnNames = { "ID_EMPRESA" }, name = "UNQ1_EMPRESA_FINANCEIRA") })
@DinamycReportClass(name = "Empresa Financeira")
public class EmpresaFinanceiro implements Serializable {
	// Fixed serial version so that serialized instances stay readable after compatible edits.
	// Changing it makes earlier serialized forms fail to deserialize.
	private static final long serialVersionUID = 1595246543970434657L;
	// Null until the entity is persisted. From then on it holds the value drawn from the
	// GEN_EMPRESA_FINANCEIRO sequence, and equals, hashCode and toString all depend on it.
	private Long identificador;
	// The pairs below with suffix 1 and 2 are independent references, each with its own nullable
	// foreign-key column, and nothing here keeps one in step with the other.
	private PlanoConta planoContaJuros1;
	private PlanoConta planoContaJuros2;
	private PlanoConta planoContaDesc1;
	private PlanoConta planoContaDesc2;
	private PlanoConta planoContaAt1;
	private PlanoConta planoContaAt2;
	private PlanoConta planoContaMulta1;
	private PlanoConta planoContaMulta2;
	private PlanoConta planoContaDespBan1;
	private PlanoConta planoContaDespBan2;
	private PlanoConta planoPis1;
	private PlanoConta planoPis2;
	private PlanoConta planoConfins1;
	private PlanoConta planoConfins2;
	private PlanoConta planoContrSoc1;
	private PlanoConta planoContrSoc2;
	// PlanoContaGerencial counterparts of the PlanoConta pairs above, mapped through getters with
	// no fetch attribute, so they use the JPA default for many-to-one, which is eager loading.
	private PlanoContaGerencial planoContaJuros1Gerencial;
	private PlanoContaGerencial planoContaJuros2Gerencial;
	private PlanoContaGerencial planoContaDesc1Gerencial;
	private PlanoContaGerencial planoContaDesc2Gerencial;
	private PlanoContaGerencial planoContaAt1Gerencial;
	private PlanoContaGerencial planoContaAt2Gerencial;
	private PlanoContaGerencial planoContaMulta1Gerencial;
	private PlanoContaGerencial planoContaMulta2Gerencial;
	private PlanoContaGerencial planoContaDespBan1Gerencial;
	private PlanoContaGerencial planoContaDespBan2Gerencial;
	private PlanoContaGerencial planoPis1Gerencial;
	private PlanoContaGerencial planoPis2Gerencial;
	private PlanoContaGerencial planoConfins1Gerencial;
	private PlanoContaGerencial planoConfins2Gerencial;
	private PlanoContaGerencial planoContrSoc1Gerencial;
	private PlanoContaGerencial planoContrSoc2Gerencial;
	private PlanoContaGerencial planoGNRE;
	private PlanoContaGerencial planoAbatimentoPagamentoGerencial;
	private PlanoContaGerencial planoAbatimentoRecebimentoGerencial;
	private PlanoContaGerencial planoIOFPagamentoGerencial;
	private PlanoContaGerencial planoIOFRecebimentoGerencial;
	// Owning company; the unique constraint on its column links each company to at most one
	// instance of this entity.
	private Empresa empresa;
	// Paired references with Pag and Rec suffixes. Each maps to its own column, and the entity
	// never derives one from the other.
	private PlanoConta pcMultaEmbutidaPag;
	private PlanoConta pcMultaEmbutidaRec;
	private PlanoConta pcJurosEmbutidoPag;
	private PlanoConta pcJurosEmbutidoRec;
	private PlanoConta pcDespBanEmbutidoPag;
	private PlanoConta pcDespBanEmbutidoRec;
	private PlanoConta pcAntecipacaoRec;
	private PlanoConta pcAntecipacaoPag;
	private PlanoConta pcDescEmbutidoPag;
	private PlanoConta pcDescEmbutidoRec;
	private PlanoConta pcAbatimentosRecebidos;
	private PlanoConta pcAbatimentosPagos;
	private PlanoConta pcIOFRecebidos;
	private PlanoConta pcIOFPagos;
	private PlanoConta planoContaIRPag;
	private PlanoConta planoContaIRRec;
	private PlanoConta pcVrAdicionalPago;
	private PlanoConta pcVrAdicionalRecebido;
	// Never null on an instance built by the no-argument constructor. A setter call or the
	// provider can still replace it with another list or with null.
	private List<ContaValores> contaValores;
	// Starts at 0 from this initializer, so a new instance persists 0 unless a caller sets another
	// value, including null.
	private Short formaAntecipacaoTitulo = (short) 0;
	// Set to 0 in the constructor instead of here. Either way, new instances persist 0 by default.
	private Short alterarLancGerGeradoMentor;
	// This field and the ones below use LAZY fetch on their getters, so loading the entity does
	// not load their targets.
	private PlanoConta planoDespesaCartorio;
	private PlanoContaGerencial planoGerencialDespCartorio;
	private PlanoContaGerencial planoGerencialJurosEmbutidosPag;
	private PlanoContaGerencial planoGerencialJurosEmbutidosRec;
	private PlanoContaGerencial planoGerencialMultaEmbutidaPag;
	private PlanoContaGerencial planoGerencialMultaEmbutidaRec;

	private PlanoContaGerencial planoGerencialDespBanEmbutidosPag;
	private PlanoContaGerencial planoGerencialDespBanEmbutidosRec;
	private PlanoContaGerencial planoGerencialDescontoNaoDest;
	private PlanoContaGerencial planoGerencialFreteNaoDest;
	private PlanoContaGerencial planoGerencialSeguroNaoDest;
	private PlanoContaGerencial planoGerencialDespAcessNaoDest;
	private PlanoContaGerencial planoGerencialTituloAntecipado;
	private PlanoContaGerencial planoGerencialVrAdicionalPago;
	private PlanoContaGerencial planoGerencialVrAdicionalRecebido;
	private PlanoContaGerencial planoGerencialIRPag;
	private PlanoContaGerencial planoGerencialIRRec;
	// Mapped with an explicit targetEntity and LAZY fetch, as the last field in this list.
	private CentroCusto centroCustoLiquidacao;

	// Because @Id is on this getter, JPA uses property access for the whole entity. Moving any
	// mapping annotation to a field would not map that field as expected. The value is assigned at
	// persist time from the GEN_EMPRESA_FINANCEIRO sequence. The finder and report annotations
	// expose it under the label Identificador.
	@Id
	@Column(name = "ID_EMPRESA_FINANCEIRA")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMPRESA_FINANCEIRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// Called by the provider when it loads a row. Changing the value on an instance already kept
	// in a hash-based collection changes its hashCode and equals result, and lookups then miss it.
	public void setIdentificador(Long idEmp) {
		this.identificador = idEmp;
	}

	// With LAZY fetch, Hibernate may return an uninitialized proxy here. Reading its state after
	// the session closes raises LazyInitializationException, so callers outside a session need the
	// reference fetched beforehand. The targetEntity matches the return type.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_JUROS1")
	@DinamycReportMethods(name = "Plano Conta Juros 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_JUROS1")
	public PlanoConta getPlanoContaJuros1() {
		return planoContaJuros1;
	}

	// Storing null clears ID_PLANO_CONTA_JUROS1 on the next flush, because the join column is
	// nullable by default.
	public void setPlanoContaJuros1(PlanoConta planoJuros1) {
		this.planoContaJuros1 = planoJuros1;
	}

	// Second of the pair and independent of the first: a different column and foreign key, and no
	// check that the two differ.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_JUROS2")
	@DinamycReportMethods(name = "Plano Conta Juros 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_JUROS2")
	public PlanoConta getPlanoContaJuros2() {
		return planoContaJuros2;
	}

	public void setPlanoContaJuros2(PlanoConta planoJuros2) {
		this.planoContaJuros2 = planoJuros2;
	}

	// The column name shortens the property name to DES1. Renaming the column must keep the name
	// FK_EMPRESA_FINAN_PC_DESCONTO1 unique within the schema.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DES1")
	@DinamycReportMethods(name = "Plano Conta Desc 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESCONTO1")
	public PlanoConta getPlanoContaDesc1() {
		return planoContaDesc1;
	}

	public void setPlanoContaDesc1(PlanoConta planoDesc1) {
		this.planoContaDesc1 = planoDesc1;
	}

	// Lazy reference for ID_PLANO_CONTA_DES2. Its managerial counterpart
	// getPlanoContaDesc2Gerencial loads eagerly instead.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DES2")
	@DinamycReportMethods(name = "Plano Conta Desc. 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESCONTO2")
	public PlanoConta getPlanoContaDesc2() {
		return planoContaDesc2;
	}

	public void setPlanoContaDesc2(PlanoConta planoDesc2) {
		this.planoContaDesc2 = planoDesc2;
	}

	// Maps ID_PLANO_CONTA_AT1. The foreign key name spells the suffix out further than the
	// property name does.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_AT1")
	@DinamycReportMethods(name = "Plano Conta At 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_ATUALIZA_MONE1")
	public PlanoConta getPlanoContaAt1() {
		return planoContaAt1;
	}

	public void setPlanoContaAt1(PlanoConta planoAt1) {
		this.planoContaAt1 = planoAt1;
	}

	// Lazy like its pair. Both are null on a new instance until set.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_AT2")
	@DinamycReportMethods(name = "Plano Conta At 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_ATUALIZA_MONE2")
	public PlanoConta getPlanoContaAt2() {
		return planoContaAt2;
	}

	public void setPlanoContaAt2(PlanoConta planoAt2) {
		this.planoContaAt2 = planoAt2;
	}

	// Lazy reference for ID_PLANO_CONTA_MULTA1. Its managerial counterpart is
	// getPlanoContaMulta1Gerencial.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_MULTA1")
	@DinamycReportMethods(name = "Plano Conta Multa 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA1")
	public PlanoConta getPlanoContaMulta1() {
		return planoContaMulta1;
	}

	public void setPlanoContaMulta1(PlanoConta planoMulta1) {
		this.planoContaMulta1 = planoMulta1;
	}

	// Independent second reference. Setting only one of the pair leaves the other column null.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_MULTA2")
	@DinamycReportMethods(name = "Plano Conta Multa 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA2")
	public PlanoConta getPlanoContaMulta2() {
		return planoContaMulta2;
	}

	public void setPlanoContaMulta2(PlanoConta planoMulta2) {
		this.planoContaMulta2 = planoMulta2;
	}

	// Maps ID_PLANO_CONTA_DESP_BAN1 with LAZY fetch. The embedded variants for paid and received
	// amounts live in separate properties further down.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESP_BAN1")
	@DinamycReportMethods(name = "Plano Conta Desp. Banc. 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_BANC1")
	public PlanoConta getPlanoContaDespBan1() {
		return planoContaDespBan1;
	}

	public void setPlanoContaDespBan1(PlanoConta planoContaDespBan1) {
		this.planoContaDespBan1 = planoContaDespBan1;
	}

	// The setter's parameter name differs from the field name, but the value is stored unchanged.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESP_BAN2")
	@DinamycReportMethods(name = "Plano Conta Desp. Banc. 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_BANC2")
	public PlanoConta getPlanoContaDespBan2() {
		return planoContaDespBan2;
	}

	public void setPlanoContaDespBan2(PlanoConta contaDespBan2) {
		this.planoContaDespBan2 = contaDespBan2;
	}

	// Maps ID_PLANO_PIS1. The setter stores exactly the object it receives, whatever its parameter
	// is called.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_PIS1")
	@DinamycReportMethods(name = "Plano Conta Pis 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_PIS1")
	public PlanoConta getPlanoPis1() {
		return planoPis1;
	}

	public void setPlanoPis1(PlanoConta planoPisCofinsContrSoc1) {
		this.planoPis1 = planoPisCofinsContrSoc1;
	}

	// Second reference of the pair, in column ID_PLANO_PIS2. Nothing links it to the first.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_PIS2")
	@DinamycReportMethods(name = "Plano Conta Pis 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_PIS2")
	public PlanoConta getPlanoPis2() {
		return planoPis2;
	}

	public void setPlanoPis2(PlanoConta planoPisCofinsContrSoc2) {
		this.planoPis2 = planoPisCofinsContrSoc2;
	}

	// The property and column both use the CONFINS spelling. A mapping query in JPQL must use the
	// property name planoConfins1.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONFINS1")
	@DinamycReportMethods(name = "Plano Conta Cofins 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_CONFINS1")
	public PlanoConta getPlanoConfins1() {
		return planoConfins1;
	}

	public void setPlanoConfins1(PlanoConta planoCofins1) {
		this.planoConfins1 = planoCofins1;
	}

	// Lazy like the other PlanoConta references. JPQL paths must use planoConfins2 exactly as
	// written.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONFINS2")
	@DinamycReportMethods(name = "Plano Conta Cofins 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_CONFINS2")
	public PlanoConta getPlanoConfins2() {
		return planoConfins2;
	}

	public void setPlanoConfins2(PlanoConta planoCofins2) {
		this.planoConfins2 = planoCofins2;
	}

	// Maps ID_PLANO_CONTRIB_SOCIAL1 with LAZY fetch.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTRIB_SOCIAL1")
	@DinamycReportMethods(name = "Plano Conta Contrib Social 1")
	@ForeignKey(name = "FK_EMPRESA_FINAN_CONT_SOC1")
	public PlanoConta getPlanoContrSoc1() {
		return planoContrSoc1;
	}

	public void setPlanoContrSoc1(PlanoConta planoContSoc1) {
		this.planoContrSoc1 = planoContSoc1;
	}

	// Second reference of the pair, in column ID_PLANO_CONTRIB_SOCIAL2.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTRIB_SOCIAL2")
	@DinamycReportMethods(name = "Plano Conta Contrib Social 2")
	@ForeignKey(name = "FK_EMPRESA_FINAN_CONT_SOC2")
	public PlanoConta getPlanoContrSoc2() {
		return planoContrSoc2;
	}

	public void setPlanoContrSoc2(PlanoConta planoContSoc2) {
		this.planoContrSoc2 = planoContSoc2;
	}

	// No fetch attribute, so this and the following PlanoContaGerencial references up to
	// getPlanoGerencialDespCartorio load eagerly whenever the entity is loaded. A query for many
	// rows can therefore issue many extra selects or joins.
	@ManyToOne
	@JoinColumn(name = "id_plano_juros1_ger")
	@DinamycReportMethods(name = "Plano Conta Juros 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_JUROS1_GEREN")
	public PlanoContaGerencial getPlanoContaJuros1Gerencial() {
		return planoContaJuros1Gerencial;
	}

	public void setPlanoContaJuros1Gerencial(PlanoContaGerencial planoContaJuros1Gerencial) {
		this.planoContaJuros1Gerencial = planoContaJuros1Gerencial;
	}

	// The report label keeps its own capitalization. It is a display string read by the report
	// annotation, not a column name.
	@ManyToOne
	@JoinColumn(name = "id_plano_juros2_ger")
	@DinamycReportMethods(name = "PLano Conta Juros 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_JUROS2_GEREN")
	public PlanoContaGerencial getPlanoContaJuros2Gerencial() {
		return planoContaJuros2Gerencial;
	}

	public void setPlanoContaJuros2Gerencial(PlanoContaGerencial planoContaJuros2Gerencial) {
		this.planoContaJuros2Gerencial = planoContaJuros2Gerencial;
	}

	// Eager reference in the lowercase column id_plano_desc1_ger. Column lookup is
	// case-insensitive only if the database treats unquoted names that way.
	@ManyToOne
	@JoinColumn(name = "id_plano_desc1_ger")
	@DinamycReportMethods(name = "Plano Conta Desc 1 Gerencal")
	@ForeignKey(name = "FK_EMPRESA_FINAN_DESC1_GER")
	public PlanoContaGerencial getPlanoContaDesc1Gerencial() {
		return planoContaDesc1Gerencial;
	}

	public void setPlanoContaDesc1Gerencial(PlanoContaGerencial planoContaDesc1Gerencial) {
		this.planoContaDesc1Gerencial = planoContaDesc1Gerencial;
	}

	// Eager and nullable. Setting null clears the column on flush.
	@ManyToOne
	@JoinColumn(name = "id_plano_desc2_ger")
	@DinamycReportMethods(name = "Plano Conta Desc. 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_DESC2_GER")
	public PlanoContaGerencial getPlanoContaDesc2Gerencial() {
		return planoContaDesc2Gerencial;
	}

	public void setPlanoContaDesc2Gerencial(PlanoContaGerencial planoContaDesc2Gerencial) {
		this.planoContaDesc2Gerencial = planoContaDesc2Gerencial;
	}

	// Eager reference for id_plano_at1_ger. Its PlanoConta counterpart getPlanoContaAt1 is lazy.
	@ManyToOne
	@JoinColumn(name = "id_plano_at1_ger")
	@DinamycReportMethods(name = "Plano Conta At 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_AT1_GER")
	public PlanoContaGerencial getPlanoContaAt1Gerencial() {
		return planoContaAt1Gerencial;
	}

	public void setPlanoContaAt1Gerencial(PlanoContaGerencial planoContaAt1Gerencial) {
		this.planoContaAt1Gerencial = planoContaAt1Gerencial;
	}

	// Second managerial reference of the pair, with its own foreign key.
	@ManyToOne
	@JoinColumn(name = "id_plano_at2_ger")
	@DinamycReportMethods(name = "Plano Conta At 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_AT2_GER")
	public PlanoContaGerencial getPlanoContaAt2Gerencial() {
		return planoContaAt2Gerencial;
	}

	public void setPlanoContaAt2Gerencial(PlanoContaGerencial planoContaAt2Gerencial) {
		this.planoContaAt2Gerencial = planoContaAt2Gerencial;
	}

	// Eager reference for id_plano_multa1_ger.
	@ManyToOne
	@JoinColumn(name = "id_plano_multa1_ger")
	@DinamycReportMethods(name = "Plano Conta Multa 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA1_GER")
	public PlanoContaGerencial getPlanoContaMulta1Gerencial() {
		return planoContaMulta1Gerencial;
	}

	public void setPlanoContaMulta1Gerencial(PlanoContaGerencial planoContaMulta1Gerencial) {
		this.planoContaMulta1Gerencial = planoContaMulta1Gerencial;
	}

	// Eager reference for id_plano_multa2_ger, independent of the first.
	@ManyToOne
	@JoinColumn(name = "id_plano_multa2_ger")
	@DinamycReportMethods(name = "Plano Conta Multa 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA2_GER")
	public PlanoContaGerencial getPlanoContaMulta2Gerencial() {
		return planoContaMulta2Gerencial;
	}

	public void setPlanoContaMulta2Gerencial(PlanoContaGerencial planoContaMulta2Gerencial) {
		this.planoContaMulta2Gerencial = planoContaMulta2Gerencial;
	}

	// The foreign key name ends in _G instead of _GER. Any rename must keep it unique within the
	// schema.
	@ManyToOne
	@JoinColumn(name = "id_plano_desp_ban1_ger")
	@DinamycReportMethods(name = "Plano Conta Desp. Banc. 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_BAN1_G")
	public PlanoContaGerencial getPlanoContaDespBan1Gerencial() {
		return planoContaDespBan1Gerencial;
	}

	public void setPlanoContaDespBan1Gerencial(PlanoContaGerencial planoContaDespBan1Gerencial) {
		this.planoContaDespBan1Gerencial = planoContaDespBan1Gerencial;
	}

	// Eager reference for id_plano_desp_ban2_ger.
	@ManyToOne
	@JoinColumn(name = "id_plano_desp_ban2_ger")
	@DinamycReportMethods(name = "Plano Conta Desp. Banc. 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_BAN2_G")
	public PlanoContaGerencial getPlanoContaDespBan2Gerencial() {
		return planoContaDespBan2Gerencial;
	}

	public void setPlanoContaDespBan2Gerencial(PlanoContaGerencial planoContaDespBan2Gerencial) {
		this.planoContaDespBan2Gerencial = planoContaDespBan2Gerencial;
	}

	// The setter parameter name differs from the property, but the value is stored directly.
	@ManyToOne
	@JoinColumn(name = "id_plano_pis1_ger")
	@DinamycReportMethods(name = "Plano Conta Pis 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_PIS1_GER")
	public PlanoContaGerencial getPlanoPis1Gerencial() {
		return planoPis1Gerencial;
	}

	public void setPlanoPis1Gerencial(PlanoContaGerencial planoPisCofinsContrSoc1Gerencial) {
		this.planoPis1Gerencial = planoPisCofinsContrSoc1Gerencial;
	}

	// Eager reference for id_plano_pis2_ger.
	@ManyToOne
	@JoinColumn(name = "id_plano_pis2_ger")
	@DinamycReportMethods(name = "Plano Conta Pis 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_PIS2_GER")
	public PlanoContaGerencial getPlanoPis2Gerencial() {
		return planoPis2Gerencial;
	}

	public void setPlanoPis2Gerencial(PlanoContaGerencial planoPisCofinsContrSoc2Gerencial) {
		this.planoPis2Gerencial = planoPisCofinsContrSoc2Gerencial;
	}

	// The property uses the CONFINS spelling, while the column and foreign key use COFINS. JPQL
	// must use planoConfins1Gerencial.
	@ManyToOne
	@JoinColumn(name = "id_plano_cofins1_ger")
	@DinamycReportMethods(name = "Plano Conta Cofins 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_COFINS1_GER")
	public PlanoContaGerencial getPlanoConfins1Gerencial() {
		return planoConfins1Gerencial;
	}

	public void setPlanoConfins1Gerencial(PlanoContaGerencial planoCofins1Gerencial) {
		this.planoConfins1Gerencial = planoCofins1Gerencial;
	}

	// Eager reference for id_plano_cofins2_ger, reached in JPQL as planoConfins2Gerencial.
	@ManyToOne
	@JoinColumn(name = "id_plano_cofins2_ger")
	@DinamycReportMethods(name = "Plano Conta Cofins 2 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_COFINS2_GER")
	public PlanoContaGerencial getPlanoConfins2Gerencial() {
		return planoConfins2Gerencial;
	}

	public void setPlanoConfins2Gerencial(PlanoContaGerencial planoCofins2Gerencial) {
		this.planoConfins2Gerencial = planoCofins2Gerencial;
	}

	// Eager reference for id_plano_cont_soc1_ger.
	@ManyToOne
	@JoinColumn(name = "id_plano_cont_soc1_ger")
	@DinamycReportMethods(name = "Plano Conta Social 1 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_CONT_SOC1_G")
	public PlanoContaGerencial getPlanoContrSoc1Gerencial() {
		return planoContrSoc1Gerencial;
	}

	public void setPlanoContrSoc1Gerencial(PlanoContaGerencial planoContSoc1Gerencial) {
		this.planoContrSoc1Gerencial = planoContSoc1Gerencial;
	}

	// Eager reference for id_plano_cont_soc2_ger. Its report label carries no 2 suffix.
	@ManyToOne
	@JoinColumn(name = "id_plano_cont_soc2_ger")
	@DinamycReportMethods(name = "Plano Conta Contr. Soc.")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_CONT_SOC2_G")
	public PlanoContaGerencial getPlanoContrSoc2Gerencial() {
		return planoContrSoc2Gerencial;
	}

	public void setPlanoContrSoc2Gerencial(PlanoContaGerencial planoContSoc2Gerencial) {
		this.planoContrSoc2Gerencial = planoContSoc2Gerencial;
	}

	// Standalone managerial reference with no PlanoConta counterpart in this class. It loads
	// eagerly.
	@ManyToOne
	@JoinColumn(name = "id_plano_gnre_ger")
	@DinamycReportMethods(name = "Plano Conta GNRE Gerencial")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_GNRE_GER")
	public PlanoContaGerencial getPlanoGNRE() {
		return planoGNRE;
	}

	public void setPlanoGNRE(PlanoContaGerencial planoGNRE) {
		this.planoGNRE = planoGNRE;
	}

	// Eager by default, so the company loads with every instance. The finder paths
	// empresa.pessoa.nome and empresa.identificador require Empresa to expose pessoa with nome and
	// identificador, and renaming those breaks the searches configured here.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"), @QueryFieldFinder(field = "empresa.identificador", name = "Id. Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMPRESA_FINANC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Pointing two instances at the same Empresa violates UNQ1_EMPRESA_FINANCEIRA when the second
	// one is flushed.
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Lazy PlanoConta for the paid side. The received side has its own column in
	// getPcMultaEmbutidaRec.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_MULTA_EMBUTIDOS_PAG")
	@DinamycReportMethods(name = "Plano Conta Multa Embutida Pag.")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA_EMB_P")
	public PlanoConta getPcMultaEmbutidaPag() {
		return pcMultaEmbutidaPag;
	}

	public void setPcMultaEmbutidaPag(PlanoConta pcMultaEmbutidaPag) {
		this.pcMultaEmbutidaPag = pcMultaEmbutidaPag;
	}

	// Lazy reference for ID_PLANO_MULTA_EMBUTIDOS_REC. Its managerial counterpart is
	// getPlanoGerencialMultaEmbutidaRec.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_MULTA_EMBUTIDOS_REC")
	@DinamycReportMethods(name = "Plano Conta Multa Embutida Rec")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_MULTA_EMB_R")
	public PlanoConta getPcMultaEmbutidaRec() {
		return pcMultaEmbutidaRec;
	}

	public void setPcMultaEmbutidaRec(PlanoConta pcMultaEmbutidaRec) {
		this.pcMultaEmbutidaRec = pcMultaEmbutidaRec;
	}

	// Lazy reference for ID_PLANO_JUROS_EMBUTIDOS_PAG. Its managerial counterpart is
	// getPlanoGerencialJurosEmbutidosPag.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_JUROS_EMBUTIDOS_PAG")
	@DinamycReportMethods(name = "Plano Conta Juros Embutidos Pag.")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_JUROS_EMB_P")
	public PlanoConta getPcJurosEmbutidoPag() {
		return pcJurosEmbutidoPag;
	}

	public void setPcJurosEmbutidoPag(PlanoConta pcJurosEmbutidoPag) {
		this.pcJurosEmbutidoPag = pcJurosEmbutidoPag;
	}

	// Lazy reference for ID_PLANO_JUROS_EMBUTIDOS_REC.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_JUROS_EMBUTIDOS_REC")
	@DinamycReportMethods(name = "Plano Conta Juros Embutido")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_JUROS_EMB_R")
	public PlanoConta getPcJurosEmbutidoRec() {
		return pcJurosEmbutidoRec;
	}

	public void setPcJurosEmbutidoRec(PlanoConta pcJurosEmbutidoRec) {
		this.pcJurosEmbutidoRec = pcJurosEmbutidoRec;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ANTECIP_PAG")
	@DinamycReportMethods(name = "Plano Conta Atencipação")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_ANTECI_PAG")
	public PlanoConta getPcAntecipacaoRec() {
		return pcAntecipacaoRec;
	}

	public void setPcAntecipacaoRec(PlanoConta pcAntecipacaoRec) {
		this.pcAntecipacaoRec = pcAntecipacaoRec;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ANTECIP_REC")
	@DinamycReportMethods(name = "Plano Conta Antecipação")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_ANTECI_REC")
	public PlanoConta getPcAntecipacaoPag() {
		return pcAntecipacaoPag;
	}

	public void setPcAntecipacaoPag(PlanoConta pcAntencipacaoPag) {
		this.pcAntecipacaoPag = pcAntencipacaoPag;
	}

	// Lazy reference for ID_PLANO_DESC_EMBUTIDOS_REC. It is declared before its Pag twin, which
	// maps to a different column.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_DESC_EMBUTIDOS_REC")
	@DinamycReportMethods(name = "Plano Conta Desc. Embutido Rec.")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESC_EMB_R")
	public PlanoConta getPcDescEmbutidoRec() {
		return pcDescEmbutidoRec;
	}

	public void setPcDescEmbutidoRec(PlanoConta pcDescEmbutidoRec) {
		this.pcDescEmbutidoRec = pcDescEmbutidoRec;
	}

	// Lazy reference for ID_PLANO_DESC_EMBUTIDOS_PAG.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_DESC_EMBUTIDOS_PAG")
	@DinamycReportMethods(name = "Plano Conta Desc. Embutidos Pag.")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESC_EMB_P")
	public PlanoConta getPcDescEmbutidoPag() {
		return pcDescEmbutidoPag;
	}

	public void setPcDescEmbutidoPag(PlanoConta pcDescEmbutidoPag) {
		this.pcDescEmbutidoPag = pcDescEmbutidoPag;
	}

	// Lazy reference, and its foreign key uses the shorter FK_EMP_FINAN prefix. The managerial
	// counterpart is getPlanoAbatimentoRecebimentoGerencial.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_ABATIMENTOS_RECEBIDOS")
	@DinamycReportMethods(name = "Plano Conta Abatimentos Recebidos")
	@ForeignKey(name = "FK_EMP_FINAN_ABAT_REC")
	public PlanoConta getPcAbatimentosRecebidos() {
		return pcAbatimentosRecebidos;
	}

	public void setPcAbatimentosRecebidos(PlanoConta pcAbatimentosRecebidos) {
		this.pcAbatimentosRecebidos = pcAbatimentosRecebidos;
	}

	// Lazy reference for ID_PLANO_ABATIMENTOS_PAGO. The managerial counterpart is
	// getPlanoAbatimentoPagamentoGerencial.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_ABATIMENTOS_PAGO")
	@DinamycReportMethods(name = "Plano Conta Abatimentos Pagos")
	@ForeignKey(name = "FK_EMP_FINAN_ABAT_PAG")
	public PlanoConta getPcAbatimentosPagos() {
		return pcAbatimentosPagos;
	}

	public void setPcAbatimentosPagos(PlanoConta pcAbatimentosPagos) {
		this.pcAbatimentosPagos = pcAbatimentosPagos;
	}

	// Lazy reference for ID_PLANO_IOF_RECEBIDO. The managerial counterpart is
	// getPlanoIOFRecebimentoGerencial.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_IOF_RECEBIDO")
	@DinamycReportMethods(name = "Plano Conta IOF Recebido")
	@ForeignKey(name = "FK_EMP_FINAN_IOF_REC")
	public PlanoConta getPcIOFRecebidos() {
		return pcIOFRecebidos;
	}

	public void setPcIOFRecebidos(PlanoConta pcIOFRecebidos) {
		this.pcIOFRecebidos = pcIOFRecebidos;
	}

	// Lazy reference for ID_PLANO_IOF_PAGO.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_IOF_PAGO")
	@DinamycReportMethods(name = "Plano Conta IOF Pago")
	@ForeignKey(name = "FK_EMP_FINAN_IOF_PAG")
	public PlanoConta getPcIOFPagos() {
		return pcIOFPagos;
	}

	public void setPcIOFPagos(PlanoConta pcIOFPagos) {
		this.pcIOFPagos = pcIOFPagos;
	}

	// With no fetch attribute, this and the next three managerial references load eagerly, unlike
	// their lazy PlanoConta counterparts above.
	@ManyToOne
	@JoinColumn(name = "ID_PC_GEREN_ABAT_PAGAMENTO")
	@DinamycReportMethods(name = "Plano Conta Abatimento Pagamento Gerenc.")
	@ForeignKey(name = "FK_EMP_FINAN_ABAT_PAG_GEN")
	public PlanoContaGerencial getPlanoAbatimentoPagamentoGerencial() {
		return planoAbatimentoPagamentoGerencial;
	}

	public void setPlanoAbatimentoPagamentoGerencial(PlanoContaGerencial planoAbatimentoPagamentoGerencial) {
		this.planoAbatimentoPagamentoGerencial = planoAbatimentoPagamentoGerencial;
	}

	// Eager reference for ID_PC_GEREN_ABAT_RECEBIMENTO.
	@ManyToOne
	@JoinColumn(name = "ID_PC_GEREN_ABAT_RECEBIMENTO")
	@DinamycReportMethods(name = "Plano Conta Abatimento Recebimento Gerenc.")
	@ForeignKey(name = "FK_EMP_FINAN_ABAT_REC_GEN")
	public PlanoContaGerencial getPlanoAbatimentoRecebimentoGerencial() {
		return planoAbatimentoRecebimentoGerencial;
	}

	public void setPlanoAbatimentoRecebimentoGerencial(PlanoContaGerencial planoAbatimentoRecebimentoGerencial) {
		this.planoAbatimentoRecebimentoGerencial = planoAbatimentoRecebimentoGerencial;
	}

	// Eager reference for ID_PC_GEREN_IOF_PAGAMENTO.
	@ManyToOne
	@JoinColumn(name = "ID_PC_GEREN_IOF_PAGAMENTO")
	@DinamycReportMethods(name = "Plano Conta IOF Pagamento Gerenc.")
	@ForeignKey(name = "FK_EMP_FINAN_IOF_PAG_GEN")
	public PlanoContaGerencial getPlanoIOFPagamentoGerencial() {
		return planoIOFPagamentoGerencial;
	}

	public void setPlanoIOFPagamentoGerencial(PlanoContaGerencial planoIOFPagamentoGerencial) {
		this.planoIOFPagamentoGerencial = planoIOFPagamentoGerencial;
	}

	// Eager reference for ID_PC_GEREN_IOF_RECEBIMENTO.
	@ManyToOne
	@JoinColumn(name = "ID_PC_GEREN_IOF_RECEBIMENTO")
	@DinamycReportMethods(name = "Plano Conta IOF Recebimento Gerenc.")
	@ForeignKey(name = "FK_EMP_FINAN_IOF_REC_GEN")
	public PlanoContaGerencial getPlanoIOFRecebimentoGerencial() {
		return planoIOFRecebimentoGerencial;
	}

	public void setPlanoIOFRecebimentoGerencial(PlanoContaGerencial planoIOFRecebimentoGerencial) {
		this.planoIOFRecebimentoGerencial = planoIOFRecebimentoGerencial;
	}

	// Stored through the join table EMP_FINANCEIRO_CONTA_VALOR instead of a column on this table.
	// With LAZY fetch and FetchMode.SELECT, the list loads by a separate select the first time it
	// is accessed, so that first access needs an open session. Duplicates in the list produce
	// duplicate join rows.
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "EMP_FINANCEIRO_CONTA_VALOR", joinColumns = { @JoinColumn(name = "ID_EMP_FINANCEIRO") }, inverseJoinColumns = { @JoinColumn(name = "ID_CONTA_VALORES") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Conta Valores")
	@ForeignKey(name = "FK_EMP_FINAN_CONT_VRL_EMP_FIN", inverseName = "FK_EMP_FINAN_CONT_VRL_CON_VAL")
	public List<ContaValores> getContaValores() {
		return contaValores;
	}

	// Stores the caller's list reference as is, so later changes to that list by the caller show
	// up here.
	public void setContaValores(List<ContaValores> contaValores) {
		this.contaValores = contaValores;
	}

	// Plain nullable column defaulting to 0 on new instances. The meaning of each code is decided
	// by the code that reads it.
	@Column(name = "forma_antecipacao")
	@DinamycReportMethods(name = "Forma de Antecipacao")
	public Short getFormaAntecipacaoTitulo() {
		return formaAntecipacaoTitulo;
	}

	public void setFormaAntecipacaoTitulo(Short formaAntecipacaoTitulo) {
		this.formaAntecipacaoTitulo = formaAntecipacaoTitulo;
	}

	// Uses String.valueOf(Object), so an unsaved instance prints "null" and a saved one prints
	// only its number, such as "42".
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	// instanceof returns false for null and accepts subclasses, including Hibernate proxies. Ids
	// are read through the getter so a proxy answers correctly. Two unsaved instances both have
	// null ids, and EqualsBuilder treats null against null as equal, so they compare equal.
	public boolean equals(Object other) {
		if (!(other instanceof EmpresaFinanceiro))
			return false;
		EmpresaFinanceiro castOther = (EmpresaFinanceiro) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Consistent with equals because only the id is hashed. With HashCodeBuilder's defaults of 17
	// and 37, a null id gives 17*37 = 629 and id 5 gives 629 + 5 = 634. An instance put in a
	// HashSet before persist therefore sits in the wrong bucket once the id is assigned.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// The no-argument constructor is also the one JPA uses to create instances on load, and the
	// provider then overwrites these defaults with the row's values.
	public EmpresaFinanceiro() {
		this.contaValores = new ArrayList<>();
		alterarLancGerGeradoMentor = (short) 0;
	}

	// @Transient keeps this getter out of the mapping. Without it, property access would treat it
	// as a persistent property named chavePrimaria and expect a matching column.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	// Nullable column. New instances start at 0 from the constructor, not from the database.
	@Column(name = "alterar_lanc_ger_gerado_mentor")
	@DinamycReportMethods(name = "Alterar Lanc. Gerencial Gerado Mentor")
	public Short getAlterarLancGerGeradoMentor() {
		return alterarLancGerGeradoMentor;
	}

	public void setAlterarLancGerGeradoMentor(Short alterarLancGerGeradoMentor) {
		this.alterarLancGerGeradoMentor = alterarLancGerGeradoMentor;
	}

	// No targetEntity is given, so the provider infers PlanoConta from the return type. This
	// reference and the ones after it are lazy.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_despesa_cartorio")
	@DinamycReportMethods(name = "Plano conta Despesa Cartorio")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_CARTO")
	public PlanoConta getPlanoDespesaCartorio() {
		return planoDespesaCartorio;
	}

	public void setPlanoDespesaCartorio(PlanoConta planoCartorio) {
		this.planoDespesaCartorio = planoCartorio;
	}

	// Lazy, unlike the earlier managerial references. Reading it after the session closes can
	// fail.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GERENCIAL_DESP_CARTORI")
	@DinamycReportMethods(name = "Plano Conta Gerecial Desp. Cartorio")
	@ForeignKey(name = "FK_EMPRESA_FINAN_PC_DESP_CART_G")
	public PlanoContaGerencial getPlanoGerencialDespCartorio() {
		return planoGerencialDespCartorio;
	}

	public void setPlanoGerencialDespCartorio(PlanoContaGerencial planoGerencialDespCartorio) {
		this.planoGerencialDespCartorio = planoGerencialDespCartorio;
	}

	// Lazy managerial counterpart of getPcJurosEmbutidoPag, in its own column.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_JUROS_EMB_PAG")
	@DinamycReportMethods(name = "Plano Conta Gerecial Juros Embutidos Pagos")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_JUROS_EMB_PAG")
	public PlanoContaGerencial getPlanoGerencialJurosEmbutidosPag() {
		return planoGerencialJurosEmbutidosPag;
	}

	public void setPlanoGerencialJurosEmbutidosPag(PlanoContaGerencial planoJurosEmbutidosPag) {
		this.planoGerencialJurosEmbutidosPag = planoJurosEmbutidosPag;
	}

	// Lazy reference for ID_PLANO_GER_JUROS_EMB_REC.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_JUROS_EMB_REC")
	@DinamycReportMethods(name = "Plano Conta Gerecial Juros Embutidos Recebidos")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_JUROS_EMB_REC")
	public PlanoContaGerencial getPlanoGerencialJurosEmbutidosRec() {
		return planoGerencialJurosEmbutidosRec;
	}

	public void setPlanoGerencialJurosEmbutidosRec(PlanoContaGerencial planoJurosEmbutidosRec) {
		this.planoGerencialJurosEmbutidosRec = planoJurosEmbutidosRec;
	}

	// Lazy reference for ID_PLANO_GER_MULTA_EMB_PAG.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_MULTA_EMB_PAG")
	@DinamycReportMethods(name = "Plano Conta Gerecial Multa Embutida Paga")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_MULTA_EMB_PAG")
	public PlanoContaGerencial getPlanoGerencialMultaEmbutidaPag() {
		return planoGerencialMultaEmbutidaPag;
	}

	public void setPlanoGerencialMultaEmbutidaPag(PlanoContaGerencial planoMultaEmbutidaPag) {
		this.planoGerencialMultaEmbutidaPag = planoMultaEmbutidaPag;
	}

	// Lazy reference for ID_PLANO_GER_MULTA_EMB_REC.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_MULTA_EMB_REC")
	@DinamycReportMethods(name = "Plano Conta Gerecial Multa Embutida Recebida")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_MULTA_EMB_REC")
	public PlanoContaGerencial getPlanoGerencialMultaEmbutidaRec() {
		return planoGerencialMultaEmbutidaRec;
	}

	public void setPlanoGerencialMultaEmbutidaRec(PlanoContaGerencial planoMultaEmbutidaRec) {
		this.planoGerencialMultaEmbutidaRec = planoMultaEmbutidaRec;
	}

	// Lazy managerial reference with no PlanoConta counterpart in this class. The same holds for
	// the next three.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_DESCONTO_NAO_DEST")
	@DinamycReportMethods(name = "Plano Conta Gerecial Desconto Nao Destacado")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_DESC_NAO_DEST")
	public PlanoContaGerencial getPlanoGerencialDescontoNaoDest() {
		return planoGerencialDescontoNaoDest;
	}

	public void setPlanoGerencialDescontoNaoDest(PlanoContaGerencial planoGerencialDescontoNaoDest) {
		this.planoGerencialDescontoNaoDest = planoGerencialDescontoNaoDest;
	}

	// Lazy reference for ID_PLANO_GER_FRETE_NAO_DEST.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_FRETE_NAO_DEST")
	@DinamycReportMethods(name = "Plano Conta Gerecial Frete Nao Destacado")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_FRET_NAO_DEST")
	public PlanoContaGerencial getPlanoGerencialFreteNaoDest() {
		return planoGerencialFreteNaoDest;
	}

	public void setPlanoGerencialFreteNaoDest(PlanoContaGerencial planoGerencialFreteNaoDest) {
		this.planoGerencialFreteNaoDest = planoGerencialFreteNaoDest;
	}

	// Lazy reference for ID_PLANO_GER_SEGURO_NAO_DEST.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_SEGURO_NAO_DEST")
	@DinamycReportMethods(name = "Plano Conta Gerecial Seguro Nao Destacado")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_SEG_NAO_DEST")
	public PlanoContaGerencial getPlanoGerencialSeguroNaoDest() {
		return planoGerencialSeguroNaoDest;
	}

	public void setPlanoGerencialSeguroNaoDest(PlanoContaGerencial planoGerencialSeguroNaoDest) {
		this.planoGerencialSeguroNaoDest = planoGerencialSeguroNaoDest;
	}

	// Lazy reference for ID_PLANO_GER_DESP_ACES_NAO_DEST. Its foreign key name shortens the column
	// name.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_DESP_ACES_NAO_DEST")
	@DinamycReportMethods(name = "Plano Conta Gerecial Desp. Acessoria Nao Destacado")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_DESP_NAO_DEST")
	public PlanoContaGerencial getPlanoGerencialDespAcessNaoDest() {
		return planoGerencialDespAcessNaoDest;
	}

	public void setPlanoGerencialDespAcessNaoDest(PlanoContaGerencial planoGerencialDespAcessNaoDest) {
		this.planoGerencialDespAcessNaoDest = planoGerencialDespAcessNaoDest;
	}

	// Lazy PlanoConta reference for ID_PLANO_DESP_BAN_EMBUTIDOS_PAG. Its managerial counterpart is
	// getPlanoGerencialDespBanEmbutidosPag.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_DESP_BAN_EMBUTIDOS_PAG")
	@DinamycReportMethods(name = "Plano Conta Despesa Bancaria Embutido Paga")
	@ForeignKey(name = "FK_EMP_FIN_PL_DESP_BAN_EMB_PAG")
	public PlanoConta getPcDespBanEmbutidoPag() {
		return pcDespBanEmbutidoPag;
	}

	public void setPcDespBanEmbutidoPag(PlanoConta pcDespBanEmbutidoPag) {
		this.pcDespBanEmbutidoPag = pcDespBanEmbutidoPag;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_DESP_BAN_EMBUTIDOS_REC")
	@DinamycReportMethods(name = "Plano Conta Juros Embutido Recebido")
	@ForeignKey(name = "FK_EMP_FIN_PL_DESP_BAN_EMB_REC")
	public PlanoConta getPcDespBanEmbutidoRec() {
		return pcDespBanEmbutidoRec;
	}

	public void setPcDespBanEmbutidoRec(PlanoConta pcDespBanEmbutidoRec) {
		this.pcDespBanEmbutidoRec = pcDespBanEmbutidoRec;
	}

	// Lazy managerial reference for ID_PLANO_GER_DESP_BAN_EMB_PAG.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_DESP_BAN_EMB_PAG")
	@DinamycReportMethods(name = "Plano Conta Gerecial Despesa Bancarias Embutidos Paga")
	@ForeignKey(name = "FK_EMP_FIN_GER_DESP_BAN_EMB_PAG")
	public PlanoContaGerencial getPlanoGerencialDespBanEmbutidosPag() {
		return planoGerencialDespBanEmbutidosPag;
	}

	public void setPlanoGerencialDespBanEmbutidosPag(PlanoContaGerencial planoGerencialDespBanEmbutidosPag) {
		this.planoGerencialDespBanEmbutidosPag = planoGerencialDespBanEmbutidosPag;
	}

	// Lazy managerial reference for ID_PLANO_GER_DESP_BAN_EMB_REC.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_DESP_BAN_EMB_REC")
	@DinamycReportMethods(name = "Plano Conta Gerecial Despesa Bancarias Embutidos Recebida")
	@ForeignKey(name = "FK_EMP_FIN_GER_DESP_BAN_EMB_REC")
	public PlanoContaGerencial getPlanoGerencialDespBanEmbutidosRec() {
		return planoGerencialDespBanEmbutidosRec;
	}

	public void setPlanoGerencialDespBanEmbutidosRec(PlanoContaGerencial planoGerencialDespBanEmbutidosRec) {
		this.planoGerencialDespBanEmbutidosRec = planoGerencialDespBanEmbutidosRec;
	}

	// The only CentroCusto reference here. It is lazy and nullable, so callers must expect null.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO_LIQUID")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_EMPRESA_FINANCEIRA_CEN_CUST")
	public CentroCusto getCentroCustoLiquidacao() {
		return centroCustoLiquidacao;
	}

	public void setCentroCustoLiquidacao(CentroCusto centroCustoLiquidacao) {
		this.centroCustoLiquidacao = centroCustoLiquidacao;
	}

	// Lazy managerial reference with no PlanoConta counterpart. It sits next to the
	// formaAntecipacaoTitulo setting but is stored independently of it.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GER_TITULO_ANTECIPADO")
	@DinamycReportMethods(name = "Plano Conta Gerecial Titulo Antecipado")
	@ForeignKey(name = "FK_EMP_FIN_PL_GER_TITULO_ANTECI")
	public PlanoContaGerencial getPlanoGerencialTituloAntecipado() {
		return planoGerencialTituloAntecipado;
	}

	public void setPlanoGerencialTituloAntecipado(PlanoContaGerencial planoGerencialTituloAntecipado) {
		this.planoGerencialTituloAntecipado = planoGerencialTituloAntecipado;
	}

	// Lazy managerial counterpart of getPcVrAdicionalPago. The column name uses mixed case, which
	// matters only if the database compares quoted names by case.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_gerencial_vr_Add_pago")
	@DinamycReportMethods(name = "Plano Conta Gerencial Valor Add Pago")
	@ForeignKey(name = "fk_emp_fin_pc_ger_vr_add")
	public PlanoContaGerencial getPlanoGerencialVrAdicionalPago() {
		return planoGerencialVrAdicionalPago;
	}

	public void setPlanoGerencialVrAdicionalPago(PlanoContaGerencial planoGerencialVrAdicionalPago) {
		this.planoGerencialVrAdicionalPago = planoGerencialVrAdicionalPago;
	}

	// Lazy PlanoConta reference for id_pc_contabil_vr_add_pago.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_contabil_vr_add_pago")
	@DinamycReportMethods(name = "Pc Contabil Valor Add Pago")
	@ForeignKey(name = "FK_EMP_FIN_PC_CONT_VR_ADD_PAGO")
	public PlanoConta getPcVrAdicionalPago() {
		return pcVrAdicionalPago;
	}

	public void setPcVrAdicionalPago(PlanoConta pcVrAdicionalPago) {
		this.pcVrAdicionalPago = pcVrAdicionalPago;
	}

	// Lazy managerial counterpart of getPcVrAdicionalRecebido.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_gerencial_vr_add_rec")
	@DinamycReportMethods(name = "Plano Gerencial Vr add Recebido")
	@ForeignKey(name = "fk_pc_gerencial_vr_add_rec")
	public PlanoContaGerencial getPlanoGerencialVrAdicionalRecebido() {
		return planoGerencialVrAdicionalRecebido;
	}

	public void setPlanoGerencialVrAdicionalRecebido(PlanoContaGerencial planoGerencialVrAdicionalRecebido) {
		this.planoGerencialVrAdicionalRecebido = planoGerencialVrAdicionalRecebido;
	}

	// Lazy PlanoConta reference for id_pc_vr_add_recebido.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_vr_add_recebido")
	@DinamycReportMethods(name = "Pc Contabil Valor Add Rec")
	@ForeignKey(name = "FK_EMP_FIN_PC_CONT_VR_ADD_REC")
	public PlanoConta getPcVrAdicionalRecebido() {
		return pcVrAdicionalRecebido;
	}

	public void setPcVrAdicionalRecebido(PlanoConta pcVrAdicionalRecebido) {
		this.pcVrAdicionalRecebido = pcVrAdicionalRecebido;
	}

	// Lazy PlanoConta reference. Its managerial counterpart is getPlanoGerencialIRPag, declared
	// last in the class.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_vr_ir_pag")
	@DinamycReportMethods(name = "Pc Contabil IR Pag")
	@ForeignKey(name = "FK_EMP_FIN_PC_CONT_VR_IR_pag")
	public PlanoConta getPlanoContaIRPag() {
		return planoContaIRPag;
	}

	public void setPlanoContaIRPag(PlanoConta planoContaIRPag) {
		this.planoContaIRPag = planoContaIRPag;
	}

	// Lazy PlanoConta reference for id_pc_vr_ir_rec. Its managerial counterpart is
	// getPlanoGerencialIRRec.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_vr_ir_rec")
	@DinamycReportMethods(name = "Pc Contabil IR Rec")
	@ForeignKey(name = "FK_EMP_FIN_PC_CONT_VR_IR_rec")
	public PlanoConta getPlanoContaIRRec() {
		return planoContaIRRec;
	}

	public void setPlanoContaIRRec(PlanoConta planoContaIRRec) {
		this.planoContaIRRec = planoContaIRRec;
	}

	// Lazy managerial reference for id_pc_gerencial_vr_ir_rec.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_gerencial_vr_ir_rec")
	@DinamycReportMethods(name = "Plano Gerencial Vr IR Recebimento")
	@ForeignKey(name = "fk_pc_gerencial_vr_IR_rec")
	public PlanoContaGerencial getPlanoGerencialIRRec() {
		return planoGerencialIRRec;
	}

	public void setPlanoGerencialIRRec(PlanoContaGerencial planoGerencialIRRec) {
		this.planoGerencialIRRec = planoGerencialIRRec;
	}

	// Lazy managerial reference for id_pc_gerencial_vr_ir_pag. Like every reference here, it stays
	// null until set.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_gerencial_vr_ir_pag")
	@DinamycReportMethods(name = "Plano Gerencial Vr IR Pag")
	@ForeignKey(name = "fk_pc_gerencial_vr_IR_pag")
	public PlanoContaGerencial getPlanoGerencialIRPag() {
		return planoGerencialIRPag;
	}

	public void setPlanoGerencialIRPag(PlanoContaGerencial planoGerencialIRPag) {
		this.planoGerencialIRPag = planoGerencialIRPag;
	}
}
