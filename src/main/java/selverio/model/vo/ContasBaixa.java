/*
 * A JPA entity mapped to the contas_baixa table. It holds a generated identifier plus a large set
 * of many-to-one links to PlanoConta, PlanoContaGerencial and CentroCusto rows, each stored in its
 * own foreign-key column. The mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through these getter and setter pairs rather than through the fields.
 * Many kinds of amount appear as a matching trio sharing a suffix, such as Juros, Multa or Pis,
 * and some split further into Pag and Rec variants. equals and hashCode depend only on the
 * identifier, which stays null until the entity is persisted.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "contas_baixa")
@DinamycReportClass(name = "Contas Baixa")
public class ContasBaixa implements Serializable {

	/**
	 * The primary key. It is null for a new instance until the persistence provider assigns it,
	 * and equals and hashCode read it through its getter.
	 */
	private Long identificador;
	/**
	 * These fields hold PlanoConta references. They carry no annotations themselves because the
	 * mapping is declared on the getters below. JoinColumn and ManyToOne default to nullable and
	 * optional, so any of them may be null both in memory and in its column.
	 */
	private PlanoConta planoConta;
	private PlanoConta planoContaJuros;
	private PlanoConta planoContaAt;
	private PlanoConta planoContaMulta;
	private PlanoConta planoContaPis;
	private PlanoConta planoContaCofins;
	private PlanoConta planoContaIR;
	private PlanoConta planoContaContrSoc;
	private PlanoConta planoContaAntecipacao;
	private PlanoConta planoContaJurosEmb;
	private PlanoConta planoContaMultaEmb;
	private PlanoConta planoContaDescontosEmb;
	private PlanoConta planoContaDesc;
	private PlanoConta planoContaAbatimento;
	private PlanoConta planoContaIofPag;
	private PlanoConta planoContaIofRec;	
	private PlanoConta planoContaDespBancPag;
	private PlanoConta planoContaDespBancRec;
	private PlanoConta planoContaCartorio;
	private PlanoConta planoContaValorAdd;

	/**
	 * These fields hold PlanoContaGerencial references. Each one has its own join column and named
	 * foreign key on its getter, and each may be null.
	 */
	private PlanoContaGerencial planoContaGerencialJuros;
	private PlanoContaGerencial planoContaGerencialAt;
	private PlanoContaGerencial planoContaGerencialMulta;
	private PlanoContaGerencial planoContaGerencialPis;
	private PlanoContaGerencial planoContaGerencialCofins;
	private PlanoContaGerencial planoContaGerencialIR;
	private PlanoContaGerencial planoContaGerencialContrSoc;
	private PlanoContaGerencial planoContaGerencialDesc;	
	private PlanoContaGerencial planoContaGerencialAbatimento;
	private PlanoContaGerencial planoContaGerencialDespBancPag;
	private PlanoContaGerencial planoContaGerencialDespBancRec;
	private PlanoContaGerencial planoContaGerencialIofPag;
	private PlanoContaGerencial planoContaGerencialIofRec;
	private PlanoContaGerencial planoContaGerencialCartorio;
	private PlanoContaGerencial planoContaGerencialFaltaPagamento;
	private PlanoContaGerencial planoContaGerencialVrAdd;

	/**
	 * These fields hold CentroCusto references. Several cover both paid and received variants of
	 * an amount with one cost center; for example, centroCustoDespBanc pairs with the Pag and Rec
	 * account fields.
	 */
	private CentroCusto centroCustoJuros;
	private CentroCusto centroCustoDesc;
	private CentroCusto centroCustoAt;
	private CentroCusto centroCustoDespBanc;
	private CentroCusto centroCustoMulta;
	private CentroCusto centroCustoPis;
	private CentroCusto centroCustoCofins;
	private CentroCusto centroCustoIR;
	private CentroCusto centroCustoContrSoc;
	private CentroCusto centroCustoIof;
	private CentroCusto centroCustoAbatimento;
	private CentroCusto centroCustoCartorio;
	private CentroCusto centroCustoFaltaPagamento;
	private CentroCusto centroCustoVrAdicional;
	/**
	 * This block mixes all three referenced types. Field order in the class has no effect on the
	 * mapping, because each column is bound by its getter's annotations.
	 */
	private PlanoConta planoContaAtualMonRecebida;
	private PlanoConta planoContaAtualMonPaga;
	private PlanoConta planoContaDespBancCnabPag;
	private PlanoConta planoContaDespBancCnabRec;
	private PlanoConta planoContaCartorioPag;
	private PlanoConta planoContaCartorioRec;
	private PlanoConta planoContaTaxaCartao;
	private PlanoContaGerencial planoContaGerencialTaxaCartao;
	private CentroCusto centroCustoTaxaCartao;
	private PlanoContaGerencial planoContaGerencialAtualMonPaga;
	private PlanoContaGerencial planoContaGerencialAtualMonRecebida;
	private PlanoContaGerencial planoContaGerencialCartorioPag;
	private PlanoContaGerencial planoContaGerencialCartorioRec;

	
	/**
	 * The value comes from the generator named "sequence", which is declared on the next lines
	 * against the database sequence GEN_CONTAS_BAIXA. With GenerationType.AUTO the provider picks
	 * the actual strategy. The value is typically assigned on persist or at flush, so code that
	 * reads it right after building a new instance sees null.
	 */
	@Id
	@Column(name = "ID_CONTAS_BAIXA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTAS_BAIXA")
	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// A null result means the row has not been saved yet. equals then treats this instance as
		// distinct from every other instance.
		return identificador;
	}

	/**
	 * Setting this by hand on a new instance makes the provider treat it as already holding a key.
	 * It also changes the result of hashCode for any collection that already contains the
	 * instance.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the first of the lazy many-to-one mappings, and they all follow the same form. The
	 * JoinColumn names the foreign-key column in contas_baixa. Hibernate's ForeignKey annotation
	 * sets the constraint name used when Hibernate generates the schema. The report annotation
	 * gives the label for the getter.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA") 	
	@DinamycReportMethods(name = "Plano de Conta")
	@ForeignKey(name = "FK_contas_baixa_pc")
	public PlanoConta getPlanoConta() {
		// Because the association is lazy, Hibernate may return an uninitialized proxy here.
		// Reading anything other than its identifier after the session has closed can throw
		// LazyInitializationException.
		return planoConta;
	}

	/**
	 * This only replaces the in-memory reference. While the entity is managed, the ID_PLANO_CONTA
	 * column is updated at the next flush, and passing null clears the column.
	 */
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * This is the accounting account for Juros. The PlanoContaGerencial and CentroCusto
	 * counterparts are mapped further down by getPlanoContaGerencialJuros and getCentroCustoJuros,
	 * each with its own column.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_JUROS")
	@DinamycReportMethods(name = "Plano de Conta Juros")
	@ForeignKey(name = "FK_contas_baixa_pc_juros")
	public PlanoConta getPlanoContaJuros() {
		return planoContaJuros;
	}

	public void setPlanoContaJuros(PlanoConta planoContaJuros) {
		this.planoContaJuros = planoContaJuros;
	}

	/**
	 * This is the Desc account. Its managerial and cost-center counterparts are
	 * getPlanoContaGerencialDesc and getCentroCustoDesc.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESC")
	@DinamycReportMethods(name = "Plano de Conta Desc.")
	@ForeignKey(name = "FK_contas_baixa_pc_desc")
	public PlanoConta getPlanoContaDesc() {
		return planoContaDesc;
	}

	public void setPlanoContaDesc(PlanoConta planoContaDesc) {
		this.planoContaDesc = planoContaDesc;
	}

	/**
	 * This is the At account, paired with getPlanoContaGerencialAt and getCentroCustoAt. The
	 * AtualMon fields near the end of the class are separate mappings with their own columns.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_AT")
	@DinamycReportMethods(name = "Plano de Conta At.")
	@ForeignKey(name = "FK_contas_baixa_pc_at")
	public PlanoConta getPlanoContaAt() {
		return planoContaAt;
	}

	public void setPlanoContaAt(PlanoConta planoContaAt) {
		this.planoContaAt = planoContaAt;
	}

	/**
	 * This is the Multa account, paired with getPlanoContaGerencialMulta and getCentroCustoMulta.
	 * The MultaEmb account maps to a different column, ID_PLANO_CONTA_MULTA_EMB.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_MULTA")
	@DinamycReportMethods(name = "Plano de Conta Multa")
	@ForeignKey(name = "FK_contas_baixa_pc_multa")
	public PlanoConta getPlanoContaMulta() {
		return planoContaMulta;
	}

	public void setPlanoContaMulta(PlanoConta planoContaMulta) {
		this.planoContaMulta = planoContaMulta;
	}

	/**
	 * This is the Pis account. It shares its suffix with getPlanoContaGerencialPis and
	 * getCentroCustoPis.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS")
	@DinamycReportMethods(name = "Plano de Conta PIS")
	@ForeignKey(name = "FK_contas_baixa_pc_pis")
	public PlanoConta getPlanoContaPis() {
		return planoContaPis;
	}

	public void setPlanoContaPis(PlanoConta planoContaPis) {
		this.planoContaPis = planoContaPis;
	}

	/**
	 * This is the Cofins account, paired with getPlanoContaGerencialCofins and
	 * getCentroCustoCofins.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS")
	@DinamycReportMethods(name = "Plano de Conta ")
	@ForeignKey(name = "FK_contas_baixa_pc_cofins")
	public PlanoConta getPlanoContaCofins() {
		return planoContaCofins;
	}

	public void setPlanoContaCofins(PlanoConta planoContaCofins) {
		this.planoContaCofins = planoContaCofins;
	}

	/**
	 * This is the ContrSoc account, stored in ID_PLANO_CONTA_CONTR_SOC. Its counterparts are
	 * getPlanoContaGerencialContrSoc and getCentroCustoContrSoc.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTR_SOC")
	@DinamycReportMethods(name = "Plano de Conta Contrato Soc.")
	@ForeignKey(name = "FK_contas_baixa_pc_cont_soc")
	public PlanoConta getPlanoContaContrSoc() {
		return planoContaContrSoc;
	}

	public void setPlanoContaContrSoc(PlanoConta planoContaContrSoc) {
		this.planoContaContrSoc = planoContaContrSoc;
	}

	/**
	 * This is the first PlanoContaGerencial link, and its column points at a different table than
	 * the PlanoConta links. Setting a managerial account does not set the matching PlanoConta
	 * field, so each side must be assigned on its own.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_JUROS")
	@DinamycReportMethods(name = "PLano de Conta Ger. Juros")
	@ForeignKey(name = "FK_contas_baixa_pc_g_jur")
	public PlanoContaGerencial getPlanoContaGerencialJuros() {
		return planoContaGerencialJuros;
	}

	public void setPlanoContaGerencialJuros(PlanoContaGerencial planoContaGerencialJuros) {
		this.planoContaGerencialJuros = planoContaGerencialJuros;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_DESC")
	@DinamycReportMethods(name = "Plano de Conta Ger. Desc.")
	@ForeignKey(name = "FK_contas_baixa_pc_g_desc")
	public PlanoContaGerencial getPlanoContaGerencialDesc() {
		return planoContaGerencialDesc;
	}

	public void setPlanoContaGerencialDesc(PlanoContaGerencial planoContaGerencialDesc) {
		this.planoContaGerencialDesc = planoContaGerencialDesc;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_AT")
	@DinamycReportMethods(name = "Plano de Conta Ger. At.")
	@ForeignKey(name = "FK_contas_baixa_pc_g_at")
	public PlanoContaGerencial getPlanoContaGerencialAt() {
		return planoContaGerencialAt;
	}

	public void setPlanoContaGerencialAt(PlanoContaGerencial planoContaGerencialAt) {
		this.planoContaGerencialAt = planoContaGerencialAt;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_MULTA")
	@DinamycReportMethods(name = "Plano de Conta Ger. Multa")
	@ForeignKey(name = "FK_contas_baixa_pc_g_multa")
	public PlanoContaGerencial getPlanoContaGerencialMulta() {
		return planoContaGerencialMulta;
	}

	public void setPlanoContaGerencialMulta(PlanoContaGerencial planoContaGerencialMulta) {
		this.planoContaGerencialMulta = planoContaGerencialMulta;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_PIS")
	@DinamycReportMethods(name = "Plano de Conta Ger. Pis")
	@ForeignKey(name = "FK_contas_baixa_pc_g_pis")
	public PlanoContaGerencial getPlanoContaGerencialPis() {
		return planoContaGerencialPis;
	}

	public void setPlanoContaGerencialPis(PlanoContaGerencial planoContaGerencialPis) {
		this.planoContaGerencialPis = planoContaGerencialPis;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_COFINS")
	@DinamycReportMethods(name = "Plano de Conta Ger. Cofins")
	@ForeignKey(name = "FK_contas_baixa_pc_g_cofins")
	public PlanoContaGerencial getPlanoContaGerencialCofins() {
		return planoContaGerencialCofins;
	}

	public void setPlanoContaGerencialCofins(PlanoContaGerencial planoContaGerencialCofins) {
		this.planoContaGerencialCofins = planoContaGerencialCofins;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_CONTR_SOC")
	@DinamycReportMethods(name = "Plano de Conta Ger. Contr. Soc.")
	@ForeignKey(name = "FK_contas_baixa_pc_g_c_soc")
	public PlanoContaGerencial getPlanoContaGerencialContrSoc() {
		return planoContaGerencialContrSoc;
	}

	public void setPlanoContaGerencialContrSoc(PlanoContaGerencial planoContaGerencialContrSoc) {
		this.planoContaGerencialContrSoc = planoContaGerencialContrSoc;
	}

	/**
	 * This is the first CentroCusto link. As with the other references, the cost center is
	 * independent of the Juros accounts, and any combination of set and null values can be stored.
	 */
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_JUROS")
	@DinamycReportMethods(name = "Centro de Custo Juros")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_juros")
	public CentroCusto getCentroCustoJuros() {
		return centroCustoJuros;
	}

	public void setCentroCustoJuros(CentroCusto centroCustoJuros) {
		this.centroCustoJuros = centroCustoJuros;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_DESC")
	@DinamycReportMethods(name = "Centro de Custo Desc.")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_desc")
	public CentroCusto getCentroCustoDesc() {
		return centroCustoDesc;
	}

	public void setCentroCustoDesc(CentroCusto centroCustoDesc) {
		this.centroCustoDesc = centroCustoDesc;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_AT")
	@DinamycReportMethods(name = "Centro de Custo At.")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_at")
	public CentroCusto getCentroCustoAt() {
		return centroCustoAt;
	}

	public void setCentroCustoAt(CentroCusto centroCustoAt) {
		this.centroCustoAt = centroCustoAt;
	}

	/**
	 * One cost center is shared by bank expenses. The accounts split into Pag and Rec variants in
	 * getPlanoContaDespBancPag, getPlanoContaDespBancRec and their PlanoContaGerencial
	 * counterparts.
	 */
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_DESP_BANC")
	@DinamycReportMethods(name = "Centro de Custo Desp. Banc.")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_des_b")
	public CentroCusto getCentroCustoDespBanc() {
		return centroCustoDespBanc;
	}

	public void setCentroCustoDespBanc(CentroCusto centroCustoDespBanc) {
		this.centroCustoDespBanc = centroCustoDespBanc;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_MULTA")
	@DinamycReportMethods(name = "Centro de Custo Multa")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_multa")
	public CentroCusto getCentroCustoMulta() {
		return centroCustoMulta;
	}

	public void setCentroCustoMulta(CentroCusto centroCustoMulta) {
		this.centroCustoMulta = centroCustoMulta;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_PIS")
	@DinamycReportMethods(name = "Centro de Custo Pis")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_pis")
	public CentroCusto getCentroCustoPis() {
		return centroCustoPis;
	}

	public void setCentroCustoPis(CentroCusto centroCustoPis) {
		this.centroCustoPis = centroCustoPis;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_COFINS")
	@DinamycReportMethods(name = "Centro de Custo Cofins")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_cofins")
	public CentroCusto getCentroCustoCofins() {
		return centroCustoCofins;
	}

	public void setCentroCustoCofins(CentroCusto centroCustoCofins) {
		this.centroCustoCofins = centroCustoCofins;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_CONTR_SOC")
	@DinamycReportMethods(name = "Centro de Custo Contr. Soc.")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_cont_s")
	public CentroCusto getCentroCustoContrSoc() {
		return centroCustoContrSoc;
	}

	public void setCentroCustoContrSoc(CentroCusto centroCustoContrSoc) {
		this.centroCustoContrSoc = centroCustoContrSoc;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test returns false for null, so equals(null) is false without a separate
		// check. A Hibernate proxy of this entity is a subclass, so it passes the test.
		if (!(other instanceof ContasBaixa))
			return false;
		// The comparison reads the identifier through getIdentificador rather than the field. A
		// proxy can therefore answer with its key even when its own fields were never populated.
		ContasBaixa castOther = (ContasBaixa) other;
		// Two instances are equal when they are the same instance or share an assigned identifier,
		// and the other fields are ignored. An instance whose identifier has not been assigned yet,
		// that is, one that has not been persisted, is equal only to itself.
		return this == other || (this.getIdentificador() != null && this.getIdentificador().equals(castOther.getIdentificador()));
	}

	/**
	 * The hash depends only on the identifier, so two instances that are equal by identifier also
	 * share a hash. When an identifier is first assigned, the hash changes, so an instance added
	 * to a HashSet or used as a HashMap key before that point is not found by later lookups.
	 */
	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 for each appended value, then adds the
		// value's own hash. With identifier 5 the result is 17*37+5 = 634. A null identifier gives
		// 17*37 = 629 for every unsaved instance, and those instances are still unequal through
		// equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * This getter has no DinamycReportMethods label. Its column ID_PLANO_CONTA_ANTECIPADO and its
	 * constraint are mapped the same way as the others.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ANTECIPADO") 
	@ForeignKey(name = "FK_contas_baixa_pc_antecip")
	public PlanoConta getPlanoContaAntecipacao() {
		return planoContaAntecipacao;
	}

	public void setPlanoContaAntecipacao(PlanoConta planoContaAntecipacao) {
		this.planoContaAntecipacao = planoContaAntecipacao;
	}

	/**
	 * JurosEmb, MultaEmb and DescontosEmb exist only as PlanoConta links. They have no
	 * PlanoContaGerencial or CentroCusto counterparts in this entity.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_JUROS_EMB")
	@DinamycReportMethods(name = "Plano de Conta Juros Emb.")
	@ForeignKey(name = "FK_contas_baixa_pc_jur_emb")
	public PlanoConta getPlanoContaJurosEmb() {
		return planoContaJurosEmb;
	}

	public void setPlanoContaJurosEmb(PlanoConta planoContaJurosEmb) {
		this.planoContaJurosEmb = planoContaJurosEmb;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_MULTA_EMB")
	@DinamycReportMethods(name = "Plano de Conta Mult. Emb.")
	@ForeignKey(name = "FK_contas_baixa_pc_mul_emb")
	public PlanoConta getPlanoContaMultaEmb() {
		return planoContaMultaEmb;
	}

	public void setPlanoContaMultaEmb(PlanoConta planoContaMultaEmb) {
		this.planoContaMultaEmb = planoContaMultaEmb;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESC_EMB")
	@DinamycReportMethods(name = "Plano de Conta Desc. Emb.")
	@ForeignKey(name = "FK_contas_baixa_pc_desc_emb")	
	public PlanoConta getPlanoContaDescontosEmb() {
		return planoContaDescontosEmb;
	}

	public void setPlanoContaDescontosEmb(PlanoConta planoContaDescontosEmb) {
		this.planoContaDescontosEmb = planoContaDescontosEmb;
	}
	
	/**
	 * This is the paid-side bank expense account. Its received-side partner is
	 * getPlanoContaDespBancRec, and both sides share centroCustoDespBanc.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESP_BANC_pg")
	@DinamycReportMethods(name = "Plano de Conta Desp. Banc. Paga")
	@ForeignKey(name = "FK_contas_baixa_pc_desp_banc_pg")
	public PlanoConta getPlanoContaDespBancPag() {
		return planoContaDespBancPag;
	}

	public void setPlanoContaDespBancPag(PlanoConta planoContaDespBancPag) {
		this.planoContaDespBancPag = planoContaDespBancPag;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESP_BANC_REC")
	@DinamycReportMethods(name = "Plano de Conta Desp. Banc. Recebida")
	@ForeignKey(name = "FK_contas_baixa_pc_d_banc_rec")
	public PlanoConta getPlanoContaDespBancRec() {
		return planoContaDespBancRec;
	}

	public void setPlanoContaDespBancRec(PlanoConta planoContaDespBancRec) {
		this.planoContaDespBancRec = planoContaDespBancRec;
	}

	/**
	 * This managerial account for paid bank expenses is stored in ID_PLANO_CONTA_GER_DESP_BANC_PG,
	 * separate from the received-side column ID_PLANO_CONTA_GER_DESP_BANC_RC.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_DESP_BANC_PG")
	@DinamycReportMethods(name = "Plano de Conta Ger. Desp. Banc. Paga")
	@ForeignKey(name = "FK_contas_baixa_pc_d_banc_pag")
	public PlanoContaGerencial getPlanoContaGerencialDespBancPag() {
		return planoContaGerencialDespBancPag;
	}

	public void setPlanoContaGerencialDespBancPag(PlanoContaGerencial planoContaGerencialDespBancPag) {
		this.planoContaGerencialDespBancPag = planoContaGerencialDespBancPag;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_DESP_BANC_RC")
	@DinamycReportMethods(name = "Plano de Conta Ger. Desp. Banc. Recebidas")
	@ForeignKey(name = "FK_contas_baixa_pc_ger_d_banc_r")
	public PlanoContaGerencial getPlanoContaGerencialDespBancRec() {
		return planoContaGerencialDespBancRec;
	}

	public void setPlanoContaGerencialDespBancRec(PlanoContaGerencial planoContaGerencialDespBancRec) {
		this.planoContaGerencialDespBancRec = planoContaGerencialDespBancRec;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ABATIMENTOS")
	@DinamycReportMethods(name = "Plano de Conta Abatimentos")
	@ForeignKey(name = "FK_contas_baixa_pc_abatimento")
	public PlanoConta getPlanoContaAbatimento() {
		return planoContaAbatimento;
	}

	public void setPlanoContaAbatimento(PlanoConta planoContaAbatimento) {
		this.planoContaAbatimento = planoContaAbatimento;
	}
	
	/**
	 * IOF is split into Pag and Rec for both the PlanoConta and PlanoContaGerencial links. It uses
	 * the single centroCustoIof for both directions.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IOF_PAG")
	@DinamycReportMethods(name = "Plano de Conta IOF Pagamento")
	@ForeignKey(name = "FK_contas_baixa_pc_iof_pag")
	public PlanoConta getPlanoContaIofPag() {
		return planoContaIofPag;
	}

	public void setPlanoContaIofPag(PlanoConta planoContaIofPag) {
		this.planoContaIofPag = planoContaIofPag;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_IOF_REC")
	@DinamycReportMethods(name = "Plano de Conta IOF Recebimento")
	@ForeignKey(name = "FK_contas_baixa_pc_iof_rec")
	public PlanoConta getPlanoContaIofRec() {
		return planoContaIofRec;
	}

	public void setPlanoContaIofRec(PlanoConta planoContaIofRec) {
		this.planoContaIofRec = planoContaIofRec;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_ABATIMENTO")
	@DinamycReportMethods(name = "Plano de Conta Ger. Abatimento")
	@ForeignKey(name = "FK_contas_baixa_pc_ger_abatim")
	public PlanoContaGerencial getPlanoContaGerencialAbatimento() {
		return planoContaGerencialAbatimento;
	}

	public void setPlanoContaGerencialAbatimento(PlanoContaGerencial planoContaGerencialAbatimento) {
		this.planoContaGerencialAbatimento = planoContaGerencialAbatimento;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_IOF_PAG")
	@DinamycReportMethods(name = "Plano de Conta Ger. IOF Pagamento")	
	@ForeignKey(name = "FK_contas_baixa_pc_g_iof_pago")
	public PlanoContaGerencial getPlanoContaGerencialIofPag() {
		return planoContaGerencialIofPag;
	}

	public void setPlanoContaGerencialIofPag(PlanoContaGerencial planoContaGerencialIofPag) {
		this.planoContaGerencialIofPag = planoContaGerencialIofPag;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_IOF_REC")
	@DinamycReportMethods(name = "Plano de Conta Ger. IOF Recebimento")
	@ForeignKey(name = "FK_contas_baixa_pc_ger_iof_r")
	public PlanoContaGerencial getPlanoContaGerencialIofRec() {
		return planoContaGerencialIofRec;
	}

	public void setPlanoContaGerencialIofRec(PlanoContaGerencial planoContaGerencialIofRec) {
		this.planoContaGerencialIofRec = planoContaGerencialIofRec;
	}
	
	/**
	 * This cost center covers both getPlanoContaIofPag and getPlanoContaIofRec along with their
	 * managerial counterparts.
	 */
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_IOF")
	@DinamycReportMethods(name = "Centro de Custo Iof")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_iof")
	public CentroCusto getCentroCustoIof() {
		return centroCustoIof;
	}

	public void setCentroCustoIof(CentroCusto centroCustoIof) {
		this.centroCustoIof = centroCustoIof;
	}
	
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_ABATIMENTO")
	@DinamycReportMethods(name = "Centro de Custo Abatimento")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_abat")
	public CentroCusto getCentroCustoAbatimento() {
		return centroCustoAbatimento;
	}

	public void setCentroCustoAbatimento(CentroCusto centroCustoAbatimento) {
		this.centroCustoAbatimento = centroCustoAbatimento;
	}
	
	/**
	 * ManyToOne has no targetEntity here, so the target type is taken from the getter's return
	 * type, PlanoConta. Changing that return type changes the mapped table.
	 */
	@JoinColumn(name = "id_plano_cc_cartorio")
	@ManyToOne(fetch =  FetchType.LAZY)	
	@DinamycReportMethods(name = "Plano Conta Contabil")
	@ForeignKey(name = "FK_contas_baixa_pc_cartorio")
	public PlanoConta getPlanoContaCartorio() {
		return planoContaCartorio;
	}

	public void setPlanoContaCartorio(PlanoConta planoContaCartorio) {
		this.planoContaCartorio = planoContaCartorio;
	}
	
	/**
	 * The order of the attributes inside the annotation has no effect. This mapping is equivalent
	 * in form to the uppercase-named ones above.
	 */
	@ManyToOne(fetch =  FetchType.LAZY,targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_conta_gerencial_cartorio")
	@DinamycReportMethods(name = "Conta Gerencial Cartorio")
	@ForeignKey(name = "FK_contas_baixa_pc_ger_cart")
	public PlanoContaGerencial getPlanoContaGerencialCartorio() {
		return planoContaGerencialCartorio;
	}

	public void setPlanoContaGerencialCartorio(PlanoContaGerencial planoContaGerencialCartorio) {
		this.planoContaGerencialCartorio = planoContaGerencialCartorio;
	}

	/**
	 * The target is inferred as CentroCusto from the return type. This cost center sits beside
	 * planoContaCartorio and planoContaGerencialCartorio, while the Pag and Rec cartorio accounts
	 * further down have their own columns.
	 */
	@ManyToOne(fetch =  FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo_cartorio")
	@DinamycReportMethods(name = "Centro de Custo Cartorio")
	@ForeignKey(name = "FK_contas_baixa_cent_cus_cart")
	public CentroCusto getCentroCustoCartorio() {
		return centroCustoCartorio;
	}

	public void setCentroCustoCartorio(CentroCusto centroCustoCartorio) {
		this.centroCustoCartorio = centroCustoCartorio;
	}

	/**
	 * FaltaPagamento exists only as a managerial account and a cost center. No PlanoConta field
	 * carries this suffix.
	 */
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_FALTA_PAG")	
	@DinamycReportMethods(name = "Plano Gerencial Falta Pagamento")
	@ForeignKey(name = "FK_CONTAS_BAIXA_GER_FALTA_PAG")
	public PlanoContaGerencial getPlanoContaGerencialFaltaPagamento() {
		return planoContaGerencialFaltaPagamento;
	}

	public void setPlanoContaGerencialFaltaPagamento(PlanoContaGerencial planoContaGerencialFaltaPagamento) {
		this.planoContaGerencialFaltaPagamento = planoContaGerencialFaltaPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo_falta_pag")
	@DinamycReportMethods(name = "Centro de Custo Falta Pagamento")
	@ForeignKey(name = "FK_CONTAS_BAIXA_CC_FALTA_PAG")
	public CentroCusto getCentroCustoFaltaPagamento() {
		return centroCustoFaltaPagamento;
	}

	public void setCentroCustoFaltaPagamento(CentroCusto centroCustoFaltaPagamento) {
		this.centroCustoFaltaPagamento = centroCustoFaltaPagamento;
	}
	
	/**
	 * The additional-value trio uses three different suffixes: ValorAdd here, VrAdd for the
	 * managerial account and VrAdicional for the cost center. Searches for one suffix will miss
	 * the others.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_cc_valor_add")
	@DinamycReportMethods(name = "Plano conta Contabil Valor Adicional")
	@ForeignKey(name = "fk_plano_conta_vlr_add")
	public PlanoConta getPlanoContaValorAdd() {
		return planoContaValorAdd;
	}

	public void setPlanoContaValorAdd(PlanoConta planoContaValorAdd) {
		this.planoContaValorAdd = planoContaValorAdd;
	}

	@JoinColumn(name = "id_conta_ger_vr_add")
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = PlanoContaGerencial.class)
	@DinamycReportMethods(name = "Plano Gerencial Vr Add")
	@ForeignKey(name = "fk_conta_baixa_ger_vr_add")
	public PlanoContaGerencial getPlanoContaGerencialVrAdd() {
		return planoContaGerencialVrAdd;
	}

	public void setPlanoContaGerencialVrAdd(PlanoContaGerencial planoContaGerencialVrAdd) {
		this.planoContaGerencialVrAdd = planoContaGerencialVrAdd;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cc_vr_adicional")
	@DinamycReportMethods(name = "Centro Custo Valor Adicional")
	@ForeignKey(name = "fk_cont_bx_cc_vr_adicional")
	public CentroCusto getCentroCustoVrAdicional() {
		return centroCustoVrAdicional;
	}

	public void setCentroCustoVrAdicional(CentroCusto centroCustoVrAdicional) {
		this.centroCustoVrAdicional = centroCustoVrAdicional;
	}
	
	/**
	 * The IR trio is placed apart from the other tax mappings. Its managerial and cost-center
	 * partners follow directly as getPlanoContaGerencialIR and getCentroCustoIR.
	 */
	@JoinColumn(name = "id_plano_cc_ir")
	@ManyToOne(fetch =  FetchType.LAZY)
	@DinamycReportMethods(name = "Plano Conta Contabil IR")
	@ForeignKey(name = "FK_contas_baixa_pc_ir")
	public PlanoConta getPlanoContaIR() {
		return planoContaIR;
	}

	public void setPlanoContaIR(PlanoConta planoContaIR) {
		this.planoContaIR = planoContaIR;
	}

	@JoinColumn(name = "id_conta_ger_vr_ir")
	@ManyToOne(fetch = FetchType.LAZY,targetEntity = PlanoContaGerencial.class)
	@DinamycReportMethods(name = "Plano Gerencial Vr IR")
	@ForeignKey(name = "fk_conta_baixa_ger_vr_ird")
	public PlanoContaGerencial getPlanoContaGerencialIR() {
		return planoContaGerencialIR;
	}

	public void setPlanoContaGerencialIR(PlanoContaGerencial planoContaGerencialIR) {
		this.planoContaGerencialIR = planoContaGerencialIR;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo_ir")
	@DinamycReportMethods(name = "Centro de Custo IR")
	@ForeignKey(name = "FK_CONTAS_BAIXA_CEN_CUSTO_IR")
	public CentroCusto getCentroCustoIR() {
		return centroCustoIR;
	}

	public void setCentroCustoIR(CentroCusto centroCustoIR) {
		this.centroCustoIR = centroCustoIR;
	}
	

	/**
	 * The AtualMon accounts come in received and paid variants. The managerial partners are mapped
	 * near the end of the class, and there is no AtualMon cost center.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_ATUAL_MON_RECEBIDA")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_ATUAL_MON_RE")
	@DinamycReportMethods(name = "Plano Conta Atual Mon Recebida")
	public PlanoConta getPlanoContaAtualMonRecebida() {
		return planoContaAtualMonRecebida;
	}

	public void setPlanoContaAtualMonRecebida(PlanoConta planoContaAtualMonRecebida) {
		this.planoContaAtualMonRecebida = planoContaAtualMonRecebida;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_ATUAL_MON_PAGA")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_ATUAL_MON_PA")
	@DinamycReportMethods(name = "Plano Conta Atual Mon Paga")
	public PlanoConta getPlanoContaAtualMonPaga() {
		return planoContaAtualMonPaga;
	}

	public void setPlanoContaAtualMonPaga(PlanoConta planoContaAtualMonPaga) {
		this.planoContaAtualMonPaga = planoContaAtualMonPaga;
	}

	/**
	 * The CNAB bank expense accounts are stored in their own columns, ID_PC_DESP_BANC_CNAB_PAG and
	 * ID_PC_DESP_BANC_CNAB_REC. They are independent of getPlanoContaDespBancPag and
	 * getPlanoContaDespBancRec, so setting one does not fill the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_DESP_BANC_CNAB_PAG")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_DESP_BANC_2")
	@DinamycReportMethods(name = "Plano Conta Desp Banc Cnab Pag")
	public PlanoConta getPlanoContaDespBancCnabPag() {
		return planoContaDespBancCnabPag;
	}

	public void setPlanoContaDespBancCnabPag(PlanoConta planoContaDespBancCnabPag) {
		this.planoContaDespBancCnabPag = planoContaDespBancCnabPag;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_DESP_BANC_CNAB_REC")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_DESP_BANC_CN")
	@DinamycReportMethods(name = "Plano Conta Desp Banc Cnab Rec")
	public PlanoConta getPlanoContaDespBancCnabRec() {
		return planoContaDespBancCnabRec;
	}

	public void setPlanoContaDespBancCnabRec(PlanoConta planoContaDespBancCnabRec) {
		this.planoContaDespBancCnabRec = planoContaDespBancCnabRec;
	}

	/**
	 * These paid and received cartorio accounts sit alongside the single planoContaCartorio mapped
	 * in id_plano_cc_cartorio. All three can hold different values at the same time.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_CARTORIO_PAG")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_CARTORIO_PAG")
	@DinamycReportMethods(name = "Plano Conta Cartorio Pag")
	public PlanoConta getPlanoContaCartorioPag() {
		return planoContaCartorioPag;
	}

	public void setPlanoContaCartorioPag(PlanoConta planoContaCartorioPag) {
		this.planoContaCartorioPag = planoContaCartorioPag;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_CARTORIO_REC")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_CARTORIO_REC")
	@DinamycReportMethods(name = "Plano Conta Cartorio Rec")
	public PlanoConta getPlanoContaCartorioRec() {
		return planoContaCartorioRec;
	}

	public void setPlanoContaCartorioRec(PlanoConta planoContaCartorioRec) {
		this.planoContaCartorioRec = planoContaCartorioRec;
	}

	/**
	 * TaxaCartao forms a full trio, and all three of its links are declared together here: this
	 * account, getPlanoContaGerencialTaxaCartao and getCentroCustoTaxaCartao.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PC_TAXA_CARTAO")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_TAXA_CARTAO")
	@DinamycReportMethods(name = "Plano Conta Taxa Cartao")
	public PlanoConta getPlanoContaTaxaCartao() {
		return planoContaTaxaCartao;
	}

	public void setPlanoContaTaxaCartao(PlanoConta planoContaTaxaCartao) {
		this.planoContaTaxaCartao = planoContaTaxaCartao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_TAXA_CARTAO")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_GERENCIAL_TA")
	@DinamycReportMethods(name = "Plano Conta Gerencial Taxa Cartao")
	public PlanoContaGerencial getPlanoContaGerencialTaxaCartao() {
		return planoContaGerencialTaxaCartao;
	}

	public void setPlanoContaGerencialTaxaCartao(PlanoContaGerencial planoContaGerencialTaxaCartao) {
		this.planoContaGerencialTaxaCartao = planoContaGerencialTaxaCartao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO_TAXA_CARTAO")
	@ForeignKey(name = "FK_CONTAS_BAIXA_CENTRO_CUSTO_TA")
	@DinamycReportMethods(name = "Centro Custo Taxa Cartao")
	public CentroCusto getCentroCustoTaxaCartao() {
		return centroCustoTaxaCartao;
	}

	public void setCentroCustoTaxaCartao(CentroCusto centroCustoTaxaCartao) {
		this.centroCustoTaxaCartao = centroCustoTaxaCartao;
	}

	/**
	 * These are the managerial counterparts of the AtualMon accounts, paid here and received
	 * below. Each one is independent of the PlanoConta link with the same suffix.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_ATUAL_MON_PAG")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_GERENCIAL_2")
	@DinamycReportMethods(name = "Plano Conta Gerencial Atual Mon Paga")
	public PlanoContaGerencial getPlanoContaGerencialAtualMonPaga() {
		return planoContaGerencialAtualMonPaga;
	}

	public void setPlanoContaGerencialAtualMonPaga(PlanoContaGerencial planoContaGerencialAtualMonPaga) {
		this.planoContaGerencialAtualMonPaga = planoContaGerencialAtualMonPaga;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_ATUAL_MON_REC")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_GERENCIAL_AT")
	@DinamycReportMethods(name = "Plano Conta Gerencial Atual Mon Recebida")
	public PlanoContaGerencial getPlanoContaGerencialAtualMonRecebida() {
		return planoContaGerencialAtualMonRecebida;
	}

	public void setPlanoContaGerencialAtualMonRecebida(PlanoContaGerencial planoContaGerencialAtualMonRecebida) {
		this.planoContaGerencialAtualMonRecebida = planoContaGerencialAtualMonRecebida;
	}

	/**
	 * These are the managerial cartorio accounts split into Pag and Rec. They coexist with
	 * getPlanoContaGerencialCartorio, which is stored in id_conta_gerencial_cartorio.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_CARTORIO_PAG")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_GERENCIAL_3")
	@DinamycReportMethods(name = "Plano Conta Gerencial Cartorio Pag")
	public PlanoContaGerencial getPlanoContaGerencialCartorioPag() {
		return planoContaGerencialCartorioPag;
	}

	public void setPlanoContaGerencialCartorioPag(PlanoContaGerencial planoContaGerencialCartorioPag) {
		this.planoContaGerencialCartorioPag = planoContaGerencialCartorioPag;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_CARTORIO_REC")
	@ForeignKey(name = "FK_CONTAS_BAIXA_PC_GERENCIAL_CA")
	@DinamycReportMethods(name = "Plano Conta Gerencial Cartorio Rec")
	public PlanoContaGerencial getPlanoContaGerencialCartorioRec() {
		return planoContaGerencialCartorioRec;
	}

	/**
	 * This is the last mapped reference. Adding a new one requires a field, a getter carrying the
	 * ManyToOne and JoinColumn annotations, and a matching setter, because with property access
	 * the provider writes through the setter.
	 */
	public void setPlanoContaGerencialCartorioRec(PlanoContaGerencial planoContaGerencialCartorioRec) {
		this.planoContaGerencialCartorioRec = planoContaGerencialCartorioRec;
	}

}
