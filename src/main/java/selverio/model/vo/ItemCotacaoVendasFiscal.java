/*
 * Stores the tax rates, bases and amounts of one sales quotation item as a JPA entity mapped to
 * table item_cotacao_vendas_fiscal, linked one-to-one to an ItemCotacaoVendas row. Every mapping
 * annotation sits on a getter, so the persistence provider reads and writes each column through
 * the getter/setter pair, and the property names it knows come from the getter names rather than
 * the field names. Field initializers and the constructor together leave every numeric field at
 * zero, so only the identifier and the associations start null. No method calculates anything:
 * each value is stored exactly as a caller sets it. The generated identifier is the basis of
 * equals, hashCode and toString.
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

/**
 * The class label comes from DinamycReportClass, and each mapped getter below pairs its JPA
 * mapping with a DinamycReportMethods label. New columns follow the same pattern: annotate the
 * getter, not the field, or the provider will not see the mapping under property access.
 */
@Entity
@Table(name = "item_cotacao_vendas_fiscal")
@DinamycReportClass(name = "Item Cotacao Vendas Fiscal")
public class ItemCotacaoVendasFiscal implements Serializable {

    /**
     * Null until the provider fills it from the sequence on persist. equals switches between
     * identity and identifier comparison depending on whether it is set, and hashCode reads only
     * this value.
     */
    private Long identificador;
    /**
     * Owning side of the one-to-one link. The foreign key column ID_ITEM_COTACAO_VENDAS lives in
     * this entity's table, so this reference is what gets written.
     */
    private ItemCotacaoVendas itemCotacaoVendas;
    /**
     * Fields with an initializer start at 0.0 here. The Double fields declared without one are
     * zeroed in the constructor instead, so both groups start at zero on any instance created with
     * new.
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
     * Has no initializer. The constructor sets it to 0.0, so it is not null on a fresh instance.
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
     * Zeroed in the constructor rather than here, like vrInssNaoRetido above.
     */
    private Double vrBCImpostoImp;
    private Double vrIof = 0.0;
    private Double vrCofinsSt = 0.0;
    private Double vrPisSt = 0.0;
    private Double vrPis = 0.0;
    /**
     * From here down to qtdCombTempAmb, every Double field except vrContSoc relies on the
     * constructor for its zero. A new field added to this block without a matching constructor
     * line would start as null.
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
    private Double valorSestSenat;
    /**
     * Kept as a boxed Short with no range check. Any Short, or null, is accepted by the setter and
     * stored as is. The constructor starts it at 0.
     */
    private Short calcularIcmsST;
    private Double percRedFunrural;
    private Double percRedIrrf;
    private Double percRedOutros;
    private Double percRedLei10833;
    private Double percRedContSoc;
    /**
     * Reached only through getFreteIcmsST and setFreteIcmsST. Because property access names
     * properties after getters, queries know this value as freteIcmsST, not vrfreteIcmsST.
     */
    private Double vrfreteIcmsST;
    /**
     * Exposed as property vrNaoTribICMS through getVrNaoTribICMS. The different capitalisation
     * from the field name matters in query strings.
     */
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
    private Double aliquotaCIDE;
    private Double quantidadeBCCIDE;
    private Double valorCIDE;
    private Double qtdCombTempAmb;

    // FK
    private UnidadeFederativa ufConsumoComb;
    /**
     * Associations to other entities, persisted as foreign key columns. None is initialised, so an
     * instance saved without setting them writes null foreign keys.
     */
    private IncidenciaPisCofins incidenciaPisCofins;
    private IncidenciaIcms incidenciaIcms;
    private IncidenciaIpi incidenciaIpi;
    /**
     * A second UnidadeFederativa reference, independent of ufConsumoComb. Each one has its own
     * join column, so the two can point at different rows.
     */
    private UnidadeFederativa ufIcmsSt;
    private ModalidadeIcmsSt modalidadeIcmsSt;
    private ModalidadeIcms modalidadeIcms;
    private CategoriaSt categoriaSt;
	/**
	 * Despite sitting after the FK marker, these are plain numeric columns. Their 0.0 comes from
	 * these initializers, not from the constructor.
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
	/**
	 * Values for the destination-state ICMS split, together with the rates used for it. They are
	 * stored side by side, and the class does not check that the remitter and destination amounts
	 * relate to the base or to percPartilhaIcms.
	 */
	private Double valorBcIcmsUfDest = 0.0;
	private Double valorIcmsPartilhaRem = 0.0;
	private Double valorIcmsPartilhaDest = 0.0;
	private Double aliquotaInternaUFDest = 0.0;
	private Double aliquotaInterestadual = 0.0;
	private Double percPartilhaIcms = 0.0;
	private Double aliquotaFundoPobreza = 0.0;
	private Double valorFundoPobreza = 0.0;

    /**
     * Zeroes each Double field that has no initializer and sets calcularIcmsST to 0. The provider
     * also uses this no-argument constructor when loading a row and then calls the setters with
     * the stored values. A null read from a nullable column therefore replaces these zeros on
     * loaded instances.
     */
    public ItemCotacaoVendasFiscal() {
        aliquotaIcmsST = 0.0;
        descontoPadraoIcmsST = 0.0;
        indiceAlteracaoIcmsST = 0.0;
        percReducaoBCIcms = 0.0;
        aliquotaIcmsST = 0.0;
        descontoPadraoIcmsST = 0.0;
        indiceAlteracaoIcmsST = 0.0;

        vrContSoc = 0.0;
        aliquotaFunrural = 0.0;
        aliquotaIss = 0.0;
        aliquotaContSoc = 0.0;
        aliquotaLei10833 = 0.0;
        aliquotaInss = 0.0;
        aliquotaPis = 0.0;
        aliquotaCofins = 0.0;
        aliquotaOutros = 0.0;
        aliquotaIrrf = 0.0;
        valorSestSenat = 0.0;
        percRedSestSenat = 0.0;
        percRedFunrural = 0.0;
        percRedIrrf = 0.0;
        percRedOutros = 0.0;
        percRedLei10833 = 0.0;
        percRedContSoc = 0.0;

        vrfreteIcmsST = 0.0;
        vrNaoTribIcms = 0.0;
        baseCalcIcmsFreteST = 0.0;

        vrCustoICMSST = 0.0;
        vrBCCustoICMSST = 0.0;

        aliquotaICMSSimples = 0.0;
        valorICMSSimples = 0.0;

        vrICMSDispensado = 0.0;

        vrDevICMSST = 0.0;
        vrBCDevICMSST = 0.0;

        vrICMSSTRet = 0.0;
        vrBCICMSSTRet = 0.0;

        vrBCCofins = 0.0;
        vrBCPis = 0.0;
        
        aliquotaCIDE = 0.0;
        quantidadeBCCIDE = 0.0;
        valorCIDE = 0.0;
        qtdCombTempAmb = 0.0;

        aliquotaSestSenat = 0.0;
        vrInssNaoRetido = 0.0;
        vrBCImpostoImp = 0.0;
        percRedBcInss = 0.0;
        // The int literal 0 is a constant that fits in a short, so Java narrows and boxes it to a
        // Short without a cast.
        calcularIcmsST = 0;
    }

    @Id
    @Column(name = "ID_ITEM_COTACAO_VENDAS_FISCAL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COTACAO_VENDAS_FISCAL")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Changing the identifier changes both hashCode and equality. An instance held in a hash-based
     * collection must not have its identifier changed while it is there.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * @return the aliquotaIcms
     */
    @Column(name = "aliquota_icms", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliq. ICMS")
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms the aliquotaIcms to set
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * The ICMS amounts from here through vrDifAliquota are independent columns. Nothing in this
     * class makes tributado, isento and outros add up to vrIcms or to any base; callers own that
     * consistency.
     */
    @Column(name = "vr_icms_tributado", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS Trib.")
    public Double getVrIcmsTributado() {
        return vrIcmsTributado;
    }

    /**
     * @param vrIcmsTributado the vrIcmsTributado to set
     */
    public void setVrIcmsTributado(Double vrIcmsTributado) {
        this.vrIcmsTributado = vrIcmsTributado;
    }

    @Column(name = "vr_icms_isento", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS Isento")
    public Double getVrIcmsIsento() {
        return vrIcmsIsento;
    }

    /**
     * @param vrIcmsIsento the vrIcmsIsento to set
     */
    public void setVrIcmsIsento(Double vrIcmsIsento) {
        this.vrIcmsIsento = vrIcmsIsento;
    }

    @Column(name = "vr_icms_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS Outros")
    public Double getVrIcmsOutros() {
        return vrIcmsOutros;
    }

    /**
     * @param vrIcmsOutros the vrIcmsOutros to set
     */
    public void setVrIcmsOutros(Double vrIcmsOutros) {
        this.vrIcmsOutros = vrIcmsOutros;
    }

    /**
     * @return the vrIcms
     */
    @Column(name = "vr_icms", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS")
    public Double getVrIcms() {
        return vrIcms;
    }

    /**
     * @param vrIcms the vrIcms to set
     */
    public void setVrIcms(Double vrIcms) {
        this.vrIcms = vrIcms;
    }

    /**
     * @return the vrIcmsSemAprov
     */
    @Column(name = "vr_icms_sem_aprov", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS Sem Aprov")
    public Double getVrIcmsSemAprov() {
        return vrIcmsSemAprov;
    }

    /**
     * @param vrIcmsSemAprov the vrIcmsSemAprov to set
     */
    public void setVrIcmsSemAprov(Double vrIcmsSemAprov) {
        this.vrIcmsSemAprov = vrIcmsSemAprov;
    }

    /**
     * @return the vrDifAliquota
     */
    @Column(name = "vr_dif_aliquota", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Dif. Aliq.")
    public Double getVrDifAliquota() {
        return vrDifAliquota;
    }

    /**
     * @param vrDifAliquota the vrDifAliquota to set
     */
    public void setVrDifAliquota(Double vrDifAliquota) {
        this.vrDifAliquota = vrDifAliquota;
    }

    /**
     * IPI split amounts, again stored as separate values with no relation enforced between
     * tributado, isento, outros, industria, comercio and observacao.
     */
    @Column(name = "vr_ipi_tributado", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. IPI Tributado")
    public Double getVrIpiTributado() {
        return vrIpiTributado;
    }

    /**
     * @param vrIpiTributado the vrIpiTributado to set
     */
    public void setVrIpiTributado(Double vrIpiTributado) {
        this.vrIpiTributado = vrIpiTributado;
    }

    @Column(name = "vr_ipi_isento", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. IPI Isento")
    public Double getVrIpiIsento() {
        return vrIpiIsento;
    }

    /**
     * @param vrIpiIsento the vrIpiIsento to set
     */
    public void setVrIpiIsento(Double vrIpiIsento) {
        this.vrIpiIsento = vrIpiIsento;
    }

    @Column(name = "vr_ipi_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. IPI Outros")
    public Double getVrIpiOutros() {
        return vrIpiOutros;
    }

    /**
     * @param vrIpiOutros the vrIpiOutros to set
     */
    public void setVrIpiOutros(Double vrIpiOutros) {
        this.vrIpiOutros = vrIpiOutros;
    }

    @Column(name = "vr_ipi_industria", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. IPI Industria")
    public Double getVrIpiIndustria() {
        return vrIpiIndustria;
    }

    /**
     * @param vrIpiIndustria the vrIpiIndustria to set
     */
    public void setVrIpiIndustria(Double vrIpiIndustria) {
        this.vrIpiIndustria = vrIpiIndustria;
    }

    @Column(name = "vr_ipi_comercio", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr IPI Comercio")
    public Double getVrIpiComercio() {
        return vrIpiComercio;
    }

    /**
     * @param vrIpiComercio the vrIpiComercio to set
     */
    public void setVrIpiComercio(Double vrIpiComercio) {
        this.vrIpiComercio = vrIpiComercio;
    }

    @Column(name = "vr_ipi_observacao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. IPI Observacao")
    public Double getVrIpiObservacao() {
        return vrIpiObservacao;
    }

    /**
     * @param vrIpiObservacao the vrIpiObservacao to set
     */
    public void setVrIpiObservacao(Double vrIpiObservacao) {
        this.vrIpiObservacao = vrIpiObservacao;
    }

    /**
     * The column name here is upper case while most others are lower case. The mapping is by
     * property name vrBcCalculoIcmsSt, so JPQL uses that name whatever the column spelling.
     */
    @Column(name = "VR_BASE_CALC_ICMS_ST", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. BC Calculo ICMS ST")
    public Double getVrBcCalculoIcmsSt() {
        return vrBcCalculoIcmsSt;
    }

    public void setVrBcCalculoIcmsSt(Double vrBcCalculoIcmsSt) {
        this.vrBcCalculoIcmsSt = vrBcCalculoIcmsSt;
    }

    @Column(name = "VR_ICMS_ST", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. ICMS ST")
    public Double getVrIcmsSt() {
        return vrIcmsSt;
    }

    public void setVrIcmsSt(Double vrIcmsSt) {
        this.vrIcmsSt = vrIcmsSt;
    }

    /**
     * Withholding and contribution amounts from here to vrFunrural default to 0.0 through their
     * field initializers. Their matching rate and reduction fields further down are zeroed in the
     * constructor.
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

    public void setVrFunrural(Double vrFunrural) {
        this.vrFunrural = vrFunrural;
    }

    @Column(name = "aliquota_ipi", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliq. IPI")
    public Double getAliquotaIpi() {
        return aliquotaIpi;
    }

    /**
     * @param mAliquotaIpi the aliquotaIpi to set
     */
    public void setAliquotaIpi(Double mAliquotaIpi) {
        aliquotaIpi = mAliquotaIpi;
    }

    /**
     * Held as a Double column even though it is an indicator. It defaults to 0.0 and is stored as
     * whatever number the caller passes.
     */
    @Column(name = "ind_periodo_apuracao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Ind. Periodo Apuracao")
    public Double getIndPeriodoApuracao() {
        return indPeriodoApuracao;
    }

    /**
     * @param mIndPeriodoApuracao the indPeriodoApuracao to set
     */
    public void setIndPeriodoApuracao(Double mIndPeriodoApuracao) {
        indPeriodoApuracao = mIndPeriodoApuracao;
    }

    /**
     * The column is declared not nullable, so the 0.0 default matters. Passing null to the setter
     * leaves a value that conflicts with that declaration when the entity is flushed.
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

    /**
     * @param vrPis the vrPis to set
     */
    public void setVrPis(Double vrPis) {
        this.vrPis = vrPis;
    }

    @Column(name = "VR_BASE_CALC_ICMS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. BC Calculo ICMS")
    public Double getVrBcCalculoIcms() {
        return vrBcCalculoIcms;
    }

    public void setVrBcCalculoIcms(Double vrBcCalculoIcms) {
        this.vrBcCalculoIcms = vrBcCalculoIcms;
    }

    /**
     * Rate for the ICMS ST part. It is zeroed in the constructor, not by an initializer.
     */
    @Column(name = "aliquota_icms_st", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliq. ICMS ST")
    public Double getAliquotaIcmsST() {
        return aliquotaIcmsST;
    }

    public void setAliquotaIcmsST(Double aliquotaIcmsST) {
        this.aliquotaIcmsST = aliquotaIcmsST;
    }

    @Column(name = "desc_padrao_icms_st", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Desc. Padrao ICMS ST")
    public Double getDescontoPadraoIcmsST() {
        return descontoPadraoIcmsST;
    }

    public void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST) {
        this.descontoPadraoIcmsST = descontoPadraoIcmsST;
    }

    /**
     * Declared not nullable like vr_desp_aduaneira. Keep a number here, zero if nothing applies,
     * rather than null.
     */
    @Column(name = "indice_alteracao_icms_st", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Indice Alteracao ICMS ST")
    public Double getIndiceAlteracaoIcmsST() {
        return indiceAlteracaoIcmsST;
    }

    public void setIndiceAlteracaoIcmsST(Double indiceAlteracaoIcmsST) {
        this.indiceAlteracaoIcmsST = indiceAlteracaoIcmsST;
    }

    @Column(name = "perc_reducao_bc_icms", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Red. BC ICMS")
    public Double getPercReducaoBCIcms() {
        return percReducaoBCIcms;
    }

    public void setPercReducaoBCIcms(Double percReducaoBCIcms) {
        this.percReducaoBCIcms = percReducaoBCIcms;
    }

    /**
     * EAGER fetch loads the state together with this entity, so it can be read after the loading
     * session ends. The LAZY associations below may come back as uninitialised proxies and are
     * only safe to read while that session is open.
     */
    @ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "id_uf_icms_st")
    @DinamycReportMethods(name = "UF ICMS ST")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_UF_ICMSST")
    public UnidadeFederativa getUfIcmsSt() {
        return ufIcmsSt;
    }

    public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
        this.ufIcmsSt = ufIcmsSt;
    }

    /**
     * LAZY. The ModalidadeIcmsSt row is fetched on first access, which needs an open session.
     */
    @ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modalidade_icms_st")
    @DinamycReportMethods(name = "Modalidade ICMS ST")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_MO_ICMSST")
    public ModalidadeIcmsSt getModalidadeIcmsSt() {
        return modalidadeIcmsSt;
    }

    /**
     * @param modalidadeIcmsSt the modalidadeIcmsSt to set
     */
    public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
        this.modalidadeIcmsSt = modalidadeIcmsSt;
    }

    /**
     * LAZY like modalidadeIcmsSt. The FK name given here is only the constraint name used when the
     * schema is generated from the mapping.
     */
    @ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_categoria_st")
    @DinamycReportMethods(name = "Categoria ST")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_CATEG")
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

    /**
     * Column names in this group use the aliq_ prefix while the properties use aliquota. Queries
     * must use the property name, for example aliquotaFunrural.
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
     * Sest/Senat has a rate, a reduction percentage and a stored amount (valor_sest_senat). The
     * amount is not computed from the other two here.
     */
    @Column(name = "aliq_sest_senat", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliq. Sest/Senat")
    public Double getAliquotaSestSenat() {
        return aliquotaSestSenat;
    }

    public void setAliquotaSestSenat(Double aliquotaSestSenat) {
        this.aliquotaSestSenat = aliquotaSestSenat;
    }

    /**
     * Reduction percentage for the INSS base. It has no initializer and is zeroed in the
     * constructor.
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
     * Mapped without precision or scale since it is a Short. Any value the caller sets, including
     * null, is written unchanged.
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
     * Base reduction percentages for Funrural, IRRF, Outros, Lei 10833 and Cont. Soc. Each one
     * starts at 0.0 from the constructor, and none is range-checked, so values above 100 or below
     * 0 are accepted.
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
     * The getter and setter names drop the vr prefix of the field, so the persistent property is
     * freteIcmsST. Renaming the getter changes the property name seen by queries; renaming the
     * field does not.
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
     * The parameter is called vrReducaoIcms, but the setter stores it into vrNaoTribIcms, the same
     * value getVrNaoTribICMS returns.
     */
    public void setVrNaoTribICMS(Double vrReducaoIcms) {
        this.vrNaoTribIcms = vrReducaoIcms;
    }

    /**
     * Not nullable in the mapping, so it keeps its constructor zero unless a number replaces it.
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
     * Cost-side ICMS ST base and amount, a pair separate from the main ST base and value above.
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
     * Amount kept next to vrInss. Both are stored as given, with no derivation between them.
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
     * The ICMS Simples amount is declared not nullable while its rate column is not. Setting the
     * rate to null is allowed by the mapping; setting the amount to null is not.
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
     * Base and amount pair for ICMS ST on returns. Both are zeroed by the constructor.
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

    @Column(name = "vr_bc_pis", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. BC Pis")
    public Double getVrBCPis() {
        return vrBCPis;
    }

    /**
     * The parameter name valorBCPis differs from the field, but the value lands in vrBCPis.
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

    /**
     * Retained ICMS ST amount and base, another independent pair with constructor zeros.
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
     * Import tax base, separate from vrImpostoImportacao. Its zero comes from the constructor.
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
     * No cascade is set, so saving this entity does not save the ItemCotacaoVendas. The referenced
     * item must already be persistent when this entity is flushed. LAZY means the item is loaded
     * on first access within an open session.
     */
    @OneToOne(targetEntity = ItemCotacaoVendas.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COTACAO_VENDAS")
    @DinamycReportMethods(name = "Item Cotacao Vendas")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_ITEM_COT")
    public ItemCotacaoVendas getItemCotacaoVendas() {
        return itemCotacaoVendas;
    }

    public void setItemCotacaoVendas(ItemCotacaoVendas itemCotacaoVendas) {
        this.itemCotacaoVendas = itemCotacaoVendas;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Two instances are equal when both have an identifier and the identifiers match. The values
     * of the other fields are ignored, so two copies of row 5 with different amounts are still
     * equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ItemCotacaoVendasFiscal)) {
            return false;
        }
        ItemCotacaoVendasFiscal castOther = (ItemCotacaoVendasFiscal) other;

        if (castOther == null) {
            return false;
        }

        // When either side is unsaved, the check falls back to Object identity. A new instance
        // therefore equals only itself, and it differs from a loaded copy of the same row until it
        // gets an identifier.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        }

        // EqualsBuilder compares the two Long values with equals, so 5 and 5 match even when they
        // are different Long objects.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37. A null identifier gives 17*37 = 629, and
     * identifier 5 gives 629 + 5 = 634. The result matches equals for saved instances, but it
     * changes once the identifier is assigned.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * CIDE rate, base quantity and amount are stored separately. None is derived here from the
     * other two.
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
     * No fetch type is given, so the JPA default for many-to-one applies and this UF is loaded
     * eagerly. The target type is taken from the getter's return type.
     */
    @ManyToOne
    @JoinColumn(name = "id_uf_consumo_comb")
    @DinamycReportMethods(name = "UF Consumo Combustivel")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_UF_CONSUM")
    public UnidadeFederativa getUfConsumoComb() {
        return ufConsumoComb;
    }

    public void setUfConsumoComb(UnidadeFederativa ufConsumoComb) {
        this.ufConsumoComb = ufConsumoComb;
    }

    /**
     * Not nullable in the mapping, so keep the constructor zero rather than null when there is no
     * quantity.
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
     * LAZY link to the PIS/Cofins incidence. As with the other lazy associations, reading it needs
     * an open session.
     */
    @ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_pis_cofins")
    @DinamycReportMethods(name = "Incidencia Pis/Cofins")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_INC_PIS")
    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return incidenciaPisCofins;
    }

    public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
        this.incidenciaPisCofins = incidenciaPisCofins;
    }

    /**
     * LAZY link to the ICMS incidence. It is written as a foreign key in id_incidencia_icms.
     */
    @ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_icms")
    @DinamycReportMethods(name = "Incidencia ICMS")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_INC_ICMS")
    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * LAZY link to the IPI incidence. It is null on a fresh instance until the setter assigns it.
     */
    @ManyToOne(targetEntity = IncidenciaIpi.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_ipi")
    @DinamycReportMethods(name = "Incidencia IPI")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_INC_IPI")
    public IncidenciaIpi getIncidenciaIpi() {
        return incidenciaIpi;
    }

    public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
        this.incidenciaIpi = incidenciaIpi;
    }

    /**
     * LAZY link to the ICMS modality, distinct from modalidadeIcmsSt, with its own join column.
     */
    @ManyToOne(targetEntity = ModalidadeIcms.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modalidade_icms")
    @DinamycReportMethods(name = "Modalidade ICMS")
    @ForeignKey(name = "FK_ITEM_COT_VEND_FISC_MOD_ICMS")
    public ModalidadeIcms getModalidadeIcms() {
        return modalidadeIcms;
    }

    public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
        this.modalidadeIcms = modalidadeIcms;
    }

	/**
	 * FCP group: each value starts at 0.0 from its field initializer and is stored exactly as set,
	 * with no link enforced between base, rate and amount.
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
	 * The deferral percentage and the deferred ICMS amount sit side by side; nothing here derives
	 * one from the other.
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
	 * Base used for the destination-state share. It has a 0.0 initializer like the rest of this
	 * late group.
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
	 * Internal destination rate and interstate rate are both kept as plain numbers, with no range
	 * check.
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
	 * Fundo pobreza rate and amount default to 0.0 and are independent columns separate from the
	 * FCP fields above.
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

	/**
	 * Like every setter in the class, it assigns the argument as is. Null is accepted and, since
	 * this column carries no not-null flag, written as null.
	 */
	public void setValorFundoPobreza(Double valorFundoPobreza) {
		this.valorFundoPobreza = valorFundoPobreza;
	}

}
