/*
 * Maps one row of table item_nota_livro_fiscal as a JPA entity that holds per-item tax bases,
 * rates and amounts. It also keeps lazy links to a Cfop, two UnidadeFederativa records, ICMS ST
 * modality and category records, an ItemNotaFiscalPropria and an ItemNotaTerceiros. The @Id sits
 * on a getter, so Hibernate reads every mapping annotation from the accessor methods and moves
 * data in and out through the getters and setters, not the fields. The constructor and the field
 * initializers start every numeric value except four at zero, so a new item can be filled in
 * piecemeal and still meet the columns mapped as non-null. Equality and hashing rest only on the
 * generated identificador, which stays null until the entity is persisted.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Entity bound to item_nota_livro_fiscal. The class-level report annotation gives a display label
 * that goes with the per-getter labels below. Because it implements Serializable, every
 * non-transient field takes part in Java serialization, including the association references,
 * which may be uninitialized lazy proxies.
 */
@Entity
@Table(name = "item_nota_livro_fiscal")
@DinamycReportClass(name = "Item Nota Livro Fiscal")
public class ItemNotaLivroFiscal implements Serializable {

	/**
	 * Primary key. It is null on a new instance until the provider assigns the next value from the
	 * sequence declared on getIdentificador. equals and hashCode both depend on it, so assigning
	 * it changes how the instance behaves in hash-based collections.
	 */
	private Long identificador;
	/**
	 * None of the association references (this one and the state, ICMS ST modality, category,
	 * invoice-item and fuel-state links) is set by the constructor. Each stays null until a caller
	 * assigns it or Hibernate loads it.
	 */
	private Cfop cfop;
	private Double aliquotaIcms;
	private Double valorTotal;
	private Double vrIcmsTributado;
	private Double vrIcmsIsento;
	private Double vrIcmsOutros;
	private Double vrIcms;
	private Double vrIcmsSemAprov;
	private Double vrDifAliquota;
	private Double vrIpiTributado;
	private Double vrIpiIsento;
	private Double vrIpiOutros;
	private Double vrIpiIndustria;
	private Double vrIpiComercio;
	private Double vrIpiObservacao;
	private Double vrBcCalculoIcmsSt;
	private Double vrBcCalculoIcms;
	private Double vrIcmsSt;
	private Double vrIrrf;
	private Double vrIss;
	private Double vrInss;
	private Double vrInssNaoRetido;
	private Double vrCofins;
	private Double vrLei10833;
	private Double vrOutros;
	private Double vrFunrural;
	private Double aliquotaIpi;
	private Double indPeriodoApuracao;
	private Double vrDespAduaneira;
	private Double vrImpostoImportacao;
	private Double vrBCImpostoImp;
	private Double vrIof;
	private Double vrCofinsSt;
	private Double vrPisSt;
	private Double vrPis;
	private Double percReducaoBCIcms;
	private Double aliquotaIcmsST;
	private Double descontoPadraoIcmsST;
	private Double indiceAlteracaoIcmsST;
	private UnidadeFederativa ufIcmsSt;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private CategoriaSt categoriaSt;
	private Double vrContSoc;
	private Double aliquotaFunrural;
	private Double aliquotaIss;
	private Double aliquotaContSoc;
	private Double aliquotaLei10833;
	private Double aliquotaInss;
	private Double aliquotaPis;
	private Double aliquotaCofins;
	private Double aliquotaOutros;
	private Double aliquotaIrrf;
	private Double aliquotaSestSenat;
	private Double percRedBcInss;
	private Double percRedSestSenat;
	private Double valorSestSenat;
	/**
	 * Kept as a Short, not a boolean. The constructor starts it at 0, and nothing in this class
	 * limits it to 0 and 1 or reads it to decide anything.
	 */
	private Short calcularIcmsST;
	private Double percRedFunrural;
	private Double percRedIrrf;
	private Double percRedOutros;
	private Double percRedLei10833;
	private Double percRedContSoc;
	private Double vrfreteIcmsST;
	private Double vrNaoTribIcms;
	private Double baseCalcIcmsFreteST;
	private Double vrCustoICMSST;
	private Double vrBCCustoICMSST;
	private Double vrDevICMSST;
	private Double vrBCDevICMSST;
	private Double vrICMSSTRet;
	private Double vrBCICMSSTRet;
	private Double vrICMSDispensado;
	private Double aliquotaICMSSimples;
	private Double valorICMSSimples;
	private Double vrBCPis;
	private Double vrBCCofins;
	/**
	 * Despite its name this is a Short. It is the one numeric field the constructor starts at 1
	 * instead of 0, so a new item carries 1 unless a caller changes it.
	 */
	private Short valorStCustoCompTotNota;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	private ItemNotaTerceiros itemNotaTerceiros;
	private Double aliquotaCIDE;
	private Double quantidadeBCCIDE;
	private Double valorCIDE;
	private UnidadeFederativa ufConsumoComb;
	private Double qtdCombTempAmb;
	private Double aliqImpostosEstimada;
	private Double vlrImpostosEstimado;
	private Double aliquotaPisQtde;
	private Double aliquotaCofinsQtde;
	private Double aliquotaImpostoImportacao;
	/**
	 * Set where it is declared, and Java runs field initializers before the constructor body, so
	 * every new instance starts at zero here. Its column is mapped non-null.
	 */
	private Double indiceICMSCalcImportacao = 0D;
	private Double vrIcmsDesonerado;
	private Double valorBcIcmsUfDest;
	private Double aliquotaInternaUFDest;
	private Double aliquotaInterestadual;
	private Double percPartilhaIcms;
	private Double valorIcmsPartilhaDest;
	private Double valorIcmsPartilhaRem;
	private Double aliquotaFundoPobreza;
	private Double valorFundoPobreza;
	/**
	 * From here down to valorTaxaSanidadeAnimal, each field gets its 0.0 where it is declared
	 * instead of in the constructor. The result is the same as the constructor's zeros: no null in
	 * any of them on a new instance.
	 */
	private Double valorTotalItemDoc = 0.0;
	private Double aliquotaSenar = 0.0;
	private Double aliquotaRat = 0.0;
	private Double fatorTaxaSanidadeAnimal = 0.0;
	private Double bcTaxaSanidadeAnimal = 0.0;
	private Double aliquotaPisSt = 0.0;
	private Double aliquotaCofinsSt = 0.0;
	private Double taxaSanidadeAnimal = 0.0;
	private Double valorIpiDevolucao = 0.0;
	private Double valorBCFCP = 0.0;
	private Double aliquotaFCP = 0.0;
	private Double valorFCP = 0.0;
	private Double valorBCFCPSt = 0.0;
	private Double aliquotaFCPSt = 0.0;
	private Double valorFCPSt = 0.0;
	private Double valorBCFCPStRetido = 0.0;
	private Double aliquotaFCPStRetido = 0.0;
	private Double valorFCPStRetido = 0.0;
	private Double valorIcmsDiferimento = 0.0;
	private Double percentualDiferimento = 0.0;
	private Double valorPartida = 0.0;
	private Double vrBCCofinsSt = 0.0;
	private Double vrBCPisSt = 0.0;
	private Double valorSenar = 0.0;
	private Double valorRat = 0.0;
	private Double valorTaxaSanidadeAnimal = 0.0;
	/**
	 * These last four Double fields get no default in either place, so they start null. Their
	 * columns carry no nullable flag, so a null is written as SQL NULL and read back as null.
	 */
	private Double percIpiDevolucao;
	private Double vrBCICMSSTDest;
	private Double vrICMSSTDest;
	private Double vrIcmsSubstituto;

	/**
	 * Zeroes every Double field declared before valorTotalItemDoc, except
	 * indiceICMSCalcImportacao, which already got its zero where declared. Many matching columns
	 * are mapped nullable = false, and a fresh item would otherwise reach them with nulls.
	 * Hibernate also calls this constructor when it loads a row or builds a proxy, then overwrites
	 * the zeros through the setters, so the defaults shape only instances built in code.
	 */
	public ItemNotaLivroFiscal(){
		aliquotaIcms = 0D;
		valorTotal = 0D;
		vrIcmsTributado = 0D;
		vrIcmsIsento = 0D;
		vrIcmsOutros = 0D;
		vrIcms = 0D;
		vrIcmsSemAprov = 0D;
		vrDifAliquota = 0D;
		vrIpiTributado = 0D;
		vrIpiIsento = 0D;
		vrIpiOutros = 0D;
		vrIpiIndustria = 0D;
		vrIpiComercio = 0D;
		vrIpiObservacao = 0D;
		vrBcCalculoIcmsSt = 0D;
		vrBcCalculoIcms = 0D;
		vrIcmsSt = 0D;
		vrIrrf = 0D;
		vrIss = 0D;
		vrInss = 0D;
		vrCofins = 0D;
		vrLei10833 = 0D;
		vrOutros = 0D;
		vrFunrural = 0D;
		aliquotaIpi = 0D;
		indPeriodoApuracao = 0D;
		vrDespAduaneira = 0D;
		vrImpostoImportacao = 0D;
		vrIof = 0D;
		vrCofinsSt = 0D;
		vrPisSt = 0D;
		vrPis = 0D;
		vrContSoc = 0D;
		aliquotaIcmsST = 0D;
		descontoPadraoIcmsST = 0D;
		indiceAlteracaoIcmsST = 0D;
		percReducaoBCIcms = 0D;
		aliquotaIcmsST = 0D;
		descontoPadraoIcmsST = 0D;
		indiceAlteracaoIcmsST = 0D;
		aliquotaFunrural = 0D;
		aliquotaIss = 0D;
		aliquotaContSoc = 0D;
		aliquotaLei10833 = 0D;
		aliquotaInss = 0D;
		aliquotaPis = 0D;
		aliquotaCofins = 0D;
		aliquotaOutros = 0D;
		aliquotaIrrf = 0D;
		valorSestSenat = 0D;
		percRedSestSenat = 0D;
		percRedFunrural = 0D;
		percRedIrrf = 0D;
		percRedOutros = 0D;
		percRedLei10833 = 0D;
		percRedContSoc = 0D;
		vrfreteIcmsST = 0D;
		vrNaoTribIcms = 0D;
		baseCalcIcmsFreteST = 0D;
		vrCustoICMSST = 0D;
		vrBCCustoICMSST = 0D;
		aliquotaICMSSimples = 0d;
		valorICMSSimples = 0d;
		vrICMSDispensado = 0d;
		vrDevICMSST = 0D;
		vrBCDevICMSST = 0D;
		vrICMSSTRet = 0D;
		vrBCICMSSTRet = 0D;
		vrBCCofins = 0D;
		vrBCPis = 0D;
		aliqImpostosEstimada = 0D;
		vlrImpostosEstimado = 0D;
		// The only non-zero default in the constructor. A caller that builds an item and never
		// sets this flag persists 1.
		valorStCustoCompTotNota = 1;
		aliquotaPisQtde = 0D;
		aliquotaCofinsQtde = 0D;
		aliquotaImpostoImportacao = 0D;
		vrIcmsDesonerado = 0D;
		valorBcIcmsUfDest = 0D;
		aliquotaInternaUFDest = 0D;
		aliquotaInterestadual = 0D;
		percPartilhaIcms = 0D;
		valorIcmsPartilhaDest = 0D;
		valorIcmsPartilhaRem = 0D;
		aliquotaFundoPobreza = 0D;
		valorFundoPobreza = 0D;		
		
		// These assignments finish the zeroing for fields declared in the earlier group. They also
		// start the Short calcularIcmsST at 0, which keeps every Short field in the class non-null
		// from construction.
		vrInssNaoRetido = 0D;
		vrBCImpostoImp = 0D;
		aliquotaSestSenat = 0D;
		percRedBcInss = 0D;
		calcularIcmsST = (short) 0;
		aliquotaCIDE = 0D;
		quantidadeBCCIDE = 0D;
		valorCIDE = 0D;
		qtdCombTempAmb = 0D;
		
	}
	
	/**
	 * With strategy AUTO and the generator named sequence, the key comes from the database
	 * sequence GEN_item_livro_fiscal. The value appears only when the entity is persisted or
	 * flushed, so code that needs the id right after creating an item must flush first or work
	 * without it.
	 */
	@Id
	@Column(name = "ID_ITEM_NOTA_LF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_livro_fiscal")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Hibernate calls this setter after generating the key and when it loads a row. Changing it on
	 * an item that sits in a HashSet or HashMap moves it to a different hash bucket, where lookups
	 * no longer find it.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cfop")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name="FK_ITEM_NOTA_LIVRO_FISCAL_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	/**
	 * This column and the other amounts mapped nullable = false rely on the constructor's zero.
	 * Passing null to the setter breaks that mapping rule when the row is flushed, so store 0 for
	 * an absent amount.
	 */
	@Column(name = "aliquota_icms", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * Stored exactly as the caller sets it. Nothing in this class sums the tax amounts below into
	 * this total or checks it against them.
	 */
	@Column(name = "vr_total", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * The tributado, isento and outros ICMS amounts are independent fields. No method here derives
	 * one from another or from vrBcCalculoIcms and aliquotaIcms, so the code that fills the item
	 * must keep them consistent.
	 */
	@Column(name = "vr_icms_tributado", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Trib.")
	public Double getVrIcmsTributado() {
		return vrIcmsTributado;
	}

	public void setVrIcmsTributado(Double vrIcmsTributado) {
		this.vrIcmsTributado = vrIcmsTributado;
	}

	@Column(name = "vr_icms_isento", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Isento")
	public Double getVrIcmsIsento() {
		return vrIcmsIsento;
	}

	public void setVrIcmsIsento(Double vrIcmsIsento) {
		this.vrIcmsIsento = vrIcmsIsento;
	}

	@Column(name = "vr_icms_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Outros")
	public Double getVrIcmsOutros() {
		return vrIcmsOutros;
	}

	public void setVrIcmsOutros(Double vrIcmsOutros) {
		this.vrIcmsOutros = vrIcmsOutros;
	}

	/**
	 * Like the other ICMS amounts, this is a plain boxed Double. The getter returns whatever was
	 * set, and summing it with other amounts in primitive arithmetic is safe only while none of
	 * them is null.
	 */
	@Column(name = "vr_icms", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(Double vrIcms) {
		this.vrIcms = vrIcms;
	}

	@Column(name = "vr_icms_sem_aprov", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Sem Aprov")
	public Double getVrIcmsSemAprov() {
		return vrIcmsSemAprov;
	}

	public void setVrIcmsSemAprov(Double vrIcmsSemAprov) {
		this.vrIcmsSemAprov = vrIcmsSemAprov;
	}

	@Column(name = "vr_dif_aliquota", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Dif. Aliq.")
	public Double getVrDifAliquota() {
		return vrDifAliquota;
	}

	public void setVrDifAliquota(Double vrDifAliquota) {
		this.vrDifAliquota = vrDifAliquota;
	}

	/**
	 * The IPI breakdown follows the same pattern as the ICMS one: separate non-null columns that
	 * nothing here reconciles with aliquotaIpi or with each other.
	 */
	@Column(name = "vr_ipi_tributado", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Tributado")
	public Double getVrIpiTributado() {
		return vrIpiTributado;
	}

	public void setVrIpiTributado(Double vrIpiTributado) {
		this.vrIpiTributado = vrIpiTributado;
	}

	@Column(name = "vr_ipi_isento", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Isento")
	public Double getVrIpiIsento() {
		return vrIpiIsento;
	}

	public void setVrIpiIsento(Double vrIpiIsento) {
		this.vrIpiIsento = vrIpiIsento;
	}

	@Column(name = "vr_ipi_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Outros")
	public Double getVrIpiOutros() {
		return vrIpiOutros;
	}

	public void setVrIpiOutros(Double vrIpiOutros) {
		this.vrIpiOutros = vrIpiOutros;
	}

	@Column(name = "vr_ipi_industria", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Industria")
	public Double getVrIpiIndustria() {
		return vrIpiIndustria;
	}

	public void setVrIpiIndustria(Double vrIpiIndustria) {
		this.vrIpiIndustria = vrIpiIndustria;
	}

	@Column(name = "vr_ipi_comercio", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr IPI Comercio")
	public Double getVrIpiComercio() {
		return vrIpiComercio;
	}

	public void setVrIpiComercio(Double vrIpiComercio) {
		this.vrIpiComercio = vrIpiComercio;
	}

	@Column(name = "vr_ipi_observacao", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Observacao")
	public Double getVrIpiObservacao() {
		return vrIpiObservacao;
	}

	public void setVrIpiObservacao(Double vrIpiObservacao) {
		this.vrIpiObservacao = vrIpiObservacao;
	}

	@Column(name = "VR_BASE_CALC_ICMS_ST", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Calculo ICMS ST")
	public Double getVrBcCalculoIcmsSt() {
		return vrBcCalculoIcmsSt;
	}

	public void setVrBcCalculoIcmsSt(Double vrBcCalculoIcmsSt) {
		this.vrBcCalculoIcmsSt = vrBcCalculoIcmsSt;
	}

	@Column(name = "VR_ICMS_ST", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS ST")
	public Double getVrIcmsSt() {
		return vrIcmsSt;
	}

	public void setVrIcmsSt(Double vrIcmsSt) {
		this.vrIcmsSt = vrIcmsSt;
	}

	/**
	 * The withholding and contribution amounts from here through getVrFunrural are mapped non-null
	 * and start at zero. Their matching rates and reduction percentages further down are nullable
	 * columns, so a stored item can carry a rate of null beside an amount of 0.
	 */
	@Column(name = "vr_irrf", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IRRF")
	public Double getVrIrrf() {
		return vrIrrf;
	}

	public void setVrIrrf(Double vrIrrf) {
		this.vrIrrf = vrIrrf;
	}

	@Column(name = "vr_iss", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ISS")
	public Double getVrIss() {
		return vrIss;
	}

	public void setVrIss(Double vrIss) {
		this.vrIss = vrIss;
	}

	@Column(name = "vr_inss", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. INSS")
	public Double getVrInss() {
		return vrInss;
	}

	public void setVrInss(Double vrInss) {
		this.vrInss = vrInss;
	}

	@Column(name = "vr_cofins", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cofins")
	public Double getVrCofins() {
		return vrCofins;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	@Column(name = "vr_lei_10833", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Lei 10833")
	public Double getVrLei10833() {
		return vrLei10833;
	}

	public void setVrLei10833(Double vrLei10833) {
		this.vrLei10833 = vrLei10833;
	}

	@Column(name = "vr_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Outros")
	public Double getVrOutros() {
		return vrOutros;
	}

	public void setVrOutros(Double vrOutros) {
		this.vrOutros = vrOutros;
	}

	@Column(name = "vr_funrural", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Funrural")
	public Double getVrFunrural() {
		return vrFunrural;
	}

	/**
	 * The parameter spelling differs from the field, but the mapping uses only the getter-derived
	 * property name vrFunrural, so queries must refer to vrFunrural.
	 */
	public void setVrFunrural(Double vrFuncural) {
		this.vrFunrural = vrFuncural;
	}

	@Column(name = "aliquota_ipi", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	/**
	 * Mapped non-null like the amounts and started at 0 by the constructor. It is stored as a
	 * Double, so any reader that treats it as a code must convert it.
	 */
	@Column(name = "ind_periodo_apuracao", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Ind. Periodo Apuracao")
	public Double getIndPeriodoApuracao() {
		return indPeriodoApuracao;
	}

	public void setIndPeriodoApuracao(Double indPeriodoApuracao) {
		this.indPeriodoApuracao = indPeriodoApuracao;
	}

	@Column(name = "vr_desp_aduaneira", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Desp. Aduaneira")
	public Double getVrDespAduaneira() {
		return vrDespAduaneira;
	}

	public void setVrDespAduaneira(Double vrDespAduaneira) {
		this.vrDespAduaneira = vrDespAduaneira;
	}

	@Column(name = "vr_imposto_importacao", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Imposto Importacao")
	public Double getVrImpostoImportacao() {
		return vrImpostoImportacao;
	}

	public void setVrImpostoImportacao(Double vrImpostoImportacao) {
		this.vrImpostoImportacao = vrImpostoImportacao;
	}

	@Column(name = "vr_iof", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IOF")
	public Double getVrIof() {
		return vrIof;
	}

	public void setVrIof(Double vrIof) {
		this.vrIof = vrIof;
	}

	@Column(name = "vr_cofins_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cofins ST")
	public Double getVrCofinsSt() {
		return vrCofinsSt;
	}

	public void setVrCofinsSt(Double vrCofinsSt) {
		this.vrCofinsSt = vrCofinsSt;
	}

	@Column(name = "vr_pis_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Pis ST")
	public Double getVrPisSt() {
		return vrPisSt;
	}

	public void setVrPisSt(Double vrPisSt) {
		this.vrPisSt = vrPisSt;
	}

	@Column(name = "vr_pis", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Pis")
	public Double getVrPis() {
		return vrPis;
	}

	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}

	/**
	 * Declared beside vrBcCalculoIcmsSt among the fields but mapped here. The order of getters has
	 * no effect on the mapping or the column order.
	 */
	@Column(name = "VR_BASE_CALC_ICMS", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Calculo ICMS")
	public Double getVrBcCalculoIcms() {
		return vrBcCalculoIcms;
	}

	public void setVrBcCalculoIcms(Double vrBcCalculoIcms) {
		this.vrBcCalculoIcms = vrBcCalculoIcms;
	}

	/**
	 * The three ICMS ST parameters here are non-null columns. Without a caller setting them, they
	 * stay at the constructor's zero.
	 */
	@Column(name = "aliquota_icms_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. ICMS ST")
	public Double getAliquotaIcmsST() {
		return aliquotaIcmsST;
	}

	public void setAliquotaIcmsST(Double aliquotaIcmsST) {
		this.aliquotaIcmsST = aliquotaIcmsST;
	}

	@Column(name = "desc_padrao_icms_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Desc. Padrao ICMS ST")
	public Double getDescontoPadraoIcmsST() {
		return descontoPadraoIcmsST;
	}

	public void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST) {
		this.descontoPadraoIcmsST = descontoPadraoIcmsST;
	}

	@Column(name = "indice_alteracao_icms_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Indice Alteracao ICMS ST")
	public Double getIndiceAlteracaoIcmsST() {
		return indiceAlteracaoIcmsST;
	}

	public void setIndiceAlteracaoIcmsST(Double indiceAlteracaoIcmsST) {
		this.indiceAlteracaoIcmsST = indiceAlteracaoIcmsST;
	}

	/**
	 * First of the columns with no nullable flag. From here on, a null set through a setter is
	 * accepted by the mapping and stored as NULL, even though the constructor still starts these
	 * values at zero.
	 */
	@Column(name = "perc_reducao_bc_icms", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Red. BC ICMS")
	public Double getPercReducaoBCIcms() {
		return percReducaoBCIcms;
	}

	public void setPercReducaoBCIcms(Double percReducaoBCIcms) {
		this.percReducaoBCIcms = percReducaoBCIcms;
	}

	/**
	 * UnidadeFederativa is referenced twice by this entity: here through id_uf_icms_st and from
	 * getUfConsumoComb through id_uf_consumo_comb. The two links are separate columns and can
	 * point at different records.
	 */
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_icms_st")
	@DinamycReportMethods(name = "UF ICMS ST")
	@ForeignKey(name="FK_ITEM_NOTA_LF_UF_ICMSST")
	public UnidadeFederativa getUfIcmsSt() {
		return ufIcmsSt;
	}

	public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
		this.ufIcmsSt = ufIcmsSt;
	}

	/**
	 * Lazy and optional like the state link. Leaving it null stores NULL in id_modalidade_icms_st,
	 * and nothing here ties it to calcularIcmsST or to the ICMS ST amounts.
	 */
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms_st")
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	@ForeignKey(name="FK_ITEM_NOTA_LF_MOD_ICMSST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	/**
	 * Optional lazy link through id_categoria_st. Reading anything but the identifier of an
	 * unloaded proxy outside its session fails with Hibernate's lazy-initialization error.
	 */
	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_categoria_st")
	@DinamycReportMethods(name = "Categoria ST")
	@ForeignKey(name="FK_ITEM_NOTA_LF_CAT_ST")
	public CategoriaSt getCategoriaSt() {
		return categoriaSt;
	}

	public void setCategoriaSt(CategoriaSt categoriaSt) {
		this.categoriaSt = categoriaSt;
	}

	@Column(name = "vr_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cont. Soc.")
	public Double getVrContSoc() {
		return vrContSoc;
	}

	public void setVrContSoc(Double vrContSoc) {
		this.vrContSoc = vrContSoc;
	}

	@Column(name = "aliq_funrural", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Funrural")
	public Double getAliquotaFunrural() {
		return aliquotaFunrural;
	}

	public void setAliquotaFunrural(Double aliquotaFunrural) {
		this.aliquotaFunrural = aliquotaFunrural;
	}

	@Column(name = "aliq_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. ISS")
	public Double getAliquotaIss() {
		return aliquotaIss;
	}

	public void setAliquotaIss(Double aliquotaIss) {
		this.aliquotaIss = aliquotaIss;
	}

	@Column(name = "aliq_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Cont. Soc.")
	public Double getAliquotaContSoc() {
		return aliquotaContSoc;
	}

	public void setAliquotaContSoc(Double aliquotaContSoc) {
		this.aliquotaContSoc = aliquotaContSoc;
	}

	@Column(name = "aliq_lei10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Lei 10833")
	public Double getAliquotaLei10833() {
		return aliquotaLei10833;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
		this.aliquotaLei10833 = aliquotaLei10833;
	}

	@Column(name = "aliq_inss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. INSS")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	/**
	 * PIS and COFINS rates are declared with precision 4 here, unlike the surrounding rates. The
	 * Java values are Doubles in any case, so the declared digits matter only to the generated
	 * column.
	 */
	@Column(name = "aliq_pis", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliq. Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "aliq_cofins", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliq. Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "aliq_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	@Column(name = "aliq_irrf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. IRRF")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	@Column(name = "aliquota_sest_senat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Sest/Senat")
	public Double getAliquotaSestSenat() {
		return aliquotaSestSenat;
	}

	public void setAliquotaSestSenat(Double aliquotaSestSenat) {
		this.aliquotaSestSenat = aliquotaSestSenat;
	}

	/**
	 * Reduction percentages such as this one are stored next to their rates and amounts. No method
	 * in this class applies them to a base, so changing one here leaves the stored amounts as they
	 * were.
	 */
	@Column(name = "perc_red_bc_inss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. BC INSS")
	public Double getPercRedBcInss() {
		return percRedBcInss;
	}

	public void setPercRedBcInss(Double percRedBcInss) {
		this.percRedBcInss = percRedBcInss;
	}

	@Column(name = "valor_sest_senat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Sest/Senat")
	public Double getValorSestSenat() {
		return valorSestSenat;
	}

	public void setValorSestSenat(Double valorSestSenat) {
		this.valorSestSenat = valorSestSenat;
	}

	@Column(name = "PERC_RED_SEST_SENAT", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Sest/Senat")
	public Double getPercRedSestSenat() {
		return percRedSestSenat;
	}

	public void setPercRedSestSenat(Double percRedSestSenat) {
		this.percRedSestSenat = percRedSestSenat;
	}

	/**
	 * No precision or nullability is given, so the column takes the provider's defaults for a
	 * Short. The value is stored as set, with no check on its range.
	 */
	@Column(name = "calcular_icms_st")
	@DinamycReportMethods(name = "Calc. ICMS ST")
	public Short getCalcularIcmsST() {
		return calcularIcmsST;
	}

	public void setCalcularIcmsST(Short calcularIcmsST) {
		this.calcularIcmsST = calcularIcmsST;
	}

	@Column(name = "perc_red_funrural", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Funrural")
	public Double getPercRedFunrural() {
		return percRedFunrural;
	}

	public void setPercRedFunrural(Double percRedFunrural) {
		this.percRedFunrural = percRedFunrural;
	}

	@Column(name = "perc_red_irrf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. IRRF")
	public Double getPercRedIrrf() {
		return percRedIrrf;
	}

	public void setPercRedIrrf(Double percRedIrrf) {
		this.percRedIrrf = percRedIrrf;
	}

	@Column(name = "perc_red_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Outros")
	public Double getPercRedOutros() {
		return percRedOutros;
	}

	public void setPercRedOutros(Double percRedOutros) {
		this.percRedOutros = percRedOutros;
	}

	@Column(name = "perc_red_lei10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Lei 10833")
	public Double getPercRedLei10833() {
		return percRedLei10833;
	}

	public void setPercRedLei10833(Double percRedLei10833) {
		this.percRedLei10833 = percRedLei10833;
	}

	@Column(name = "perc_red_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Cont. Soc.")
	public Double getPercRedContSoc() {
		return percRedContSoc;
	}

	public void setPercRedContSoc(Double percRedContSoc) {
		this.percRedContSoc = percRedContSoc;
	}

	/**
	 * The accessor names differ from the field vrfreteIcmsST. Under property access the persistent
	 * property is freteIcmsST, and queries and criteria must use that name; the field name does
	 * not exist as a mapped property.
	 */
	@Column(name = "VR_FRETE_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Frete ICMS ST")
	public Double getFreteIcmsST() {
		return vrfreteIcmsST;
	}

	public void setFreteIcmsST(Double freteIcmsST) {
		this.vrfreteIcmsST = freteIcmsST;
	}

	/**
	 * The persistent property is vrNaoTribICMS, taken from the getter, not the field spelling
	 * vrNaoTribIcms. The setter's parameter name has no effect on the mapping.
	 */
	@Column(name = "Vr_NAO_TRIB_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Nao Trib. ICMS")
	public Double getVrNaoTribICMS() {
		return vrNaoTribIcms;
	}

	public void setVrNaoTribICMS(Double vrReducaoIcms) {
		this.vrNaoTribIcms = vrReducaoIcms;
	}

	/**
	 * One of the few non-null columns among nullable neighbours. It depends on the constructor's
	 * zero, so it must not be set to null.
	 */
	@Column(name = "BASE_CALC_ICMS_FRETE_ST", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Base Calc. ICMS Frete ST")
	public Double getBaseCalcIcmsFreteST() {
		return baseCalcIcmsFreteST;
	}

	public void setBaseCalcIcmsFreteST(Double baseCalcIcmsFreteST) {
		this.baseCalcIcmsFreteST = baseCalcIcmsFreteST;
	}

	@Column(name = "vr_custo_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Custo ICMS ST")
	public Double getVrCustoICMSST() {
		return vrCustoICMSST;
	}

	public void setVrCustoICMSST(Double vrCustoICMSST) {
		this.vrCustoICMSST = vrCustoICMSST;
	}

	@Column(name = "vr_bc_custo_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Custo ICMS ST")
	public Double getVrBCCustoICMSST() {
		return vrBCCustoICMSST;
	}

	public void setVrBCCustoICMSST(Double vrBCCustoICMSST) {
		this.vrBCCustoICMSST = vrBCCustoICMSST;
	}
	
	@Column(name = "vr_inss_nao_retido", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. INSS Nao Retido")
	public Double getVrInssNaoRetido() {
		return vrInssNaoRetido;
	}

	public void setVrInssNaoRetido(Double vrInssNaoRetido) {
		this.vrInssNaoRetido = vrInssNaoRetido;
	}

	@Column(name = "aliquota_icms_simples", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS Simples")
	public Double getAliquotaICMSSimples() {
		return aliquotaICMSSimples;
	}

	public void setAliquotaICMSSimples(Double aliquotaICMSSimples) {
		this.aliquotaICMSSimples = aliquotaICMSSimples;
	}

	/**
	 * The value column is non-null while its rate column above is nullable. A null rate can be
	 * stored, but a null value cannot.
	 */
	@Column(name = "valor_icms_simples", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr ICMS Simples")
	public Double getValorICMSSimples() {
		return valorICMSSimples;
	}

	public void setValorICMSSimples(Double valorICMSSimples) {
		this.valorICMSSimples = valorICMSSimples;
	}
	
	@Column(name = "vr_icms_dispensado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Dispensado")
	public Double getVrICMSDispensado() {
		return vrICMSDispensado;
	}

	public void setVrICMSDispensado(Double vrICMSDispensado) {
		this.vrICMSDispensado = vrICMSDispensado;
	}
	
	@Column(name = "vr_dev_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Dev. ICMS ST")
	public Double getVrDevICMSST() {
		return vrDevICMSST;
	}

	public void setVrDevICMSST(Double vrDevICMSST) {
		this.vrDevICMSST = vrDevICMSST;
	}

	@Column(name = "vr_bc_dev_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Dev. ICMS ST")
	public Double getVrBCDevICMSST() {
		return vrBCDevICMSST;
	}

	public void setVrBCDevICMSST(Double vrBCDevICMSST) {
		this.vrBCDevICMSST = vrBCDevICMSST;
	}

	@Column(name = "vr_bc_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Pis")
	public Double getVrBCPis() {
		return vrBCPis;
	}

	/**
	 * The parameter is spelled valorBCPis, but the mapped property is vrBCPis from the getter, and
	 * that is the name to use in queries.
	 */
	public void setVrBCPis(Double valorBCPis) {
		this.vrBCPis = valorBCPis;
	}

	@Column(name = "vr_bc_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Cofins")
	public Double getVrBCCofins() {
		return vrBCCofins;
	}

	public void setVrBCCofins(Double valorBCCofins) {
		this.vrBCCofins = valorBCCofins;
	}
	
	
	@Column(name = "vr_icmsst_ret", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS ST Ret.")
	public Double getVrICMSSTRet() {
		return vrICMSSTRet;
	}

	public void setVrICMSSTRet(Double vrICMSSTRet) {
		this.vrICMSSTRet = vrICMSSTRet;
	}

	@Column(name = "vr_bc_icmsst_ret", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC ICMS ST Ret")
	public Double getVrBCICMSSTRet() {
		return vrBCICMSSTRet;
	}

	public void setVrBCICMSSTRet(Double vrBCICMSSTRet) {
		this.vrBCICMSSTRet = vrBCICMSSTRet;
	}

	/**
	 * Mapped with no nullable flag. Its non-null state on new items comes only from the
	 * constructor's default of 1.
	 */
	@Column(name="valor_st_custo_c_tot_nota")
	@DinamycReportMethods(name="Valor ST. Custo Tot. Nota")
	public Short getValorStCustoCompTotNota() {
		return valorStCustoCompTotNota;
	}

	public void setValorStCustoCompTotNota(Short valorStCustoCompTotNota) {
		this.valorStCustoCompTotNota = valorStCustoCompTotNota;
	}
	
	@Column(name = "VR_BC_IMPOSTO_IMP", scale = 15, precision = 2)
	@DinamycReportMethods(name="Vr. BC Imposto Importacao")
	public Double getVrBCImpostoImp() {
		return vrBCImpostoImp;
	}

	public void setVrBCImpostoImp(Double vrBCImpostoImp) {
		this.vrBCImpostoImp = vrBCImpostoImp;
	}

	/**
	 * Owning side of a lazy one-to-one, with the link held in this table's
	 * ID_ITEM_NOTA_FISCAL_PROPRIA column, so setting it here is what persists the link. No cascade
	 * is declared: the referenced item must already be persistent, or be saved in the same flush,
	 * before this item is written.
	 */
	@OneToOne(targetEntity = ItemNotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name="FK_ITEM_NOTA_LIVRO_FISCAL_INF")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}
	/**
	 * A second owning one-to-one, on ID_ITEM_NOTA_TERCEIROS. Nothing in this class stops both
	 * invoice-item links from being set, or both from being null. The QueryFieldsFinder entry
	 * exposes the path itemNotaTerceiros.identificador under the given label, and that path must
	 * be updated if either the property or the target's id property is renamed.
	 */
	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
	@OneToOne(targetEntity = ItemNotaTerceiros.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "itemNotaTerceiros.identificador", name = "Id. Item N.F. Terceiros")})
	@DinamycReportMethods(name = "Id. Item N.F. Terceiros")
	@ForeignKey(name="FK_ITEM_NOTA_LIVRO_FISCAL_NT")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}
	
	/**
	 * Delegates to Object.toString, which prints the class name, "@", and the hexadecimal form of
	 * hashCode(). Because hashCode is id-based, an item with id 42 prints as
	 * selverio.model.vo.ItemNotaLivroFiscal@29f, and every instance with that id prints the same
	 * way.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Identity-by-key equality. The instanceof test also accepts subclasses, such as the lazy
	 * proxy Hibernate generates for this entity, so a proxy and a loaded instance with the same id
	 * compare equal. The id is read through getIdentificador rather than the field so that a proxy
	 * answers through its accessor.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNotaLivroFiscal)) {
			return false;
		}
		ItemNotaLivroFiscal castOther = (ItemNotaLivroFiscal) other;
		if (castOther == null) {
			return false;
		}

		// Both ids must be present to compare by key. Example: two loaded items with id 7 are
		// equal, and items with ids 7 and 8 are not. If either id is null, as for an unsaved item,
		// the comparison falls back to object identity, so two unsaved items with identical values
		// are unequal, and a saved item never equals an unsaved copy of it.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else {
			// Object.equals, so the result here is true only when other is this very instance.
			return super.equals(other);
		}

	}

	/**
	 * Built only from the id, which keeps the hash consistent with equals for saved items. With
	 * HashCodeBuilder's default seed 17 and multiplier 37, id 42 gives 17 * 37 + 42 = 671, while a
	 * null id gives 17 * 37 = 629. Every unsaved item therefore hashes to 629, and an item's hash
	 * changes once its id is assigned, so it should join hash-based collections only after it has
	 * been persisted.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder();
		hcb.append(this.getIdentificador());

		return hcb.toHashCode();
	}
	
	/**
	 * The three CIDE columns declare precision 3 and are nullable. The constructor still starts
	 * all three at zero, so null appears only if a caller sets it.
	 */
	@Column(name = "aliquota_cide", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota Cide")
	public Double getAliquotaCIDE() {
		return aliquotaCIDE;
	}

	public void setAliquotaCIDE(Double aliquotaCIDE) {
		this.aliquotaCIDE = aliquotaCIDE;
	}

	@Column(name = "quantidade_bc_cide", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidade BC Cide")
	public Double getQuantidadeBCCIDE() {
		return quantidadeBCCIDE;
	}

	public void setQuantidadeBCCIDE(Double quantidadeBCCIDE) {
		this.quantidadeBCCIDE = quantidadeBCCIDE;
	}

	@Column(name = "valor_cide", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Valor Cide")
	public Double getValorCIDE() {
		return valorCIDE;
	}

	public void setValorCIDE(Double valorCIDE) {
		this.valorCIDE = valorCIDE;
	}
	
	/**
	 * Lazy optional link on id_uf_consumo_comb. No targetEntity is given; the provider takes the
	 * target type from the return type, while the ICMS ST state link names it explicitly.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_consumo_comb")
	@DinamycReportMethods(name = "UF Consumo Combustivel")
	@ForeignKey(name="FK_ITEM_NOTA_LF_UF_CONS_COMB")
	public UnidadeFederativa getUfConsumoComb() {
		return ufConsumoComb;
	}

	public void setUfConsumoComb(UnidadeFederativa ufConsumoComb) {
		this.ufConsumoComb = ufConsumoComb;
	}
	
	/**
	 * Non-null quantity column. It stays at the constructor's zero unless set, so an item with no
	 * fuel data stores 0 here, not NULL.
	 */
	@Column(name = "qtd_comb_temp_amb", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Quantidade Comb. Temp. Ambiente")
	public Double getQtdCombTempAmb() {
		return qtdCombTempAmb;
	}

	public void setQtdCombTempAmb(Double qtdCombTempAmb) {
		this.qtdCombTempAmb = qtdCombTempAmb;
	}
	
	/**
	 * The estimated-tax rate and amount are separate stored values. This class never computes the
	 * amount from the rate and any base, so both must be set by the caller.
	 */
	@Column(name = "aliq_imp_estimada", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota impostos estimada")
	public Double getAliqImpostosEstimada() {
		return aliqImpostosEstimada;
	}

	public void setAliqImpostosEstimada(Double aliqImpostosEstimada) {
		this.aliqImpostosEstimada = aliqImpostosEstimada;
	}
	
	@Column(name = "vlr_imp_estimada", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor impostos estimado")
	public Double getVlrImpostosEstimado() {
		return vlrImpostosEstimado;
	}

	/**
	 * The parameter name differs from the property, but the mapped property is
	 * vlrImpostosEstimado, taken from the getter.
	 */
	public void setVlrImpostosEstimado(Double vlrImpostosPrevisto) {
		this.vlrImpostosEstimado = vlrImpostosPrevisto;
	}
	
	@Column(name="aliquota_pis_qtde", scale=15, precision=4)
	@DinamycReportMethods(name = "Alíquota Pis tributado por qtde")
	public Double getAliquotaPisQtde() {
		return aliquotaPisQtde;
	}

	public void setAliquotaPisQtde(Double aliquotaPisQtde) {
		this.aliquotaPisQtde = aliquotaPisQtde;
	}
	@Column(name="aliquota_cofins_qtde", scale=15, precision=4)
	@DinamycReportMethods(name = "Alíquota Cofins tributado por qtde")
	public Double getAliquotaCofinsQtde() {
		return aliquotaCofinsQtde;
	}

	public void setAliquotaCofinsQtde(Double aliquotaCofinsQtde) {
		this.aliquotaCofinsQtde = aliquotaCofinsQtde;
	}

	@Column(name = "aliquota_imposto_importacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Imposto Importacao")
	public Double getAliquotaImpostoImportacao() {
		return aliquotaImpostoImportacao;
	}

	public void setAliquotaImpostoImportacao(Double aliquotaImpostoImportacao) {
		this.aliquotaImpostoImportacao = aliquotaImpostoImportacao;
	}
	
	/**
	 * Non-null column whose default comes from the field initializer, not the constructor.
	 * Removing that initializer would leave new items with null here.
	 */
	@Column(name = "indice_icms_calc_imp", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Indice Calculo ICMS Importacao")
	public Double getIndiceICMSCalcImportacao() {
		return indiceICMSCalcImportacao;
	}

	public void setIndiceICMSCalcImportacao(Double indiceICMSCalcImportacao) {
		this.indiceICMSCalcImportacao = indiceICMSCalcImportacao;
	}

	/**
	 * This column and the three after it are mapped non-null and start at zero from the
	 * constructor. The percentages and shared amounts that follow are nullable.
	 */
	@Column(name="vr_icms_desonerado",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name = "Valor Icms Desonerado")
	public Double getVrIcmsDesonerado() {
		return vrIcmsDesonerado;
	}

	public void setVrIcmsDesonerado(Double vrIcmsDesonerado) {
		this.vrIcmsDesonerado = vrIcmsDesonerado;
	}

	@Column(name="valor_bc_icms_uf_dest",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name = "Valor Base Calculo Icms UF Destinatario")
	public Double getValorBcIcmsUfDest() {
		return valorBcIcmsUfDest;
	}

	public void setValorBcIcmsUfDest(Double valorBcIcmsUfDest) {
		this.valorBcIcmsUfDest = valorBcIcmsUfDest;
	}

	@Column(name="aliq_interna_uf_dest",scale=15,precision=4,nullable=false)
	@DinamycReportMethods(name = "Aliquota Interna UF Destinatario")
	public Double getAliquotaInternaUFDest() {
		return aliquotaInternaUFDest;
	}

	public void setAliquotaInternaUFDest(Double aliquotaInternaUFDest) {
		this.aliquotaInternaUFDest = aliquotaInternaUFDest;
	}

	@Column(name="aliq_interestadual",scale=15,precision=4)
	@DinamycReportMethods(name = "Aliquota Interestadual")
	public Double getAliquotaInterestadual() {
		return aliquotaInterestadual;
	}

	public void setAliquotaInterestadual(Double aliquotaInterestadual) {
		this.aliquotaInterestadual = aliquotaInterestadual;
	}

	@Column(name="perc_partilha_icms",scale=15,precision=2)
	@DinamycReportMethods(name = "Percentual Partilha Icms")
	public Double getPercPartilhaIcms() {
		return percPartilhaIcms;
	}

	public void setPercPartilhaIcms(Double percPartilhaIcms) {
		this.percPartilhaIcms = percPartilhaIcms;
	}

	/**
	 * The destination and sender shares are stored independently of percPartilhaIcms and
	 * valorBcIcmsUfDest. Nothing here splits an amount between them, so the filling code owns that
	 * arithmetic.
	 */
	@Column(name="valor_icms_partilha_dest",scale=15,precision=2)
	@DinamycReportMethods(name = "Valor Icms Partilha Destinatario")
	public Double getValorIcmsPartilhaDest() {
		return valorIcmsPartilhaDest;
	}

	public void setValorIcmsPartilhaDest(Double valorIcmsPartilhaDest) {
		this.valorIcmsPartilhaDest = valorIcmsPartilhaDest;
	}

	@Column(name="valor_icms_partilha_rem",scale=15,precision=2)
	@DinamycReportMethods(name = "Valor Icms Partilha Remetente")
	public Double getValorIcmsPartilhaRem() {
		return valorIcmsPartilhaRem;
	}

	public void setValorIcmsPartilhaRem(Double valorIcmsPartilhaRem) {
		this.valorIcmsPartilhaRem = valorIcmsPartilhaRem;
	}

	/**
	 * The only rate declared with precision 6 in this class. Its column is non-null and relies on
	 * the constructor's zero.
	 */
	@Column(name="aliq_fundo_pobreza",scale=15,precision=6,nullable=false)
	@DinamycReportMethods(name = "Aliquota Fundo Pobreza")
	public Double getAliquotaFundoPobreza() {
		return aliquotaFundoPobreza;
	}

	public void setAliquotaFundoPobreza(Double aliquotaFundoPobreza) {
		this.aliquotaFundoPobreza = aliquotaFundoPobreza;
	}

	@Column(name="valor_fundo_pobreza",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name = "Valor Fundo Pobreza")
	public Double getValorFundoPobreza() {
		return valorFundoPobreza;
	}

	public void setValorFundoPobreza(Double valorFundoPobreza) {
		this.valorFundoPobreza = valorFundoPobreza;
	}

	/**
	 * From here on, the attributes are written as precision = 15, scale = 2, which in JPA means up
	 * to 15 digits in total with 2 after the point. None of these columns sets nullable, so a null
	 * here is stored, although each field starts at 0.0.
	 */
	@Column(name = "VALOR_TOTAL_ITEM_DOC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Item Doc")
	public Double getValorTotalItemDoc() {
		return valorTotalItemDoc;
	}

	public void setValorTotalItemDoc(Double valorTotalItemDoc) {
		this.valorTotalItemDoc = valorTotalItemDoc;
	}

	@Column(name = "ALIQUOTA_SENAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Senar")
	public Double getAliquotaSenar() {
		return aliquotaSenar;
	}

	public void setAliquotaSenar(Double aliquotaSenar) {
		this.aliquotaSenar = aliquotaSenar;
	}

	@Column(name = "ALIQUOTA_RAT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Rat")
	public Double getAliquotaRat() {
		return aliquotaRat;
	}

	public void setAliquotaRat(Double aliquotaRat) {
		this.aliquotaRat = aliquotaRat;
	}

	/**
	 * The sanidade animal factor, base, rate and value are four separate stored numbers, and this
	 * class never combines them. Each begins at 0.0 from its field initializer.
	 */
	@Column(name = "FATOR_TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Taxa Sanidade Animal")
	public Double getFatorTaxaSanidadeAnimal() {
		return fatorTaxaSanidadeAnimal;
	}

	public void setFatorTaxaSanidadeAnimal(Double fatorTaxaSanidadeAnimal) {
		this.fatorTaxaSanidadeAnimal = fatorTaxaSanidadeAnimal;
	}

	@Column(name = "BC_TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "BC Taxa Sanidade Animal")
	public Double getBcTaxaSanidadeAnimal() {
		return bcTaxaSanidadeAnimal;
	}

	public void setBcTaxaSanidadeAnimal(Double bcTaxaSanidadeAnimal) {
		this.bcTaxaSanidadeAnimal = bcTaxaSanidadeAnimal;
	}

	@Column(name = "ALIQUOTA_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis St")
	public Double getAliquotaPisSt() {
		return aliquotaPisSt;
	}

	public void setAliquotaPisSt(Double aliquotaPisSt) {
		this.aliquotaPisSt = aliquotaPisSt;
	}

	@Column(name = "ALIQUOTA_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins St")
	public Double getAliquotaCofinsSt() {
		return aliquotaCofinsSt;
	}

	public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
		this.aliquotaCofinsSt = aliquotaCofinsSt;
	}

	@Column(name = "TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Sanidade Animal")
	public Double getTaxaSanidadeAnimal() {
		return taxaSanidadeAnimal;
	}

	public void setTaxaSanidadeAnimal(Double taxaSanidadeAnimal) {
		this.taxaSanidadeAnimal = taxaSanidadeAnimal;
	}

	/**
	 * The devolução IPI value starts at 0.0, but the matching percentage in getPercIpiDevolucao
	 * starts null. Code that reads both must handle the percentage being absent while the value is
	 * zero.
	 */
	@Column(name = "VALOR_IPI_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ipi Devolucao")
	public Double getValorIpiDevolucao() {
		return valorIpiDevolucao;
	}

	public void setValorIpiDevolucao(Double valorIpiDevolucao) {
		this.valorIpiDevolucao = valorIpiDevolucao;
	}

	@Column(name = "VALOR_BCFCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCP")
	public Double getValorBCFCP() {
		return valorBCFCP;
	}

	public void setValorBCFCP(Double valorBCFCP) {
		this.valorBCFCP = valorBCFCP;
	}

	@Column(name = "ALIQUOTA_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCP")
	public Double getAliquotaFCP() {
		return aliquotaFCP;
	}

	public void setAliquotaFCP(Double aliquotaFCP) {
		this.aliquotaFCP = aliquotaFCP;
	}

	/**
	 * Like the other FCP figures, the value is not derived from valorBCFCP and aliquotaFCP here.
	 * The ST and retained variants below follow the same three-field pattern, each with its own
	 * base, rate and value.
	 */
	@Column(name = "VALOR_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCP")
	public Double getValorFCP() {
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	@Column(name = "VALOR_BCFCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCPSt")
	public Double getValorBCFCPSt() {
		return valorBCFCPSt;
	}

	public void setValorBCFCPSt(Double valorBCFCPSt) {
		this.valorBCFCPSt = valorBCFCPSt;
	}

	@Column(name = "ALIQUOTA_FCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCPSt")
	public Double getAliquotaFCPSt() {
		return aliquotaFCPSt;
	}

	public void setAliquotaFCPSt(Double aliquotaFCPSt) {
		this.aliquotaFCPSt = aliquotaFCPSt;
	}

	@Column(name = "VALOR_FCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt")
	public Double getValorFCPSt() {
		return valorFCPSt;
	}

	public void setValorFCPSt(Double valorFCPSt) {
		this.valorFCPSt = valorFCPSt;
	}

	@Column(name = "VALOR_BCFCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCPSt Retido")
	public Double getValorBCFCPStRetido() {
		return valorBCFCPStRetido;
	}

	public void setValorBCFCPStRetido(Double valorBCFCPStRetido) {
		this.valorBCFCPStRetido = valorBCFCPStRetido;
	}

	@Column(name = "ALIQUOTA_FCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCPSt Retido")
	public Double getAliquotaFCPStRetido() {
		return aliquotaFCPStRetido;
	}

	public void setAliquotaFCPStRetido(Double aliquotaFCPStRetido) {
		this.aliquotaFCPStRetido = aliquotaFCPStRetido;
	}

	@Column(name = "VALOR_FCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt Retido")
	public Double getValorFCPStRetido() {
		return valorFCPStRetido;
	}

	public void setValorFCPStRetido(Double valorFCPStRetido) {
		this.valorFCPStRetido = valorFCPStRetido;
	}

	@Column(name = "VALOR_ICMS_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Diferimento")
	public Double getValorIcmsDiferimento() {
		return valorIcmsDiferimento;
	}

	public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
		this.valorIcmsDiferimento = valorIcmsDiferimento;
	}

	/**
	 * The deferral percentage and the deferred ICMS value are independent fields. Setting one does
	 * not update the other.
	 */
	@Column(name = "PERCENTUAL_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Diferimento")
	public Double getPercentualDiferimento() {
		return percentualDiferimento;
	}

	public void setPercentualDiferimento(Double percentualDiferimento) {
		this.percentualDiferimento = percentualDiferimento;
	}

	@Column(name = "VALOR_PARTIDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Partida")
	public Double getValorPartida() {
		return valorPartida;
	}

	public void setValorPartida(Double valorPartida) {
		this.valorPartida = valorPartida;
	}

	@Column(name = "VR_BCCOFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr BCCofins St")
	public Double getVrBCCofinsSt() {
		return vrBCCofinsSt;
	}

	public void setVrBCCofinsSt(Double vrBCCofinsSt) {
		this.vrBCCofinsSt = vrBCCofinsSt;
	}

	@Column(name = "VR_BCPIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr BCPis St")
	public Double getVrBCPisSt() {
		return vrBCPisSt;
	}

	public void setVrBCPisSt(Double vrBCPisSt) {
		this.vrBCPisSt = vrBCPisSt;
	}

	/**
	 * The Senar and Rat values sit apart from their rates, aliquotaSenar and aliquotaRat. Both
	 * pairs start at 0.0 and are written exactly as set.
	 */
	@Column(name = "VALOR_SENAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Senar")
	public Double getValorSenar() {
		return valorSenar;
	}

	public void setValorSenar(Double valorSenar) {
		this.valorSenar = valorSenar;
	}

	@Column(name = "VALOR_RAT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Rat")
	public Double getValorRat() {
		return valorRat;
	}

	public void setValorRat(Double valorRat) {
		this.valorRat = valorRat;
	}

	@Column(name = "VALOR_TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Taxa Sanidade Animal")
	public Double getValorTaxaSanidadeAnimal() {
		return valorTaxaSanidadeAnimal;
	}

	public void setValorTaxaSanidadeAnimal(Double valorTaxaSanidadeAnimal) {
		this.valorTaxaSanidadeAnimal = valorTaxaSanidadeAnimal;
	}

	/**
	 * This getter carries no report label, and the field has no default, so it returns null until
	 * set. Unboxing that null in arithmetic, for example adding it to a double, throws
	 * NullPointerException, so callers must check for null first.
	 */
	@Column(name = "PERC_IPI_DEVOLUCAO")
	public Double getPercIpiDevolucao() {
		return percIpiDevolucao;
	}

	public void setPercIpiDevolucao(Double percIpiDevolucao) {
		this.percIpiDevolucao = percIpiDevolucao;
	}

	/**
	 * Starts null, like the other three unlabelled values at the end of the class. Its column has
	 * only a name, so a null is written as NULL.
	 */
	@Column(name = "VR_BC_ICMS_ST_DEST")
	public Double getVrBCICMSSTDest() {
		return vrBCICMSSTDest;
	}

	public void setVrBCICMSSTDest(Double vrBCICMSSTDest) {
		this.vrBCICMSSTDest = vrBCICMSSTDest;
	}

	/**
	 * Starts null and is not tied to getVrBCICMSSTDest by any code here. Either can be set without
	 * the other.
	 */
	@Column(name = "VR_ICMS_ST_DEST")
	public Double getVrICMSSTDest() {
		return vrICMSSTDest;
	}

	public void setVrICMSSTDest(Double vrICMSSTDest) {
		this.vrICMSSTDest = vrICMSSTDest;
	}

	/**
	 * Returns null for any item whose value was never set or was loaded from a NULL column.
	 * Callers need a null check before treating it as a number.
	 */
	@Column(name = "VR_ICMS_SUBSTITUTO")
	public Double getVrIcmsSubstituto() {
		return vrIcmsSubstituto;
	}

	public void setVrIcmsSubstituto(Double vrIcmsSubstituto) {
		this.vrIcmsSubstituto = vrIcmsSubstituto;
	}
}
