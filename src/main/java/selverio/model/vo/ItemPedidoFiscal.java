/*
 * Stores the fiscal amounts, rates and reduction percentages of one order item as a JPA entity in
 * table item_pedido_fiscal, linked one-to-one to its ItemPedido through column ID_ITEM_PEDIDO. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes each column
 * through the getter and setter pairs. Property names in queries therefore come from the getter
 * names, not from the field names. Every Double and the Short flag start at zero, either at
 * declaration or in the constructor, while the id and every association start null. equals and
 * hashCode use the generated identificador, and fall back to object identity until it exists.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_pedido_fiscal")
@DinamycReportClass(name = "Item Pedido Fiscal")
public class ItemPedidoFiscal implements Serializable {

	/**
	 * Primary key taken from sequence GEN_ITEM_PEDIDO_FISCAL when the row is persisted. It stays
	 * null before then, and equals and hashCode both change behaviour at that moment.
	 */
	private Long identificador;
	/**
	 * Owning side of the one-to-one link, since the foreign key column ID_ITEM_PEDIDO lives in
	 * this table. Setting this reference is what ties a fiscal row to its order item when the row
	 * is saved.
	 */
	private ItemPedido itemPedido;
	/**
	 * Initialised to 0.0 so that arithmetic on a freshly built object never unboxes null. A row
	 * loaded with a NULL in this column still puts null back through the setter, so loaded values
	 * can be null.
	 */
	private Double aliquotaIcms = 0.0;
	private Double vrIcmsTributado = 0.0;
	private Double vrIcmsIsento = 0.0;
	private Double vrIcmsOutros = 0.0;
	private Double vrIcms = 0.0;
	private Double vrIcmsSemAprov = 0.0;
	private Double vrDifAliquota = 0.0;
	private Double vrIpiTributado = 0.0;
	private Double vrIpiIsento = 0.0;
	private Double vrIpiOutros = 0.0;

	private Double vrIpiIndustria = 0.0;
	private Double vrIpiComercio = 0.0;

	private Double vrIpiObservacao = 0.0;
	private Double vrBcCalculoIcmsSt = 0.0;
	private Double vrBcCalculoIcms = 0.0;
	private Double vrIcmsSt = 0.0;
	private Double vrIrrf = 0.0;
	private Double vrIss = 0.0;
	private Double vrInss = 0.0;
	/**
	 * Has no initializer here; the constructor sets it to 0.0, as it does for every other numeric
	 * field declared without one.
	 */
	private Double vrInssNaoRetido;

	private Double vrCofins = 0.0;
	private Double vrLei10833 = 0.0;
	private Double vrOutros = 0.0;
	private Double vrFunrural = 0.0;
	private Double aliquotaIpi = 0.0;
	private Double indPeriodoApuracao = 0.0;
	private Double vrDespAduaneira = 0.0;
	private Double vrImpostoImportacao = 0.0;
	/**
	 * Zeroed in the constructor rather than here. The result is the same, because field
	 * initializers run before the constructor body.
	 */
	private Double vrBCImpostoImp;

	private Double vrIof = 0.0;
	private Double vrCofinsSt = 0.0;
	private Double vrPisSt = 0.0;
	private Double vrPis = 0.0;
	/**
	 * The rate and reduction fields in this block get their 0.0 in the constructor, so a new
	 * instance reports zero percentages rather than null.
	 */
	private Double percReducaoBCIcms;
	private Double aliquotaIcmsST;
	private Double descontoPadraoIcmsST;
	private Double indiceAlteracaoIcmsST;
	private Double vrContSoc = 0.0;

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
	/**
	 * Holds the amount that pairs with aliquotaSestSenat and percRedSestSenat; all three are
	 * zeroed by the constructor.
	 */
	private Double valorSestSenat;
	
	/**
	 * Short flag stored in column calcular_icms_st. The constructor sets it to 0, and unlike the
	 * Double columns its mapping gives no precision or scale.
	 */
	private Short calcularIcmsST;

	private Double percRedFunrural;
	private Double percRedIrrf;
	private Double percRedOutros;
	private Double percRedLei10833;
	private Double percRedContSoc;
	/**
	 * Backing field of the property freteIcmsST: its getter and setter drop the vr prefix, so
	 * queries and reports must use freteIcmsST rather than this field name.
	 */
	private Double vrfreteIcmsST;
	/**
	 * Exposed as vrNaoTribICMS, with ICMS in capitals, through its accessors; that is the property
	 * name the provider sees.
	 */
	private Double vrNaoTribIcms;
	private Double baseCalcIcmsFreteST;
	private Double vrCustoICMSST;
	private Double vrBCCustoICMSST;
	private Double vrDevICMSST;
	private Double vrBCDevICMSST;
	private Double vrICMSSTRet;
	private Double vrBCICMSSTRet;
	/**
	 * Like the ICMS ST return and refund values around it, this starts at 0.0 through the
	 * constructor.
	 */
	private Double vrICMSDispensado;

	private Double aliquotaICMSSimples;
	private Double valorICMSSimples;
	private Double vrBCPis;
	private Double vrBCCofins;
	private Double aliquotaCIDE;
	private Double quantidadeBCCIDE;
	private Double valorCIDE;
	/**
	 * Mapped to a NOT NULL column. The constructor's 0.0 lets a new row insert without an explicit
	 * value.
	 */
	private Double qtdCombTempAmb;

	/**
	 * A second reference to UnidadeFederativa, kept apart from ufIcmsSt because each has its own
	 * join column: id_uf_consumo_comb here, id_uf_icms_st for the other.
	 */
	private UnidadeFederativa ufConsumoComb;
	/**
	 * The lookup references start null, so each is written as a NULL foreign key until a setter
	 * assigns an entity.
	 */
	private IncidenciaPisCofins incidenciaPisCofins;
	private IncidenciaIcms incidenciaIcms;
	private IncidenciaIpi incidenciaIpi;
	private UnidadeFederativa ufIcmsSt;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private ModalidadeIcms modalidadeIcms;
	private CategoriaSt categoriaSt;
	/**
	 * This last block of amounts and rates is initialised to 0.0 at declaration and mapped with
	 * precision 15 and scale 2.
	 */
	private Double valorFCP = 0.0;
	private Double valorFCPSt = 0.0;
	private Double valorFCPStRetido = 0.0;
	private Double valorBCFCP = 0.0;
	private Double valorBCFCPSt = 0.0;
	private Double valorBCFCPStRetido = 0.0;
	private Double aliquotaFCP = 0.0;
	private Double aliquotaFCPSt = 0.0;
	private Double aliquotaFCPStRetido = 0.0;
	private Double percentualDiferimento = 0.0;
	private Double valorIcmsDiferimento = 0.0;
	private Double valorBcIcmsUfDest = 0.0;
	private Double valorIcmsPartilhaRem = 0.0;
	private Double valorIcmsPartilhaDest = 0.0;
	private Double aliquotaInternaUFDest = 0.0;
	private Double aliquotaInterestadual = 0.0;
	private Double percPartilhaIcms = 0.0;
	private Double aliquotaFundoPobreza = 0.0;
	private Double valorFundoPobreza = 0.0;
	private Double aliquotaCofinsSt = 0.0;
	private Double vrBCCofinsSt = 0.0;
	private Double aliquotaPisSt = 0.0;
	private Double vrBCPisSt = 0.0;

	/**
	 * JPA needs this no-argument constructor to create instances, including when it loads rows;
	 * values read from the table then overwrite these zeros through the setters. It gives every
	 * numeric field without a declaration initializer a starting value of zero.
	 */
	public ItemPedidoFiscal() {
		this.aliquotaIcmsST = 0.0;
		this.descontoPadraoIcmsST = 0.0;
		this.indiceAlteracaoIcmsST = 0.0;

		this.percReducaoBCIcms = 0.0;

		this.aliquotaIcmsST = 0.0;
		this.descontoPadraoIcmsST = 0.0;
		this.indiceAlteracaoIcmsST = 0.0;
		this.vrContSoc = 0.0;

		this.aliquotaFunrural = 0.0;
		this.aliquotaIss = 0.0;
		this.aliquotaContSoc = 0.0;
		this.aliquotaLei10833 = 0.0;
		this.aliquotaInss = 0.0;
		this.aliquotaPis = 0.0;
		this.aliquotaCofins = 0.0;
		this.aliquotaOutros = 0.0;
		this.aliquotaIrrf = 0.0;

		this.valorSestSenat = 0.0;
		this.percRedSestSenat = 0.0;

		this.percRedFunrural = 0.0;
		this.percRedIrrf = 0.0;
		this.percRedOutros = 0.0;
		this.percRedLei10833 = 0.0;
		this.percRedContSoc = 0.0;
		this.vrfreteIcmsST = 0.0;
		this.vrNaoTribIcms = 0.0;
		this.baseCalcIcmsFreteST = 0.0;
		this.vrCustoICMSST = 0.0;
		this.vrBCCustoICMSST = 0.0;

		this.aliquotaICMSSimples = 0.0;
		this.valorICMSSimples = 0.0;
		this.vrICMSDispensado = 0.0;
		this.vrDevICMSST = 0.0;
		this.vrBCDevICMSST = 0.0;

		this.vrICMSSTRet = 0.0;
		this.vrBCICMSSTRet = 0.0;

		this.vrBCCofins = 0.0;
		this.vrBCPis = 0.0;

		this.aliquotaCIDE = 0.0;
		this.quantidadeBCCIDE = 0.0;
		this.valorCIDE = 0.0;

		this.qtdCombTempAmb = 0.0;

		this.aliquotaSestSenat = 0.0;
		this.vrInssNaoRetido = 0.0;
		this.vrBCImpostoImp = 0.0;

		this.percRedBcInss = 0.0;
		// The int literal 0 can be assigned to a Short because a constant in range may be narrowed
		// and boxed in a single assignment.
		this.calcularIcmsST = 0;
		
	}

	/**
	 * The named generator "sequence" binds this id to database sequence GEN_ITEM_PEDIDO_FISCAL.
	 * The value appears only once the provider persists the object, never at construction.
	 */
	@Id
	@Column(name = "ID_ITEM_PEDIDO_FISCAL")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PEDIDO_FISCAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Normally left to the provider. Assigning an id by hand switches equals to id comparison and
	 * changes hashCode for this object.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "aliquota_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	/**
	 * Accepts null without checks. A null stored here is persisted as NULL and will throw
	 * NullPointerException wherever calling code unboxes it.
	 */
	public void setAliquotaIcms(Double aliquota_icms) {
		this.aliquotaIcms = aliquota_icms;
	}

	@Column(name = "vr_icms_tributado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Trib.")
	public Double getVrIcmsTributado() {
		return vrIcmsTributado;
	}

	public void setVrIcmsTributado(Double vr_icms_tributado) {
		this.vrIcmsTributado = vr_icms_tributado;
	}

	@Column(name = "vr_icms_isento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Isento")
	public Double getVrIcmsIsento() {
		return vrIcmsIsento;
	}

	public void setVrIcmsIsento(Double vr_icms_isento) {
		this.vrIcmsIsento = vr_icms_isento;
	}

	@Column(name = "vr_icms_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Outros")
	public Double getVrIcmsOutros() {
		return vrIcmsOutros;
	}

	public void setVrIcmsOutros(Double vr_icms_outros) {
		this.vrIcmsOutros = vr_icms_outros;
	}

	/**
	 * Starts at 0.0 at declaration, so a new object reports 0.0 rather than null before any
	 * calculation fills it.
	 */
	@Column(name = "vr_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(Double vr_icms) {
		this.vrIcms = vr_icms;
	}

	@Column(name = "vr_icms_sem_aprov", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS Sem Aprov")
	public Double getVrIcmsSemAprov() {
		return vrIcmsSemAprov;
	}

	public void setVrIcmsSemAprov(Double vr_icms_sem_aprov) {
		this.vrIcmsSemAprov = vr_icms_sem_aprov;
	}

	@Column(name = "vr_dif_aliquota", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Dif. Aliq.")
	public Double getVrDifAliquota() {
		return vrDifAliquota;
	}

	public void setVrDifAliquota(Double vr_dif_aliquota) {
		this.vrDifAliquota = vr_dif_aliquota;
	}

	/**
	 * The IPI split into taxed, exempt and other amounts uses three separate columns, each
	 * defaulting to 0.0.
	 */
	@Column(name = "vr_ipi_tributado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Tributado")
	public Double getVrIpiTributado() {
		return vrIpiTributado;
	}

	public void setVrIpiTributado(Double vr_ipi_tributado) {
		this.vrIpiTributado = vr_ipi_tributado;
	}

	@Column(name = "vr_ipi_isento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Isento")
	public Double getVrIpiIsento() {
		return vrIpiIsento;
	}

	public void setVrIpiIsento(Double vr_ipi_isento) {
		this.vrIpiIsento = vr_ipi_isento;
	}

	@Column(name = "vr_ipi_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Outros")
	public Double getVrIpiOutros() {
		return vrIpiOutros;
	}

	public void setVrIpiOutros(Double vr_ipi_outros) {
		this.vrIpiOutros = vr_ipi_outros;
	}

	/**
	 * The industry and commerce IPI amounts map to vr_ipi_industria and vr_ipi_comercio, and both
	 * default to 0.0.
	 */
	@Column(name = "vr_ipi_industria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Industria")
	public Double getVrIpiIndustria() {
		return vrIpiIndustria;
	}

	public void setVrIpiIndustria(Double vr_ipi_industria) {
		this.vrIpiIndustria = vr_ipi_industria;
	}

	@Column(name = "vr_ipi_comercio", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr IPI Comercio")
	public Double getVrIpiComercio() {
		return vrIpiComercio;
	}

	public void setVrIpiComercio(Double vr_ipi_comercio) {
		this.vrIpiComercio = vr_ipi_comercio;
	}

	@Column(name = "vr_ipi_observacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IPI Observacao")
	public Double getVrIpiObservacao() {
		return vrIpiObservacao;
	}

	public void setVrIpiObservacao(Double vr_ipi_observacao) {
		this.vrIpiObservacao = vr_ipi_observacao;
	}

	/**
	 * The upper-case column VR_BASE_CALC_ICMS_ST does not follow the getter name
	 * vrBcCalculoIcmsSt, so SQL written against the table must use the column name, not the
	 * property name.
	 */
	@Column(name = "VR_BASE_CALC_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Calculo ICMS ST")
	public Double getVrBcCalculoIcmsSt() {
		return vrBcCalculoIcmsSt;
	}

	public void setVrBcCalculoIcmsSt(Double vr_base_calculo_icms_st) {
		this.vrBcCalculoIcmsSt = vr_base_calculo_icms_st;
	}

	@Column(name = "VR_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS ST")
	public Double getVrIcmsSt() {
		return vrIcmsSt;
	}

	public void setVrIcmsSt(Double vr_icms_st) {
		this.vrIcmsSt = vr_icms_st;
	}

	/**
	 * From here the withholding values (IRRF, ISS, INSS, Cofins and others) follow one pattern: a
	 * 0.0 default at declaration and a lower-case snake-case column.
	 */
	@Column(name = "vr_irrf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IRRF")
	public Double getVrIrrf() {
		return vrIrrf;
	}

	public void setVrIrrf(Double vrIrrf) {
		this.vrIrrf = vrIrrf;
	}

	@Column(name = "vr_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ISS")
	public Double getVrIss() {
		return vrIss;
	}

	public void setVrIss(Double vrIss) {
		this.vrIss = vrIss;
	}

	@Column(name = "vr_inss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. INSS")
	public Double getVrInss() {
		return vrInss;
	}

	public void setVrInss(Double vrInss) {
		this.vrInss = vrInss;
	}

	@Column(name = "vr_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cofins")
	public Double getVrCofins() {
		return vrCofins;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	@Column(name = "vr_lei_10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Lei 10833")
	public Double getVrLei10833() {
		return vrLei10833;
	}

	public void setVrLei10833(Double vrLei10833) {
		this.vrLei10833 = vrLei10833;
	}

	@Column(name = "vr_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Outros")
	public Double getVrOutros() {
		return vrOutros;
	}

	public void setVrOutros(Double vrOutros) {
		this.vrOutros = vrOutros;
	}

	@Column(name = "vr_funrural", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Funrural")
	public Double getVrFunrural() {
		return vrFunrural;
	}

	public void setVrFunrural(Double vr_funrural) {
		this.vrFunrural = vr_funrural;
	}

	@Column(name = "aliquota_ipi", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	/**
	 * Stored as a Double like the amounts around it, with a default of 0.0.
	 */
	@Column(name = "ind_periodo_apuracao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Ind. Periodo Apuracao")
	public Double getIndPeriodoApuracao() {
		return indPeriodoApuracao;
	}

	public void setIndPeriodoApuracao(Double indPeriodoApuracao) {
		this.indPeriodoApuracao = indPeriodoApuracao;
	}

	/**
	 * Declared NOT NULL. The 0.0 default lets new rows save, but passing null to the setter makes
	 * the insert or update fail once the provider or the database checks the constraint.
	 */
	@Column(name = "vr_desp_aduaneira", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr. Desp. Aduaneira")
	public Double getVrDespAduaneira() {
		return vrDespAduaneira;
	}

	public void setVrDespAduaneira(Double vrDespAduaneira) {
		this.vrDespAduaneira = vrDespAduaneira;
	}

	@Column(name = "vr_imposto_importacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Imposto Importacao")
	public Double getVrImpostoImportacao() {
		return vrImpostoImportacao;
	}

	public void setVrImpostoImportacao(Double vrImpostoImportacao) {
		this.vrImpostoImportacao = vrImpostoImportacao;
	}

	@Column(name = "vr_iof", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. IOF")
	public Double getVrIof() {
		return vrIof;
	}

	public void setVrIof(Double vrIof) {
		this.vrIof = vrIof;
	}

	@Column(name = "vr_cofins_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cofins ST")
	public Double getVrCofinsSt() {
		return vrCofinsSt;
	}

	public void setVrCofinsSt(Double vrCofinsSt) {
		this.vrCofinsSt = vrCofinsSt;
	}

	@Column(name = "vr_pis_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Pis ST")
	public Double getVrPisSt() {
		return vrPisSt;
	}

	public void setVrPisSt(Double vrPisSt) {
		this.vrPisSt = vrPisSt;
	}

	@Column(name = "vr_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Pis")
	public Double getVrPis() {
		return vrPis;
	}

	public void setVrPis(Double vr_pis) {
		this.vrPis = vr_pis;
	}

	/**
	 * Mapped to the upper-case column VR_BASE_CALC_ICMS, which mirrors the ST base column
	 * VR_BASE_CALC_ICMS_ST above.
	 */
	@Column(name = "VR_BASE_CALC_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Calculo ICMS")
	public Double getVrBcCalculoIcms() {
		return vrBcCalculoIcms;
	}

	public void setVrBcCalculoIcms(Double vr_base_calc_icms) {
		this.vrBcCalculoIcms = vr_base_calc_icms;
	}

	@Column(name = "aliquota_icms_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. ICMS ST")
	public Double getAliquotaIcmsST() {
		return aliquotaIcmsST;
	}

	public void setAliquotaIcmsST(Double aliquota_icms_st) {
		this.aliquotaIcmsST = aliquota_icms_st;
	}

	@Column(name = "desc_padrao_icms_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Desc. Padrao ICMS ST")
	public Double getDescontoPadraoIcmsST() {
		return descontoPadraoIcmsST;
	}

	public void setDescontoPadraoIcmsST(Double desconto_perc_padrao_icms_st) {
		this.descontoPadraoIcmsST = desconto_perc_padrao_icms_st;
	}

	/**
	 * Also NOT NULL. Here the 0.0 comes from the constructor, not from a field initializer, so an
	 * instance that skipped the constructor would not have it.
	 */
	@Column(name = "indice_alteracao_icms_st", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Indice Alteracao ICMS ST")
	public Double getIndiceAlteracaoIcmsST() {
		return indiceAlteracaoIcmsST;
	}

	public void setIndiceAlteracaoIcmsST(Double indice_alteracao_icms_st) {
		this.indiceAlteracaoIcmsST = indice_alteracao_icms_st;
	}

	/**
	 * Reduction percentage of the ICMS base. It starts at 0.0, so no reduction is recorded until a
	 * value is set.
	 */
	@Column(name = "perc_reducao_bc_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. BC ICMS")
	public Double getPercReducaoBCIcms() {
		return percReducaoBCIcms;
	}

	public void setPercReducaoBCIcms(Double perc_reducao_bc_icms) {
		this.percReducaoBCIcms = perc_reducao_bc_icms;
	}

	@ForeignKey(name = "FK_ITEM_PED_FISC_UF_ICMSST")
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_icms_st")
	@DinamycReportMethods(name = "UF ICMS ST")
	public UnidadeFederativa getUfIcmsSt() {
		return ufIcmsSt;
	}

	public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
		this.ufIcmsSt = ufIcmsSt;
	}

	/**
	 * Same lazy many-to-one pattern, joined on id_modalidade_icms_st. Many item rows may point at
	 * one modality row.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_MO_ICMSST")
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms_st")
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	/**
	 * Lazy link to CategoriaSt through id_categoria_st, with constraint FK_ITEM_PED_FISC_CATEG. It
	 * is null until a category is assigned.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_CATEG")
	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_categoria_st")
	@DinamycReportMethods(name = "Categoria ST")
	public CategoriaSt getCategoriaSt() {
		return categoriaSt;
	}

	public void setCategoriaSt(CategoriaSt categoriaSt) {
		this.categoriaSt = categoriaSt;
	}

	/**
	 * The contribution value pairs with aliquotaContSoc and percRedContSoc further down, and all
	 * three start at zero.
	 */
	@Column(name = "vr_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cont. Soc.")
	public Double getVrContSoc() {
		return vrContSoc;
	}

	public void setVrContSoc(Double vrContSoc) {
		this.vrContSoc = vrContSoc;
	}

	/**
	 * Rate columns in this run use the short prefix aliq_, so aliquotaFunrural maps to
	 * aliq_funrural. Each starts at 0.0 from the constructor.
	 */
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

	@Column(name = "aliq_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "aliq_cofins", scale = 15, precision = 2)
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

	/**
	 * Rate for Sest/Senat; it pairs with percRedSestSenat and valorSestSenat below.
	 */
	@Column(name = "aliq_sest_senat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Sest/Senat")
	public Double getAliquotaSestSenat() {
		return aliquotaSestSenat;
	}

	public void setAliquotaSestSenat(Double aliquotaSestSenat) {
		this.aliquotaSestSenat = aliquotaSestSenat;
	}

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
	 * Exposes the Short flag. Callers comparing it must handle null after a load, because a NULL
	 * column passes null to the setter.
	 */
	@Column(name = "calcular_icms_st")
	@DinamycReportMethods(name = "Calc. ICMS ST")
	public Short getCalcularIcmsST() {
		return calcularIcmsST;
	}

	public void setCalcularIcmsST(Short calcularIcmsST) {
		this.calcularIcmsST = calcularIcmsST;
	}

	/**
	 * The reduction-percentage columns use the perc_red_ prefix and default to 0.0 through the
	 * constructor.
	 */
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
	 * The property name freteIcmsST comes from this getter, and the provider reaches the field
	 * vrfreteIcmsST only through this pair of methods.
	 */
	@Column(name = "VR_FRETE_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Frete ICMS ST")
	public Double getFreteIcmsST() {
		return vrfreteIcmsST;
	}

	public void setFreteIcmsST(Double freteIcmsST) {
		this.vrfreteIcmsST = freteIcmsST;
	}

	@Column(name = "Vr_NAO_TRIB_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Nao Trib. ICMS")
	public Double getVrNaoTribICMS() {
		return vrNaoTribIcms;
	}

	/**
	 * The argument, named vrReducaoIcms, is stored in vrNaoTribIcms; callers read it back through
	 * getVrNaoTribICMS.
	 */
	public void setVrNaoTribICMS(Double vrReducaoIcms) {
		this.vrNaoTribIcms = vrReducaoIcms;
	}

	/**
	 * NOT NULL column whose 0.0 is set in the constructor. A null passed to the setter makes the
	 * row fail to save.
	 */
	@Column(name = "BASE_CALC_ICMS_FRETE_ST", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Base Calc. ICMS Frete ST")
	public Double getBaseCalcIcmsFreteST() {
		return baseCalcIcmsFreteST;
	}

	public void setBaseCalcIcmsFreteST(Double baseCalcIcmsFreteST) {
		this.baseCalcIcmsFreteST = baseCalcIcmsFreteST;
	}

	/**
	 * The cost value and its base for ICMS ST are stored in two columns, vr_custo_icmsst and
	 * vr_bc_custo_icmsst, both zeroed at construction.
	 */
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

	/**
	 * Zeroed in the constructor. It is the only INSS-related amount here without a declaration
	 * initializer.
	 */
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
	 * NOT NULL, like qtd_comb_temp_amb and the other non-null columns. The constructor's 0.0 keeps
	 * a fresh object insertable.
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

	/**
	 * Refund ICMS ST value and its base follow in separate columns, each starting at 0.0.
	 */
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

	/**
	 * Calculation bases for Pis and Cofins. The setters take parameters named valorBC..., but the
	 * properties remain vrBCPis and vrBCCofins.
	 */
	@Column(name = "vr_bc_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Pis")
	public Double getVrBCPis() {
		return vrBCPis;
	}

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

	/**
	 * The retained ICMS ST value and its base use columns vr_icmsst_ret and vr_bc_icmsst_ret.
	 */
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
	 * Base for import tax. It pairs with vrImpostoImportacao, which has its own column and a 0.0
	 * declaration default.
	 */
	@Column(name = "VR_BC_IMPOSTO_IMP", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. BC Imposto Importacao")
	public Double getVrBCImpostoImp() {
		return vrBCImpostoImp;
	}

	public void setVrBCImpostoImp(Double vrBCImpostoImp) {
		this.vrBCImpostoImp = vrBCImpostoImp;
	}

	/**
	 * Delegates to Object.toString, whose hex suffix comes from the overridden hashCode. Two
	 * instances with the same id therefore print the same text, and no lazy association is
	 * touched.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Compares by identificador once both sides have one; otherwise it uses Object.equals.
	 * Example: ids 7 and 7 give true even for different objects, ids null and 7 give false, and
	 * two unsaved objects are equal only if they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and accepts subclasses, such as provider-generated proxies,
		// so a proxy and a loaded instance with the same id can compare equal.
		if ((other instanceof ItemPedidoFiscal) == false) {
			return false;
		}
		ItemPedidoFiscal castOther = (ItemPedidoFiscal) other;
		if (castOther == null)
			return false;

		// Reads ids through the getter rather than the field, because on a lazy proxy the getter
		// is what returns the id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);

		// EqualsBuilder compares the two Long ids with equals, so 1000L and 1000L in different
		// boxes still match, where == could be false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends only on identificador, which keeps it consistent with equals for saved
	 * rows. Every instance without an id shares one hash, and the hash changes when the id is
	 * assigned, so an object added to a HashSet before persisting may not be found there
	 * afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The CIDE rate, the quantity base and the value are three separate columns. The constructor
	 * zeroes each of them.
	 */
	@Column(name = "aliquota_cide", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Cide")
	public Double getAliquotaCIDE() {
		return aliquotaCIDE;
	}

	public void setAliquotaCIDE(Double aliquotaCIDE) {
		this.aliquotaCIDE = aliquotaCIDE;
	}

	@Column(name = "quantidade_bc_cide", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Quantidade BC Cide")
	public Double getQuantidadeBCCIDE() {
		return quantidadeBCCIDE;
	}

	public void setQuantidadeBCCIDE(Double quantidadeBCCIDE) {
		this.quantidadeBCCIDE = quantidadeBCCIDE;
	}

	@Column(name = "valor_cide", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cide")
	public Double getValorCIDE() {
		return valorCIDE;
	}

	public void setValorCIDE(Double valorCIDE) {
		this.valorCIDE = valorCIDE;
	}

	/**
	 * No targetEntity is given here; the provider infers UnidadeFederativa from the return type,
	 * which gives the same result as the explicit form on getUfIcmsSt.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_UF_CONSUM")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_consumo_comb")
	@DinamycReportMethods(name = "UF Consumo Combustivel")
	public UnidadeFederativa getUfConsumoComb() {
		return ufConsumoComb;
	}

	public void setUfConsumoComb(UnidadeFederativa ufConsumoComb) {
		this.ufConsumoComb = ufConsumoComb;
	}

	/**
	 * NOT NULL column holding the fuel quantity at ambient temperature; it is zeroed by the
	 * constructor so new rows can insert.
	 */
	@Column(name = "qtd_comb_temp_amb", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade Comb. Temp. Ambiente")
	public Double getQtdCombTempAmb() {
		return qtdCombTempAmb;
	}

	public void setQtdCombTempAmb(Double qtdCombTempAmb) {
		this.qtdCombTempAmb = qtdCombTempAmb;
	}

	/**
	 * The three incidence lookups (Pis/Cofins, ICMS, IPI) each use their own lazy join column and
	 * named constraint, and are null until assigned.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_INC_PIS")
	@ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis_cofins")
	@DinamycReportMethods(name = "Incidencia Pis/Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@ForeignKey(name = "FK_ITEM_PED_FISC_INC_ICMS")
	@ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_icms")
	@DinamycReportMethods(name = "Incidencia ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@ForeignKey(name = "FK_ITEM_PED_FISC_INC_IPI")
	@ManyToOne(targetEntity = IncidenciaIpi.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_ipi")
	@DinamycReportMethods(name = "Incidencia IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	/**
	 * Modality lookup for plain ICMS, kept separate from the ST modality joined on
	 * id_modalidade_icms_st.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_MOD_ICMS")
	@ManyToOne(targetEntity = ModalidadeIcms.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms")
	@DinamycReportMethods(name = "Modalidade ICMS")
	public ModalidadeIcms getModalidadeIcms() {
		return modalidadeIcms;
	}

	public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
		this.modalidadeIcms = modalidadeIcms;
	}

	/**
	 * A one-to-one with the join column on this table makes this entity the owner of the link.
	 * Lazy fetch loads the ItemPedido only when it is first accessed inside a session.
	 */
	@ForeignKey(name = "FK_ITEM_PED_FISC_ITEM_COT")
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_PEDIDO")
	@DinamycReportMethods(name = "Item Pedidos")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}

	/**
	 * From here the mappings give precision 15 and scale 2. For a decimal column that means up to
	 * 15 digits with 2 after the point: 1234567890123.45 fits, while 0.125 has room for only two
	 * decimals.
	 */
	@Column(name = "VALOR_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCP")
	public Double getValorFCP() {
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	@Column(name = "VALOR_FCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt")
	public Double getValorFCPSt() {
		return valorFCPSt;
	}

	public void setValorFCPSt(Double valorFCPSt) {
		this.valorFCPSt = valorFCPSt;
	}

	/**
	 * Retained FCP ST value. It pairs with valorBCFCPStRetido and aliquotaFCPStRetido, and all
	 * start at 0.0.
	 */
	@Column(name = "VALOR_FCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt Retido")
	public Double getValorFCPStRetido() {
		return valorFCPStRetido;
	}

	public void setValorFCPStRetido(Double valorFCPStRetido) {
		this.valorFCPStRetido = valorFCPStRetido;
	}

	@Column(name = "VALOR_BCFCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCP")
	public Double getValorBCFCP() {
		return valorBCFCP;
	}

	public void setValorBCFCP(Double valorBCFCP) {
		this.valorBCFCP = valorBCFCP;
	}

	@Column(name = "VALOR_BCFCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCPSt")
	public Double getValorBCFCPSt() {
		return valorBCFCPSt;
	}

	public void setValorBCFCPSt(Double valorBCFCPSt) {
		this.valorBCFCPSt = valorBCFCPSt;
	}

	@Column(name = "VALOR_BCFCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCFCPSt Retido")
	public Double getValorBCFCPStRetido() {
		return valorBCFCPStRetido;
	}

	public void setValorBCFCPStRetido(Double valorBCFCPStRetido) {
		this.valorBCFCPStRetido = valorBCFCPStRetido;
	}

	@Column(name = "ALIQUOTA_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCP")
	public Double getAliquotaFCP() {
		return aliquotaFCP;
	}

	public void setAliquotaFCP(Double aliquotaFCP) {
		this.aliquotaFCP = aliquotaFCP;
	}

	@Column(name = "ALIQUOTA_FCPST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCPSt")
	public Double getAliquotaFCPSt() {
		return aliquotaFCPSt;
	}

	public void setAliquotaFCPSt(Double aliquotaFCPSt) {
		this.aliquotaFCPSt = aliquotaFCPSt;
	}

	@Column(name = "ALIQUOTA_FCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCPSt Retido")
	public Double getAliquotaFCPStRetido() {
		return aliquotaFCPStRetido;
	}

	public void setAliquotaFCPStRetido(Double aliquotaFCPStRetido) {
		this.aliquotaFCPStRetido = aliquotaFCPStRetido;
	}

	/**
	 * Deferral percentage, paired with valorIcmsDiferimento. Both default to 0.0, so no deferral
	 * is recorded until one is set.
	 */
	@Column(name = "PERCENTUAL_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Diferimento")
	public Double getPercentualDiferimento() {
		return percentualDiferimento;
	}

	public void setPercentualDiferimento(Double percentualDiferimento) {
		this.percentualDiferimento = percentualDiferimento;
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
	 * Base and the two share values for the destination state, each in its own column and starting
	 * at 0.0.
	 */
	@Column(name = "VALOR_BC_ICMS_UF_DEST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bc Icms Uf Dest")
	public Double getValorBcIcmsUfDest() {
		return valorBcIcmsUfDest;
	}

	public void setValorBcIcmsUfDest(Double valorBcIcmsUfDest) {
		this.valorBcIcmsUfDest = valorBcIcmsUfDest;
	}

	@Column(name = "VALOR_ICMS_PARTILHA_REM", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Partilha Rem")
	public Double getValorIcmsPartilhaRem() {
		return valorIcmsPartilhaRem;
	}

	public void setValorIcmsPartilhaRem(Double valorIcmsPartilhaRem) {
		this.valorIcmsPartilhaRem = valorIcmsPartilhaRem;
	}

	@Column(name = "VALOR_ICMS_PARTILHA_DEST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Partilha Dest")
	public Double getValorIcmsPartilhaDest() {
		return valorIcmsPartilhaDest;
	}

	public void setValorIcmsPartilhaDest(Double valorIcmsPartilhaDest) {
		this.valorIcmsPartilhaDest = valorIcmsPartilhaDest;
	}

	/**
	 * The internal destination rate and the interstate rate are stored side by side, together with
	 * percPartilhaIcms.
	 */
	@Column(name = "ALIQUOTA_INTERNA_UFDEST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Interna UFDest")
	public Double getAliquotaInternaUFDest() {
		return aliquotaInternaUFDest;
	}

	public void setAliquotaInternaUFDest(Double aliquotaInternaUFDest) {
		this.aliquotaInternaUFDest = aliquotaInternaUFDest;
	}

	@Column(name = "ALIQUOTA_INTERESTADUAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Interestadual")
	public Double getAliquotaInterestadual() {
		return aliquotaInterestadual;
	}

	public void setAliquotaInterestadual(Double aliquotaInterestadual) {
		this.aliquotaInterestadual = aliquotaInterestadual;
	}

	@Column(name = "PERC_PARTILHA_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Partilha Icms")
	public Double getPercPartilhaIcms() {
		return percPartilhaIcms;
	}

	public void setPercPartilhaIcms(Double percPartilhaIcms) {
		this.percPartilhaIcms = percPartilhaIcms;
	}

	/**
	 * The poverty-fund rate and value have their own columns, separate from the FCP fields above.
	 */
	@Column(name = "ALIQUOTA_FUNDO_POBREZA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Fundo Pobreza")
	public Double getAliquotaFundoPobreza() {
		return aliquotaFundoPobreza;
	}

	public void setAliquotaFundoPobreza(Double aliquotaFundoPobreza) {
		this.aliquotaFundoPobreza = aliquotaFundoPobreza;
	}

	@Column(name = "VALOR_FUNDO_POBREZA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Fundo Pobreza")
	public Double getValorFundoPobreza() {
		return valorFundoPobreza;
	}

	public void setValorFundoPobreza(Double valorFundoPobreza) {
		this.valorFundoPobreza = valorFundoPobreza;
	}

	/**
	 * The Cofins ST rate and base complement the vrCofinsSt value mapped earlier under
	 * vr_cofins_st.
	 */
	@Column(name = "ALIQUOTA_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins St")
	public Double getAliquotaCofinsSt() {
		return aliquotaCofinsSt;
	}

	public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
		this.aliquotaCofinsSt = aliquotaCofinsSt;
	}

	@Column(name = "VR_BCCOFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr BCCofins St")
	public Double getVrBCCofinsSt() {
		return vrBCCofinsSt;
	}

	public void setVrBCCofinsSt(Double vrBCCofinsSt) {
		this.vrBCCofinsSt = vrBCCofinsSt;
	}

	/**
	 * The Pis ST rate and base complement vrPisSt, mapped earlier under vr_pis_st. Both default to
	 * 0.0.
	 */
	@Column(name = "ALIQUOTA_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis St")
	public Double getAliquotaPisSt() {
		return aliquotaPisSt;
	}

	public void setAliquotaPisSt(Double aliquotaPisSt) {
		this.aliquotaPisSt = aliquotaPisSt;
	}

	/**
	 * Last mapped property. Like the rest, it is persisted through this getter and setter pair
	 * rather than through the field.
	 */
	@Column(name = "VR_BCPIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr BCPis St")
	public Double getVrBCPisSt() {
		return vrBCPisSt;
	}

	public void setVrBCPisSt(Double vrBCPisSt) {
		this.vrBCPisSt = vrBCPisSt;
	}

}
