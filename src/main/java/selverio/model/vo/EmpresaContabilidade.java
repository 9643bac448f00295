/*
 * Maps one EMPRESA_CONTABILIDADE row per Empresa and holds that company's accounting settings. For
 * each tax or payment kind (IRRF, ISS, INSS, PIS, COFINS, the "Folha" group and others) it keeps a
 * Short day value, a Pessoa, a PlanoConta and a PlanoContaGerencial; other fields are single
 * account links and Short option flags. JPA reads the mapping from annotations on the getters, so
 * each getter not marked @Transient is a persistent property, and Hibernate reads and writes it
 * through that getter and its matching setter rather than through the field. Each association is
 * loaded either with the entity or lazily as a proxy, as its getter's fetch setting says. Equality
 * and hashing rest only on identificador, which the database sequence supplies on insert.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_EMPRESA allows at most one settings row per Empresa: a second row
 * for an Empresa that already has one is rejected by the database when the insert is flushed. The
 * QueryClassFinder and DinamycReportClass annotations only carry a display label for the entity;
 * its persistent columns come from the getter annotations further down.
 */
@Entity
@Table(name = "EMPRESA_CONTABILIDADE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_EMPRESA_CONTABILIDADE", columnNames = { "ID_EMPRESA" }) })
@QueryClassFinder(name = "Empresa Contabilidade")
@DinamycReportClass(name = "Empresa Contabilidade")
public class EmpresaContabilidade implements Serializable {

	// Stays null on a new instance until the insert assigns a sequence value; equals and hashCode
	// compare nothing else.
	private Long identificador;
	// Mapped as a NOT NULL column of at most 20 characters, so it must hold a value before the
	// entity is persisted.
	private String crc;
	// Owning side of the one-to-one link: this table holds the ID_EMPRESA foreign key, which the
	// unique constraint keeps distinct across rows.
	private Empresa empresa;
	// Mapped to a column of at most 14 characters; the setter does no length or format check.
	private String cnpjContabilidade;

	// IRRF
	private Short diaIrrf = (short) 0;
	// Each tax block repeats one pattern of four values: a Short day that starts at 0 on a new
	// instance, a Pessoa, a PlanoConta and a PlanoContaGerencial, each mapped by its own getter.
	private Pessoa pessoaIrrf;
	private PlanoConta planoContaIrrf;
	private PlanoContaGerencial planoIrrfGerencial;
	
	// ISS
	private Short diaIss = (short) 0;
	private Pessoa pessoaIss;
	private PlanoConta planoContaIss;
	private PlanoContaGerencial planoIssGerencial;

	// INSS
	private Short diaInss = (short) 0;
	private Pessoa pessoaInss;
	private PlanoConta planoContaInss;
	private PlanoContaGerencial planoInssGerencial;
	
	// PIS
	private Short diaPis = (short) 0;
	private Pessoa pessoaPis;
	private PlanoConta planoContaPis;
	private PlanoContaGerencial planoPisGerencial;
	
	// COFINS
	private Short diaCofins = (short) 0;
	private Pessoa pessoaCofins;
	private PlanoConta planoContaCofins;
	private PlanoContaGerencial planoCofinsGerencial;
	
	// CONTRIB SOCIAL
	private Short diaContribSoc = (short) 0;
	private Pessoa pessoaContribSoc;
	private PlanoConta planoContaContSoc;
	private PlanoContaGerencial planoContSocGerencial;
	
	// OUTROS PAGAMENTOS
	private Short diaOutros = (short) 0;
	private Pessoa pessoaOutros;
	private PlanoConta planoContaOutros;
	private PlanoContaGerencial planoOutrosGerencial;
	
	// LEI 10833 PAGAMENTOS
	private Short diaLei10833 = (short) 0;
	private Pessoa pessoaLei10833;
	private PlanoConta planoContaLei10833;
	private PlanoContaGerencial planoLei10833Gerencial;

	// FUNRURAL
	private Short diaFunrural = (short) 0;
	private Pessoa pessoaFunrural;
	private PlanoConta planoContaFunrural;
	private PlanoContaGerencial planoFunruralGerencial;
	
	// SEST SENAT
	private Short diaSestSenat = (short) 0;
	private Pessoa pessoaSestSenat;
	private PlanoConta planoContaSestSenat;	
	private PlanoContaGerencial planoSestSenatGerencial;
	
	//Devoluçoes
	private PlanoConta planoContaChequeTerceiros;
	private PlanoConta planoContaFaltaPagamento;
	
	//Estoque Duplicata
	private PlanoConta planoContaTransportador;
	private PlanoConta planoContaCliente;
	private PlanoConta planoContaRepresentante;
	private PlanoConta planoContaFornecedor;
	private PlanoConta planoContaInstFinanceira;
	private PlanoConta planoContaEstProprio;
	private PlanoConta planoContaEstTercMeu;
	private PlanoConta planoContaEstTercOutros;

	// Like the other Short option fields, it starts at 0 only on a new instance; a loaded row sets
	// it through the setter from the column, which can be null.
	private Short descartarLiquidoRescisao = (short) 0;
	
	// Adiantamento de Viagem
	private PlanoConta planoContaAdViagem;
	
	// Gerencial counterparts of the cheque and missing-payment accounts declared above.
	private PlanoContaGerencial planoChequeTerceirosGerencial;
	private PlanoContaGerencial planoFaltaPagamentoGerencial;

	private PlanoContaGerencial planoTransfNumerarios;
	private PlanoContaGerencial planoDevGerencial;
	private PlanoContaGerencial planoContaGerAdViagem;

	// General Pessoa in column ID_PESSOA, separate from the per-tax Pessoa fields.
	private Pessoa pessoa;
	// Flag-style Shorts; nothing in this class limits them to particular values, so callers decide
	// what each number means.
	private Short lancMovimentoBancario = (short) 0;
	private Short lancBaixaTitulos = (short) 0;
	private Short lancNotaPropria = (short) 0;
	private Short lancNotaTerceiros = (short) 0;
	private Short alterarLancGeradoMentor = (short)0;
	
	// Plain account links, all fetched eagerly.
	private PlanoConta planoContaMotorisa;
	private PlanoConta planoAntecipFornecedor;
	private PlanoConta planoAntecipCliente;
	
	private Short gerarLancamentosCupons = (short)0; 
	
	// Together with crc and dataValidadeCrc these describe the CRC registration; only crc is
	// mapped as NOT NULL.
	private UnidadeFederativa ufExpedicaoCrc;
	private Date dataValidadeCrc;
	
	//Pagamento ref Folha
	private Short diaIrrfFolha = (short) 0;
	// Every association in this Folha group, and in the GRRF, renegotiation, RAT, Senar and
	// returns blocks below, is mapped LAZY, so loading the entity does not load them.
	private Pessoa pessoaIrrfFolha;
	private PlanoConta planoContaIrrfFolha;
	private PlanoContaGerencial planoIrrfGerencialFolha;
	private Short diaInssFolha = (short) 0;
	private Pessoa pessoaInssFolha;
	private PlanoConta planoContaInssFolha;
	private PlanoContaGerencial planoInssGerencialFolha;
	private Short diaFgtsFolha = (short) 0;
	private Pessoa pessoaFgtsFolha;
	private PlanoConta planoContaFgtsFolha;
	private PlanoContaGerencial planoFgtsGerencialFolha;
	private Short diaDarFolha = (short) 0;
	private Pessoa pessoaDarFolha;
	private PlanoConta planoContaDarfFolha;
	private PlanoContaGerencial planoDarfGerencialFolha;	
	// The GRRF block has a Pessoa and accounts but no day field.
	private Pessoa pessoaGrrf;
	private PlanoConta planoContaGrrf;
	private PlanoContaGerencial planoGrrfGerencial ;
	private Short gerarLancamentosAdiantamentosViagens = (short) 0;
		
	// Separate management accounts for payment and receipt renegotiations, both lazy.
	private PlanoContaGerencial pcGerRenegociacaoPag;
	private PlanoContaGerencial pcGerRenegociacaoRec;
	
	 // RAT and Senar follow the same four-value block pattern as the taxes above, with lazy
	 // associations.
	 private Short diaRAT = (short) 0;
	 private Pessoa pessoaRAT;
	 private PlanoConta planoContaRAT;
	 private PlanoContaGerencial planoGerencialRAT;	
	 
	 private Short diaSenar = (short) 0;
	 private Pessoa pessoaSenar;
	 private PlanoConta planoContaSenar;
	 private PlanoContaGerencial planoGerencialSenar;
	// Return management accounts split by direction, in addition to the single planoDevGerencial.
	private PlanoContaGerencial planoDevGerenPagamento;
	private PlanoContaGerencial planoDevGerenRecebimento;
	// The plain 0 compiles without the (short) cast used elsewhere because Java narrows an int
	// constant that fits in a short before boxing it into Short.
	private Short opcaoGerarTitulos = 0;
	 
	 // Both embutir fields and gerarContabil are Short options that default to 0 on new instances.
	 private Short embutirIpiIcmsOutros = (short) 0;
	 private Short embutirIcmsStIcmsOutros = (short) 0;
	 
	 private Short gerarContabil = (short) 0;
	
	// JPA needs this public no-argument constructor to create instances when loading rows; the
	// field initializers run here, which gives the 0 defaults before any setter is called.
	public EmpresaContabilidade() {
		super();
	}

	// Placing @Id on the getter selects property access for the whole entity. The generator named
	// "sequence" is the SequenceGenerator declared next, so new ids come from
	// GEN_EMPRESA_CONTABILIDADE. The finder annotation exposes the id under the path
	// "identificador", which must match this property name.
	@Id
	@Column(name = "ID_EMPRESA_CONTABILIDADE")
	@GeneratedValue(generator = "sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName = "GEN_EMPRESA_CONTABILIDADE")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// The finder path "crc" matches the property name derived from this getter; renaming the
	// getter without updating the path breaks the lookup.
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "crc", name = "CRC Contador"))
	@Column(name = "CRC_CONTADOR", nullable = false, length = 20)
	@DinamycReportMethods(name = "CRC")
	public String getCrc() {
		return crc;
	}

	// Accepts null without complaint; the NOT NULL column rejects it only when the row is written.
	public void setCrc(String crc) {
		this.crc = crc;
	}

	// Hibernate calls this when it loads or inserts the row. Changing the value also changes the
	// result of equals and hashCode for this instance.
	public void setIdentificador(Long idEmp) {
		identificador = idEmp;
	}

	// Compares only identificador through the getters. Example: two instances with id 5 are equal
	// even if every other field differs. Two unsaved instances with null ids are also equal,
	// because EqualsBuilder treats two nulls as equal. A null or non-EmpresaContabilidade argument
	// fails the instanceof test and gives false; a subclass instance with the same id passes it.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EmpresaContabilidade)) {
			return false;
		}
		EmpresaContabilidade castOther = (EmpresaContabilidade) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Agrees with equals by hashing only identificador. HashCodeBuilder starts at 17 with
	// multiplier 37, so a null id gives 17 * 37 = 629, and id 5 gives 629 +
	// Long.valueOf(5).hashCode() = 634. Because the value follows the id, it changes when an
	// insert assigns identificador.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// @Transient is required: under property access every getter is mapped by default, so without
	// it Hibernate would expect a chavePrimaria column. It returns the same value as
	// getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	// Eager, but FetchMode.SELECT makes Hibernate load the Empresa with its own SELECT instead of
	// joining it. The two finder paths walk empresa.pessoa.nome and empresa.identificador, so they
	// depend on this property name and on Empresa's own property names.
	@OneToOne(targetEntity = Empresa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EMPRESA")
	@Fetch(FetchMode.SELECT)
	@QueryFieldsFinder(fields = 
		{@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"),
		@QueryFieldFinder(field = "empresa.identificador", name = "Id. Empresa")})
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMPRESA_CONT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Pointing this row at an Empresa that already has a settings row breaks the unique constraint
	// on ID_EMPRESA when the change is flushed.
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// A many-to-one link, so several settings rows may share the same PlanoConta. EAGER fetch
	// loads it whenever this entity is loaded. The foreign key name is only used for the
	// constraint in schema generation.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_IRRF")
	@DinamycReportMethods(name = "Plano Conta IRRF")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_IRRF")
	public PlanoConta getPlanoContaIrrf() {
		return planoContaIrrf;
	}

	public void setPlanoContaIrrf(PlanoConta planoContaIrrf) {
		this.planoContaIrrf = planoContaIrrf;
	}
	
	// Same eager PlanoConta mapping as IRRF, on column ID_PLANO_CONTA_INSS.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_INSS")
	@DinamycReportMethods(name = "Plano Conta INSS")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_INSS")
	public PlanoConta getPlanoContaInss() {
		return planoContaInss;
	}

	public void setPlanoContaInss(PlanoConta planoContaInss) {
		this.planoContaInss = planoContaInss;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_ISS")
	@DinamycReportMethods(name = "Plano Conta ISS")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_ISS")
	public PlanoConta getPlanoContaIss() {
		return planoContaIss;
	}

	public void setPlanoContaIss(PlanoConta planoContaIss) {
		this.planoContaIss = planoContaIss;
	}
	
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS")
	@DinamycReportMethods(name = "Plano Conta Pis")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_PIS")
	public PlanoConta getPlanoContaPis() {
		return planoContaPis;
	}

	public void setPlanoContaPis(PlanoConta planoContaPis) {
		this.planoContaPis = planoContaPis;
	}
	
	// The tax accounts from IRRF to COFINS give targetEntity explicitly; it matches the return
	// type, so the mapping is the same as in the getters below that leave it out.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS")
	@DinamycReportMethods(name = "Plano Conta Cofins")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_COFINS")
	public PlanoConta getPlanoContaCofins() {
		return planoContaCofins;
	}

	public void setPlanoContaCofins(PlanoConta planoContaCofins) {
		this.planoContaCofins = planoContaCofins;
	}
	
	// The cheque and missing-payment account columns belong to the returns section of the field
	// list; both load eagerly.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_CHEQUE_TERCEIROS")
	@DinamycReportMethods(name = "Plano Conta Cheque Terceiros")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_CHEQUE_TERC")
	public PlanoConta getPlanoContaChequeTerceiros() {
		return planoContaChequeTerceiros;
	}

	public void setPlanoContaChequeTerceiros(
			PlanoConta planoContaChequeTerceiros) {
		this.planoContaChequeTerceiros = planoContaChequeTerceiros;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_FALTA_PAGAMENTO")
	@DinamycReportMethods(name = "Plano Conta Falta Pagamento")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_FALTA_PAG")
	public PlanoConta getPlanoContaFaltaPagamento() {
		return planoContaFaltaPagamento;
	}

	public void setPlanoContaFaltaPagamento(PlanoConta planoContaFaltaPagamento) {
		this.planoContaFaltaPagamento = planoContaFaltaPagamento;
	}	
	
	// No targetEntity is given here, so JPA takes PlanoConta from the return type; the column name
	// is in lower case, unlike the getters above.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_transportador")
	@DinamycReportMethods(name = "Plano Conta Transportador")
	@ForeignKey(name = "FK_EMPRESA_CONT_TRANSP_PC")
	public PlanoConta getPlanoContaTransportador() {
		return planoContaTransportador;
	}

	public void setPlanoContaTransportador(PlanoConta planoContaTransportador) {
		this.planoContaTransportador = planoContaTransportador;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_cliente")
	@DinamycReportMethods(name = "Plano Conta Cliente")
	@ForeignKey(name = "FK_EMPRESA_CONT_CLIENTE_PC")
	public PlanoConta getPlanoContaCliente() {
		return planoContaCliente;
	}

	public void setPlanoContaCliente(PlanoConta planoContaCliente) {
		this.planoContaCliente = planoContaCliente;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_representante")
	@DinamycReportMethods(name = "Plano Conta Representante")
	@ForeignKey(name = "FK_EMPRESA_CONT_REPRES_PC")
	public PlanoConta getPlanoContaRepresentante() {
		return planoContaRepresentante;
	}

	public void setPlanoContaRepresentante(PlanoConta planoContaRepresentante) {
		this.planoContaRepresentante = planoContaRepresentante;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_fornecedor")
	@DinamycReportMethods(name = "Plano Conta Fornecedor")
	@ForeignKey(name = "FK_EMPRESA_CONT_FORNECEDOR_PC")
	public PlanoConta getPlanoContaFornecedor() {
		return planoContaFornecedor;
	}

	public void setPlanoContaFornecedor(PlanoConta planoContaFornecedor) {
		this.planoContaFornecedor = planoContaFornecedor;
	}
	
	// Last of the eager account links in the stock and duplicata group declared with the fields.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_inst_financeira")
	@DinamycReportMethods(name = "Plano Conta Inst. Financeira")
	@ForeignKey(name = "FK_EMPRESA_CONT_INST_FINANC_PC")
	public PlanoConta getPlanoContaInstFinanceira() {
		return planoContaInstFinanceira;
	}


	public void setPlanoContaInstFinanceira(PlanoConta planoContaInstFinanceira) {
		this.planoContaInstFinanceira = planoContaInstFinanceira;
	}
	
	// Management (PlanoContaGerencial) accounts sit in columns separate from the PlanoConta of the
	// same tax, so each tax can point to one account of each kind.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_irrf_ger")
	@DinamycReportMethods(name = "Plano Conta IRRF Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_IRRF_GERENCIAL")
	public PlanoContaGerencial getPlanoIrrfGerencial() {
		return planoIrrfGerencial;
	}

	public void setPlanoIrrfGerencial(PlanoContaGerencial planoContaIrrfGerencial) {
		this.planoIrrfGerencial = planoContaIrrfGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_inss_ger")
	@DinamycReportMethods(name = "Plano Conta INSS Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_INSS_GERENCIAL")
	public PlanoContaGerencial getPlanoInssGerencial() {
		return planoInssGerencial;
	}
	
	public void setPlanoInssGerencial(PlanoContaGerencial planoContaInssGerencial) {
		this.planoInssGerencial = planoContaInssGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_iss_ger")
	@DinamycReportMethods(name = "Plano Conta ISS Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_ISS_GEREN")
	public PlanoContaGerencial getPlanoIssGerencial() {
		return planoIssGerencial;
	}

	public void setPlanoIssGerencial(PlanoContaGerencial planoContaIssGerencial) {
		this.planoIssGerencial = planoContaIssGerencial;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_pis_ger")
	@DinamycReportMethods(name = "Plano Conta PIS Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_PIS_GEREN")
	public PlanoContaGerencial getPlanoPisGerencial() {
		return planoPisGerencial;
	}

	public void setPlanoPisGerencial(PlanoContaGerencial planoContaPisGerencial) {
		this.planoPisGerencial = planoContaPisGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_cofins_ger")
	@DinamycReportMethods(name = "Plano Conta Cofins Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_COFINS_GEREN")
	public PlanoContaGerencial getPlanoCofinsGerencial() {
		return planoCofinsGerencial;
	}

	public void setPlanoCofinsGerencial(PlanoContaGerencial planoContaCofinsGerencial) {
		this.planoCofinsGerencial = planoContaCofinsGerencial;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_cheque_terceiros_ger")
	@DinamycReportMethods(name = "Plano Conta Cheque Terceiros Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_CHQ_TER_GER")
	public PlanoContaGerencial getPlanoChequeTerceirosGerencial() {
		return planoChequeTerceirosGerencial;
	}

	public void setPlanoChequeTerceirosGerencial(PlanoContaGerencial planoContaChequeTerceirosGerencial) {
		this.planoChequeTerceirosGerencial = planoContaChequeTerceirosGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_falta_pagamento_ger")
	@DinamycReportMethods(name = "Plano Conta Falta Pagamento Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_FALTA_PAG_GE")
	public PlanoContaGerencial getPlanoFaltaPagamentoGerencial() {
		return planoFaltaPagamentoGerencial;
	}

	public void setPlanoFaltaPagamentoGerencial(PlanoContaGerencial planoContaFaltaPagamentoGerencial) {
		this.planoFaltaPagamentoGerencial = planoContaFaltaPagamentoGerencial;
	}

	// The management account used for transfers; only a PlanoContaGerencial, with no PlanoConta
	// counterpart in this class.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_transf_numerarios")
	@DinamycReportMethods(name = "Plano Conta Transf. Numerários")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_TRANSF")
	public PlanoContaGerencial getPlanoTransfNumerarios() {
		return planoTransfNumerarios;
	}

	public void setPlanoTransfNumerarios(PlanoContaGerencial planoTransfNumerarios) {
		this.planoTransfNumerarios = planoTransfNumerarios;
	}

	
	// Per-tax Pessoa links, eager, each with its own foreign key column; several settings rows may
	// refer to the same Pessoa.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_irrf")
	@DinamycReportMethods(name = "Pessoa IRRF")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_IRRF")
	public Pessoa getPessoaIrrf() {
		return pessoaIrrf;
	}

	public void setPessoaIrrf(Pessoa pessoaIrrf) {
		this.pessoaIrrf = pessoaIrrf;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_inss")
	@DinamycReportMethods(name = "Pessoa INSS")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_INSS")
	public Pessoa getPessoaInss() {
		return pessoaInss;
	}
	
	public void setPessoaInss(Pessoa pessoaInss) {
		this.pessoaInss = pessoaInss;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_iss")
	@DinamycReportMethods(name = "Pessoa ISS")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_ISS")
	public Pessoa getPessoaIss() {
		return pessoaIss;
	}
	
	public void setPessoaIss(Pessoa pessoaIss) {
		this.pessoaIss = pessoaIss;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_pis")
	@DinamycReportMethods(name = "Pessoa Pis")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_PIS")
	public Pessoa getPessoaPis() {
		return pessoaPis;
	}

	public void setPessoaPis(Pessoa pessoaPis) {
		this.pessoaPis = pessoaPis;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_cofins")
	@DinamycReportMethods(name = "Pessoa Cofins")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_COFINS")
	public Pessoa getPessoaCofins() {
		return pessoaCofins;
	}

	public void setPessoaCofins(Pessoa pessoaCofins) {
		this.pessoaCofins = pessoaCofins;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_contr_soc")
	@DinamycReportMethods(name = "Pessoa Contrib. Soc.")
	@ForeignKey(name = "FK_EMPRESA_CONT_PES_CONT_SOC")
	public Pessoa getPessoaContribSoc() {
		return pessoaContribSoc;
	}

	public void setPessoaContribSoc(Pessoa pessoaContribSoc) {
		this.pessoaContribSoc = pessoaContribSoc;
	}
	
	// Management account for the social contribution; its PlanoConta partner is mapped by
	// getPlanoContaContSoc below.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_cont_soc_gerencial")
	@DinamycReportMethods(name = "Plano Conta Contrib. Soc. Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_GER_CONT_SOC")
	public PlanoContaGerencial getPlanoContSocGerencial() {
		return planoContSocGerencial;
	}
	
	public void setPlanoContSocGerencial(PlanoContaGerencial planoContSocGerencial) {
		this.planoContSocGerencial = planoContSocGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_outros_gerencial")
	@DinamycReportMethods(name = "Plano Conta Outros Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_GER_OUTROS")
	public PlanoContaGerencial getPlanoOutrosGerencial() {
		return planoOutrosGerencial;
	}
	
	public void setPlanoOutrosGerencial(PlanoContaGerencial planoOutrosGerencial) {
		this.planoOutrosGerencial = planoOutrosGerencial;
	}
	
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_cont_soc")
	@DinamycReportMethods(name = "Plano Conta Contrib. Soc.")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_CONT_SOC")
	public PlanoConta getPlanoContaContSoc() {
		return planoContaContSoc;
	}

	public void setPlanoContaContSoc(PlanoConta planoContaContSoc) {
		this.planoContaContSoc = planoContaContSoc;
	}
	

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_outros")
	@DinamycReportMethods(name = "Plano Conta Outros")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_OUTROS")
	public PlanoConta getPlanoContaOutros() {
		return planoContaOutros;
	}

	public void setPlanoContaOutros(PlanoConta planoContaOutros) {
		this.planoContaOutros = planoContaOutros;
	}
	
	// Mapped and persisted like the other Pessoa links, but this getter carries no
	// DinamycReportMethods label.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_outros")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_OUTROS")
	public Pessoa getPessoaOutros() {
		return pessoaOutros; 
	}
	
	public void setPessoaOutros(Pessoa pessoaOutros) {
		this.pessoaOutros = pessoaOutros;
	}
	
	// Its setter comes after getPessoa; order in the class does not matter, because property
	// access pairs getter and setter by name.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_lei10833")
	@DinamycReportMethods(name = "Pessoa Lei 10833")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_LEI10833")
	public Pessoa getPessoaLei10833() {
		return pessoaLei10833; 
	}

	// Eager link to the general Pessoa held in ID_PESSOA.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setPessoaLei10833(Pessoa pessoaLei10833) {
		this.pessoaLei10833 = pessoaLei10833;
	}
	
	// Like getPessoaOutros, this mapped getter has no DinamycReportMethods label.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_lei10833")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_LEI10833")
	public PlanoConta getPlanoContaLei10833() {
		return planoContaLei10833;
	}

	public void setPlanoContaLei10833(PlanoConta planoContaLei10833) {
		this.planoContaLei10833 = planoContaLei10833;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_funrural")
	@DinamycReportMethods(name = "Plano de Conta Funrural")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_FUNRURAL")
	public PlanoConta getPlanoContaFunrural() {
		return planoContaFunrural;
	}

	public void setPlanoContaFunrural(PlanoConta planoContaFunrural) {
		this.planoContaFunrural = planoContaFunrural;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_ger_funrural")
	@DinamycReportMethods(name = "Plano de Conta Funrural Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_GER_FUNRURAL")
	public PlanoContaGerencial getPlanoFunruralGerencial() {
		return planoFunruralGerencial;
	}

	public void setPlanoFunruralGerencial(PlanoContaGerencial planoFunruralGerencial) {
		this.planoFunruralGerencial = planoFunruralGerencial;
	}
	
	// The matching getter appears further down; the property maps to column id_pc_ger_lei10833.
	public void setPlanoLei10833Gerencial(PlanoContaGerencial planoLei10833Gerencial) {
		this.planoLei10833Gerencial = planoLei10833Gerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pessoa_funrural")
	@DinamycReportMethods(name = "Pessoa Funrural")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_FUNRURAL")
	public Pessoa getPessoaFunrural() {
		return pessoaFunrural;
	}

	public void setPessoaFunrural(Pessoa pessoaFunrural) {
		this.pessoaFunrural = pessoaFunrural;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_ger_lei10833")
	@DinamycReportMethods(name = "Plano Conta Lei 10833 Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_GER_LEI10833")
	public PlanoContaGerencial getPlanoLei10833Gerencial() {
		return planoLei10833Gerencial;
	}

	
	// This and the other lanc flags are plain Short columns with no constraint in the mapping, so
	// a null column loads as a null Short and replaces the 0 default.
	@Column(name = "lanc_movimento_bancario")
	@DinamycReportMethods(name = "Lancamento Mov. Bancário")
	public Short getLancMovimentoBancario() {
		return lancMovimentoBancario;
	}

	public void setLancMovimentoBancario(Short lancMovimentoBancario) {
		this.lancMovimentoBancario = lancMovimentoBancario;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PC_DEVOLUCAO_GER")
	@DinamycReportMethods(name = "Plano Conta Geren. Devolução")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_DEVOLUCAO_GE")
	public PlanoContaGerencial getPlanoDevGerencial() {
		return planoDevGerencial;
	}

	public void setPlanoDevGerencial(PlanoContaGerencial planoDevGerencial) {
		this.planoDevGerencial = planoDevGerencial;
	}
	
	@Column(name = "lanc_baixa_titulos")
	@DinamycReportMethods(name = "Lançamento Baixa Títulos")
	public Short getLancBaixaTitulos() {
		return lancBaixaTitulos;
	}

	public void setLancBaixaTitulos(Short lancBaixaTitulos) {
		this.lancBaixaTitulos = lancBaixaTitulos;
	}

	@Column(name = "lanc_nota_propria")
	@DinamycReportMethods(name = "Lançameno Nota Própria")
	public Short getLancNotaPropria() {
		return lancNotaPropria;
	}

	public void setLancNotaPropria(Short lancNotaPropria) {
		this.lancNotaPropria = lancNotaPropria;
	}

	@Column(name = "lanc_nota_terceiros")
	@DinamycReportMethods(name = "Lançamento Nota Terceiros")
	public Short getLancNotaTerceiros() {
		return lancNotaTerceiros;
	}

	public void setLancNotaTerceiros(Short lancNotaTerceiros) {
		this.lancNotaTerceiros = lancNotaTerceiros;
	}

	// Day values are stored as given: no range check is made here, so null, 0, negative or large
	// numbers all reach the column.
	@Column(name = "dia_irrf")
	@DinamycReportMethods(name = "Dia IRRF")
	public Short getDiaIrrf() {
		return diaIrrf;
	}

	public void setDiaIrrf(Short diaIrrf) {
		this.diaIrrf = diaIrrf;
	}

	@Column(name = "dia_inss")
	@DinamycReportMethods(name = "Dia INSS")
	public Short getDiaInss() {
		return diaInss;
	}

	public void setDiaInss(Short diaInss) {
		this.diaInss = diaInss;
	}
	
	@Column(name = "dia_iss")
	@DinamycReportMethods(name = "Dia ISS")
	public Short getDiaIss() {
		return diaIss;
	}

	public void setDiaIss(Short diaIss) {
		this.diaIss = diaIss;
	}
	
	@Column(name = "dia_pis")
	@DinamycReportMethods(name = "Dia Pis")
	public Short getDiaPis() {
		return diaPis;
	}

	public void setDiaPis(Short diaPis) {
		this.diaPis = diaPis;
	}
	
	@Column(name = "dia_cofins")
	@DinamycReportMethods(name = "Dia Cofins")
	public Short getDiaCofins() {
		return diaCofins;
	}

	public void setDiaCofins(Short diaCofins) {
		this.diaCofins = diaCofins;
	}
	
	@Column(name = "dia_contrib_soc")
	@DinamycReportMethods(name = "Dia Contrib. Soc.")
	public Short getDiaContribSoc() {
		return diaContribSoc;
	}

	public void setDiaContribSoc(Short diaContribSoc) {
		this.diaContribSoc = diaContribSoc;
	}

	@Column(name = "dia_outros")
	@DinamycReportMethods(name = "Dia Outros")
	public Short getDiaOutros() {
		return diaOutros;
	}

	public void setDiaOutros(Short diaOutros) {
		this.diaOutros = diaOutros;
	}
	
	@Column(name = "dia_lei10833")
	@DinamycReportMethods(name = "Dia Lei 10833")
	public Short getDiaLei10833() {
		return diaLei10833;
	}

	public void setDiaLei10833(Short diaLei10833) {
		this.diaLei10833 = diaLei10833;
	}

	@Column(name = "dia_funrural")
	@DinamycReportMethods(name = "Dia Funrural")
	public Short getDiaFunrural() {
		return diaFunrural;
	}

	public void setDiaFunrural(Short diaFunrural) {
		this.diaFunrural = diaFunrural;
	}

	// The column name id_pc_est_terc_proprio differs from the property name; HQL and finder paths
	// use planoContaEstProprio, while SQL uses the column.
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name = "id_pc_est_terc_proprio")
	@DinamycReportMethods(name = "Plano Conta Est. Ter. Próprio")
	@ForeignKey(name = "FK_EMPRESA_CONT_EST_TER_PROP")
	public PlanoConta getPlanoContaEstProprio() {
		return planoContaEstProprio;
	}
	
	public void setPlanoContaEstProprio(PlanoConta planoContaEstProprio) {
		this.planoContaEstProprio = planoContaEstProprio;
	}
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name = "id_pc_est_terc_meu")
	@DinamycReportMethods(name = "Plano Conta Est. Terc. Meu")
	@ForeignKey(name = "FK_EMPRESA_CONT_EST_TER_MEU")
	public PlanoConta getPlanoContaEstTercMeu() {
		return planoContaEstTercMeu;
	}

	public void setPlanoContaEstTercMeu(PlanoConta planoContaEstTercMeu) {
		this.planoContaEstTercMeu = planoContaEstTercMeu;
	}
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name = "id_pc_est_terc_outros")
	@DinamycReportMethods(name = "Plano Conta Est. Terc. Outros")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_EST_TER_OUT")
	public PlanoConta getPlanoContaEstTercOutros() {
		return planoContaEstTercOutros;
	}

	public void setPlanoContaEstTercOutros(PlanoConta planoContaEstTercOutros) {
		this.planoContaEstTercOutros = planoContaEstTercOutros;
	}
	
	// Another Short option column, defaulting to 0 on new instances.
	@Column(name = "ALTERAR_LANC_GERADO_MENTOR")
	@DinamycReportMethods(name = "Alterar Lanc. Gerado Mentor")
	public Short getAlterarLancGeradoMentor() {
		return alterarLancGeradoMentor;
	}

	public void setAlterarLancGeradoMentor(Short alterarLancGeradoMentor) {
		this.alterarLancGeradoMentor = alterarLancGeradoMentor;
	}
	
	// Marked LAZY, unlike the other accounts in this part of the class, so Hibernate may set a
	// proxy here. Reading its non-id data after the session has closed throws
	// LazyInitializationException.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_AD_VIAGEM")
	@DinamycReportMethods(name = "Plano Conta Adiantamento Viagem")
	@ForeignKey(name = "FK_EMPRESA_CONT_AD_VIAGEM")
	public PlanoConta getPlanoContaAdViagem() {
		return planoContaAdViagem;
	}

	public void setPlanoContaAdViagem(PlanoConta planooContaAdViagem) {
		this.planoContaAdViagem = planooContaAdViagem;
	}
	
	// With no fetch attribute, JPA's default for @ManyToOne applies, which is EAGER.
	@ManyToOne	
	@JoinColumn(name = "ID_PLANO_CONTA_GER_AD_VIAGEM")
	@DinamycReportMethods(name = "Plano Conta Adiantamento Viagem Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_GER_AD_VIAGEM")
	public PlanoContaGerencial getPlanoContaGerAdViagem() {
		return planoContaGerAdViagem;
	}

	public void setPlanoContaGerAdViagem(
			PlanoContaGerencial planoContaGerAdViagem) {
		this.planoContaGerAdViagem = planoContaGerAdViagem;
	}
	
	// SEST/SENAT uses upper-case column names but otherwise follows the same eager four-value
	// pattern as the earlier taxes.
	@Column(name = "DIA_SEST_SENAT")
	@DinamycReportMethods(name = "Dia SEST/SENAT")
	public Short getDiaSestSenat() {
		return diaSestSenat;
	}

	public void setDiaSestSenat(Short diaSestSenat) {
		this.diaSestSenat = diaSestSenat;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA_SEST_SENAT")
	@DinamycReportMethods(name = "Pessoa SEST/SENAT")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_SEST_S")
	public Pessoa getPessoaSestSenat() {
		return pessoaSestSenat;
	}

	public void setPessoaSestSenat(Pessoa pessoaSestSenat) {
		this.pessoaSestSenat = pessoaSestSenat;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PLANO_CONTA_SEST_SENAT")
	@DinamycReportMethods(name = "Plano de Conta SEST/SENAT")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PC")
	public PlanoConta getPlanoContaSestSenat() {
		return planoContaSestSenat;
	}

	public void setPlanoContaSestSenat(PlanoConta planoContaSestSenat) {
		this.planoContaSestSenat = planoContaSestSenat;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PC_GER_SEST_SENAT")
	@DinamycReportMethods(name = "Plano de Conta SEST/SENAT Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PC_GER")
	public PlanoContaGerencial getPlanoSestSenatGerencial() {
		return planoSestSenatGerencial;
	}

	public void setPlanoSestSenatGerencial(PlanoContaGerencial planoSestSenatGerencial) {
		this.planoSestSenatGerencial = planoSestSenatGerencial;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_motorista")
	@DinamycReportMethods(name = "Plano Conta Motorista")
	@ForeignKey(name = "FK_EMPRESA_CONTAB_PC_MOTORISTA")
	public PlanoConta getPlanoContaMotorisa() {
		return planoContaMotorisa;
	}

	public void setPlanoContaMotorisa(PlanoConta planoContaMotorisa) {
		this.planoContaMotorisa = planoContaMotorisa;
	}
	
	// The supplier and customer advance accounts are separate eager PlanoConta links.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_antecip_fornec")
	@DinamycReportMethods(name = "Plano Conta Antecip. Fornecedor")
	@ForeignKey(name = "FK_EMP_CONTAB_ANTECIP_FORNEC")
	public PlanoConta getPlanoAntecipFornecedor() {
		return planoAntecipFornecedor;
	}

	public void setPlanoAntecipFornecedor(PlanoConta planoAntecipFornecedor) {
		this.planoAntecipFornecedor = planoAntecipFornecedor;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_pc_antecip_cliente")
	@DinamycReportMethods(name = "Plano Conta Antecip. Cliente")
	@ForeignKey(name = "FK_EMP_CONTAB_ANTECIP_CLIENTE")
	public PlanoConta getPlanoAntecipCliente() {
		return planoAntecipCliente;
	}

	public void setPlanoAntecipCliente(PlanoConta planoAntecipCliente) {
		this.planoAntecipCliente = planoAntecipCliente;
	}
	
	// Short option column stored as given, defaulting to 0 on new instances.
	@Column(name = "gerar_lanc_cupons")
	@DinamycReportMethods(name = "Gerar Lançamentos Cupons")
	public Short getGerarLancamentosCupons() {
		return gerarLancamentosCupons;
	}

	public void setGerarLancamentosCupons(Short gerarLancamentosCupons) {
		this.gerarLancamentosCupons = gerarLancamentosCupons;
	}
		
	// No fetch attribute, so it loads eagerly by JPA default.
	@ManyToOne
	@JoinColumn(name = "id_uf_crc")
	@DinamycReportMethods(name = "UF Expedição CRC")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_UF_CRC")
	public UnidadeFederativa getUfExpedicaoCrc() {
		return ufExpedicaoCrc;
	}

	public void setUfExpedicaoCrc(UnidadeFederativa ufExpedicaoCrc) {
		this.ufExpedicaoCrc = ufExpedicaoCrc;
	}
	
	// TemporalType.DATE keeps only the date, so any time of day in the Date is lost when stored.
	// The setter stores the caller's Date object itself, so changing that object later also
	// changes this entity's value.
	@Column(name = "data_validade_crc")
	@DinamycReportMethods(name = "Data Validade CRC")
	@Temporal(TemporalType.DATE)
	public Date getDataValidadeCrc() {
		return dataValidadeCrc;
	}

	public void setDataValidadeCrc(Date dataValidadeCrc) {
		this.dataValidadeCrc = dataValidadeCrc;
	}
	

	// Start of the Folha block: day values are plain columns, while its Pessoa and account links
	// below are lazy.
	@Column(name = "dia_irrf_folha")
	@DinamycReportMethods(name = "Dia IRRF Folha")
	public Short getDiaIrrfFolha() {
		return diaIrrfFolha;
	}

	public void setDiaIrrfFolha(Short diaIrrfFolha) {
		this.diaIrrfFolha = diaIrrfFolha;
	}
	
	// Lazy, so this may hold an uninitialized proxy; its data can be read only while the session
	// that loaded the entity is still open.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name = "id_pessoa_irrf_folha")
	@DinamycReportMethods(name = "Pessoa Irrf Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_IRRF_FOL")
	public Pessoa getPessoaIrrfFolha() {
		return pessoaIrrfFolha;
	}
	
	public void setPessoaIrrfFolha(Pessoa pessoaIrrfFolha ) {
		this.pessoaIrrfFolha = pessoaIrrfFolha;
	}
	
	@ManyToOne( fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_irrf_folha")
	@DinamycReportMethods(name = " Plano Conta IRRF Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_IRRF_FOLHA")
	public PlanoConta getPlanoContaIrrfFolha() {
		return planoContaIrrfFolha;
	}

	public void setPlanoContaIrrfFolha(PlanoConta planoContaIrrfFolha) {
		this.planoContaIrrfFolha = planoContaIrrfFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_irrf_ger_folha")
	@DinamycReportMethods(name = "Plano Gerencial IRRF Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_IRRF_GER_FOL")
	public PlanoContaGerencial getPlanoIrrfGerencialFolha() {
		return planoIrrfGerencialFolha;
	}

	public void setPlanoIrrfGerencialFolha(PlanoContaGerencial planoIrrfGerencialFolha) {
		this.planoIrrfGerencialFolha = planoIrrfGerencialFolha;
	}
	
	@Column(name = "dia_inss_folha")
	@DinamycReportMethods(name = "Dia INSS Folha")
	public Short getDiaInssFolha() {
		return diaInssFolha;
	}

	public void setDiaInssFolha(Short diaInssFolha) {
		this.diaInssFolha = diaInssFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_inss_folha")
	@DinamycReportMethods(name = "Pessoa INSS Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_INSS_FOL")
	public Pessoa getPessoaInssFolha() {
		return pessoaInssFolha;
	}

	public void setPessoaInssFolha(Pessoa pessoaInssFolha) {
		this.pessoaInssFolha = pessoaInssFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_inss_folha")
	@DinamycReportMethods(name = "Plano Conta INSS Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_INSS_FOL")
	public PlanoConta getPlanoContaInssFolha() {
		return planoContaInssFolha;
	}

	public void setPlanoContaInssFolha(PlanoConta planoContaInssFolha) {
		this.planoContaInssFolha = planoContaInssFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_inss_gerencial_folha")
	@DinamycReportMethods(name = "Plano Gerencial INSS Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_INSS_GER_FOL")
	public PlanoContaGerencial getPlanoInssGerencialFolha() {
		return planoInssGerencialFolha;
	}
	
	public void setPlanoInssGerencialFolha(PlanoContaGerencial planoInssGerencialFolha) {
		this.planoInssGerencialFolha = planoInssGerencialFolha;
	}
	
	// FGTS Folha follows the same lazy pattern; its Pessoa and PlanoConta columns drop the "folha"
	// suffix used by the IRRF and INSS ones.
	@Column(name = "dia_fgts_folha")
	@DinamycReportMethods(name = " Dia FGTS Folha")
	public Short getDiaFgtsFolha() {
		return diaFgtsFolha;
	}

	public void setDiaFgtsFolha(Short diaFgtsFolha) {
		this.diaFgtsFolha = diaFgtsFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_fgts")
	@DinamycReportMethods(name = "Pessoa FGTS " )
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_FGTS")
	public Pessoa getPessoaFgtsFolha() {
		return pessoaFgtsFolha;
	}

	public void setPessoaFgtsFolha(Pessoa pessoaFgtsFolha) {
		this.pessoaFgtsFolha = pessoaFgtsFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_fgts")
	@DinamycReportMethods(name = "Plano Conta FGTS ")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_FGTS")
	public PlanoConta getPlanoContaFgtsFolha() {
		return planoContaFgtsFolha;
	}

	public void setPlanoContaFgtsFolha(PlanoConta planoContaFgtsFolha) {
		this.planoContaFgtsFolha = planoContaFgtsFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_conta_gerencial_fgts")
	@DinamycReportMethods(name = "Plano Conta Gerencial Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_GER_FGTS")
	public PlanoContaGerencial getPlanoFgtsGerencialFolha() {
		return planoFgtsGerencialFolha;
	}

	public void setPlanoFgtsGerencialFolha(PlanoContaGerencial planoFgtsGerencialFolha) {
		this.planoFgtsGerencialFolha = planoFgtsGerencialFolha;
	}
	
	// Day value for the DARF Folha block; its Pessoa and account links below are lazy.
	@Column(name = "dia_darf_folha")
	@DinamycReportMethods(name = "Dia Venc. Darf Folha")
	public Short getDiaDarFolha() {
		return diaDarFolha;
	}

	public void setDiaDarFolha(Short diaDarFolha) {
		this.diaDarFolha = diaDarFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_darf")
	@DinamycReportMethods(name = "Pessoa DARF Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_DARF")
	public Pessoa getPessoaDarFolha() {
		return pessoaDarFolha;
	}

	public void setPessoaDarFolha(Pessoa pessoaDarFolha) {
		this.pessoaDarFolha = pessoaDarFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_darf_folha")
	@DinamycReportMethods(name = "Plano Conta DARF Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_DARF_FOLHA")
	public PlanoConta getPlanoContaDarfFolha() {
		return planoContaDarfFolha;
	}

	public void setPlanoContaDarfFolha(PlanoConta planoContaDarfFolha) {
		this.planoContaDarfFolha = planoContaDarfFolha;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_DARF_GERENCIAL_F")
	@DinamycReportMethods(name = "Plano Conta Gerencial DARF Folha")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_DARF_GER_FOL")
	public PlanoContaGerencial getPlanoDarfGerencialFolha() {
		return planoDarfGerencialFolha;
	}

	public void setPlanoDarfGerencialFolha(PlanoContaGerencial planoDarfGerencialFolha) {
		this.planoDarfGerencialFolha = planoDarfGerencialFolha;
	}
	
	// Length 14 is enforced only by the column definition; the setter accepts any string,
	// including null.
	@Column(name = "cnpj_contabilidade" , length=14)
	@DinamycReportMethods(name = "Cnpj Contabilidade")
	public String getCnpjContabilidade() {
		return cnpjContabilidade;
	}

	public void setCnpjContabilidade(String cnpjContabilidade) {
		this.cnpjContabilidade = cnpjContabilidade;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_grrf")
	@DinamycReportMethods(name = "Pessoa GRRF")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_GRRF")
	public Pessoa getPessoaGrrf() {
		return pessoaGrrf;
	}

	public void setPessoaGrrf(Pessoa pessoaGrrf) {
		this.pessoaGrrf = pessoaGrrf;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_grrf")
	@DinamycReportMethods(name = "Plano Conta GRRF")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_GRRF")
	public PlanoConta getPlanoContaGrrf() {
		return planoContaGrrf;
	}

	public void setPlanoContaGrrf(PlanoConta planoContaGrrf) {
		this.planoContaGrrf = planoContaGrrf;
	}
	
	// Annotation order has no effect: this lazy GRRF management account maps just like its
	// neighbours that list @ManyToOne first.
	@JoinColumn(name = "id_plano_grrf_gerencial")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_EMPRESA_CONT_PC_GRRF_GER")
	public PlanoContaGerencial getPlanoGrrfGerencial() {
		return planoGrrfGerencial;
	}

	public void setPlanoGrrfGerencial(PlanoContaGerencial planoGrrfGerencial) {
		this.planoGrrfGerencial = planoGrrfGerencial;
	}
	// Short option stored as given, defaulting to 0 on new instances.
	@Column(name = "gerar_lanc_adiant_viagem")
	@DinamycReportMethods(name = "Gerar Lancamentos Adiantamento Viagem")
	public Short getGerarLancamentosAdiantamentosViagens() {
		return gerarLancamentosAdiantamentosViagens;
	}

	public void setGerarLancamentosAdiantamentosViagens(
			Short gerarLancamentosAdiantamentosViagens) {
		this.gerarLancamentosAdiantamentosViagens = gerarLancamentosAdiantamentosViagens;
	}
	
	// The target type comes from the return type, PlanoContaGerencial; the link is lazy like the
	// receipt one below.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_ger_renegociacao_pag")
	@DinamycReportMethods(name = "Pc Gerencial Renegociacao Pagamento")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PC_G_G")
	public PlanoContaGerencial getPcGerRenegociacaoPag() {
		return pcGerRenegociacaoPag;
	}

	public void setPcGerRenegociacaoPag(PlanoContaGerencial pcGerRenegociacaoPag) {
		this.pcGerRenegociacaoPag = pcGerRenegociacaoPag;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pc_ger_renegociacao_rec")
	@DinamycReportMethods(name = "Pc Gerencial Renegociacao Recebimento")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PC_G_R")
	public PlanoContaGerencial getPcGerRenegociacaoRec() {
		return pcGerRenegociacaoRec;
	}

	public void setPcGerRenegociacaoRec(PlanoContaGerencial pcGerRenegociacaoRec) {
		this.pcGerRenegociacaoRec = pcGerRenegociacaoRec;
	}

	// The column allows any Short; only the default 0 is set by the class.
	@Column(name = "descartar_liquido_rescisao")
	@DinamycReportMethods(name = "Descartar Liquido Rescisao ao saltar data de pagamento")
	public Short getDescartarLiquidoRescisao() {
		return descartarLiquidoRescisao;
	}

	public void setDescartarLiquidoRescisao(Short descartarLiquidoRescisao) {
		this.descartarLiquidoRescisao = descartarLiquidoRescisao;
	}
	
	// RAT day value; the RAT Pessoa and accounts that follow are lazy.
	@Column(name = "dia_rat")
	@DinamycReportMethods(name = "Dia Vencimento RAT")
	public Short getDiaRAT() {
		return diaRAT;
	}
	
	public void setDiaRAT(Short diaRAT) {
		this.diaRAT = diaRAT;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name= "id_pessoa_rat")
	@DinamycReportMethods(name = "Pessoa RAT")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_RAT")
	public Pessoa getPessoaRAT() {
		return pessoaRAT;
	}
	
	public void setPessoaRAT(Pessoa pessoaRAT) {
		this.pessoaRAT = pessoaRAT;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_rat")
	@DinamycReportMethods(name="Plano Conta RAT")
	@ForeignKey(name = "FK_EMPRESA_CONT_PL_CONTA_RAT")
	public PlanoConta getPlanoContaRAT() {
		return planoContaRAT;
	}
	
	public void setPlanoContaRAT(PlanoConta planoContaRAT) {
		this.planoContaRAT = planoContaRAT;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_gerencial_rat")
	@DinamycReportMethods(name = "Plano Conta Gerencial RAT")
	@ForeignKey(name = "FK_EMPRESA_CONT_PL_GERENC_RAT")
	public PlanoContaGerencial getPlanoGerencialRAT() {
		return planoGerencialRAT;
	}
	
	public void setPlanoGerencialRAT(PlanoContaGerencial planoGerencialRAT) {
		this.planoGerencialRAT = planoGerencialRAT;
	}
	
	// Senar block mirrors RAT: a plain day column followed by lazy Pessoa and account links.
	@Column(name = "dia_senar")
	@DinamycReportMethods(name = "Dia Senar")
	public Short getDiaSenar() {
		return diaSenar;
	}
	
	public void setDiaSenar(Short diaSenar) {
		this.diaSenar = diaSenar;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name= "id_pessoa_senar")
	@DinamycReportMethods(name = "Pessoa Senar")
	@ForeignKey(name = "FK_EMPRESA_CONT_PESSOA_SENAR")
	public Pessoa getPessoaSenar() {
		return pessoaSenar;
	}
	
	public void setPessoaSenar(Pessoa pessoaSenar) {
		this.pessoaSenar = pessoaSenar;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_senar")
	@DinamycReportMethods(name="Plano Conta Senar")
	@ForeignKey(name = "FK_EMPRESA_CONT_PL_CONTA_SENAR")
	public PlanoConta getPlanoContaSenar() {
		return planoContaSenar;
	}
	
	public void setPlanoContaSenar(PlanoConta planoContaSenar) {
		this.planoContaSenar = planoContaSenar;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_gerencial_senar")
	@DinamycReportMethods(name = "Plano Conta Gerencial Senar")
	@ForeignKey(name = "FK_EMPRESA_CONT_PL_GERENC_SENAR")
	public PlanoContaGerencial getPlanoGerencialSenar() {
		return planoGerencialSenar;
	}
	
	public void setPlanoGerencialSenar(PlanoContaGerencial planoGerencialSenar) {
		this.planoGerencialSenar = planoGerencialSenar;
	}
	
	// Short option with default 0; the class gives no other value meaning.
	@Column(name = "gerar_contabil")
	@DinamycReportMethods(name = "Gerar Contabil")
	public Short getGerarContabil() {
		return gerarContabil;
	}
	
	public void setGerarContabil(Short gerarContabil) {
		this.gerarContabil = gerarContabil;
	}
	
	// The two embutir options are independent Short columns, each defaulting to 0.
	@Column(name = "embutir_ipi_icms_outros")
	@DinamycReportMethods(name = "Embutir Valor Icms Outros")
	public Short getEmbutirIpiIcmsOutros() {
		return embutirIpiIcmsOutros;
	}
	
	public void setEmbutirIpiIcmsOutros(Short embutirIpiIcmsOutros) {
		this.embutirIpiIcmsOutros = embutirIpiIcmsOutros;
	}
	
	@Column(name = "embutir_icms_st_icms_outros")
	@DinamycReportMethods(name = "Embutir Icms St Icms Outros")
	public Short getEmbutirIcmsStIcmsOutros() {
		return embutirIcmsStIcmsOutros;
	}
	
	public void setEmbutirIcmsStIcmsOutros(Short embutirIcmsStIcmsOutros) {
		this.embutirIcmsStIcmsOutros = embutirIcmsStIcmsOutros;
	}

	// Lazy management account for payment returns, kept apart from planoDevGerencial and the
	// receipt one below.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_DEV_GEREN_PAGAMENTO")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PLA_2")
	@DinamycReportMethods(name = "Plano Dev Geren Pagamento")
	public PlanoContaGerencial getPlanoDevGerenPagamento() {
		return planoDevGerenPagamento;
	}

	public void setPlanoDevGerenPagamento(PlanoContaGerencial planoDevGerenPagamento) {
		this.planoDevGerenPagamento = planoDevGerenPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_DEV_GEREN_RECEBIMENTO")
	@ForeignKey(name = "FK_EMPRESA_CONTABILIDADE_PLANO")
	@DinamycReportMethods(name = "Plano Dev Geren Recebimento")
	public PlanoContaGerencial getPlanoDevGerenRecebimento() {
		return planoDevGerenRecebimento;
	}

	public void setPlanoDevGerenRecebimento(PlanoContaGerencial planoDevGerenRecebimento) {
		this.planoDevGerenRecebimento = planoDevGerenRecebimento;
	}

	// The initializer gives 0 on new instances; a row loaded from the database replaces it with
	// the stored value, which may be null.
	@Column(name = "OPCAO_GERAR_TITULOS")
	@DinamycReportMethods(name = "Opcao Gerar Titulos")
	public Short getOpcaoGerarTitulos() {
		return opcaoGerarTitulos;
	}

	public void setOpcaoGerarTitulos(Short opcaoGerarTitulos) {
		this.opcaoGerarTitulos = opcaoGerarTitulos;
	}

}
