/*
 * Holds one persisted row of per-item tax figures (amounts, rates, bases and reduction
 * percentages) for the table ITEM_forn_cotacao_LF, as a JPA/Hibernate entity. Because @Id sits on
 * a getter, the provider uses property access: it reads and writes state through the annotated
 * getters and their setters, never the private fields directly, so each mapped value needs a
 * matching get/set pair. A new instance starts with every Double and Short at zero, set by field
 * initializers, by the no-argument constructor, or by both. The identifier and the four entity
 * references stay null until set or loaded. The class does no computation; callers fill the
 * figures through setters and the provider stores them.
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

import org.hibernate.annotations.ForeignKey;

/**
 * The DinamycReportClass label and the per-getter DinamycReportMethods labels are plain strings
 * attached to the class and its properties. Implementing Serializable means serializing an
 * instance also serializes any non-null Cfop, UnidadeFederativa, ModalidadeIcmsSt and CategoriaSt
 * it references, so those objects must be serializable too.
 */
@Entity
@Table ( name = "ITEM_forn_cotacao_LF" )
@DinamycReportClass (name="Item Forn. Cotacao LF")
public class ItemFornCotacaoLivroFiscal implements Serializable {

        // Like every mapping annotation in this class, this one sits on the getter rather than the
        // field; under the property access chosen by the getter-level @Id, field annotations would
        // be ignored, and renaming the getter renames the persistent property.
        @Column(name = "vr_bc_pis", scale=15, precision=2, nullable=false)
        @DinamycReportMethods (name = "Vr. Base Calc. PIS")	
        public Double getVrBCPis() {
    	    return vrBCPis;
    	}

    	// Stores the reference as given, with no null or range check; the column is declared
    	// non-nullable, so passing null here leaves a value the mapping does not allow to be
    	// stored.
    	public void setVrBCPis (Double valorBCPis) {
    	    this.vrBCPis = valorBCPis;
    	}
    
        // Unlike most fields, this one has no initializer; its zero comes only from the
        // constructor, so removing that assignment would leave new instances holding null for a
        // non-nullable column.
        private Double vrBCPis;
        

        // Same pattern as the PIS base: getter-level mapping, non-nullable column, and a zero
        // default set only in the constructor.
        @Column(name = "vr_bc_cofins", scale=15, precision=2, nullable=false)
        @DinamycReportMethods (name = "Vr. Base Calc. Cofins")	
        public Double getVrBCCofins() {
    	    return vrBCCofins;
    	}

    	public void setVrBCCofins (Double valorBCCofins) {
    	    this.vrBCCofins = valorBCCofins;
    	}
        
        private Double vrBCCofins;
        
	

    // Primary key value; null on a new instance until the provider assigns it from the sequence on
    // persist, or a caller sets it.
    private Long identificador;
        

    // Reference to the related Cfop entity, stored through the id_cfop join column; null on a new
    // instance.
    private Cfop cfop;

    // These zero initializers give each amount and rate a non-null default before the constructor
    // body runs. The constructor then repeats many of the same assignments, so a default that is
    // changed here must also be changed there, or the constructor value wins.
    private Double aliquotaIcms = 0d;
    private Double valorTotal = 0d;
    private Double vrIcmsTributado = 0d;
    private Double vrIcmsIsento = 0d;
    private Double vrIcmsOutros = 0d;
    private Double vrIcms = 0d;
    private Double vrIcmsSemAprov = 0d;
    private Double vrDifAliquota = 0d;
    private Double vrIpiTributado = 0d;
    private Double vrIpiIsento = 0d;
    // No initializer: it stays null until the constructor sets it to zero. Its column is nullable
    // and is mapped with precision 4 rather than the 2 used by the amounts.
    private Double percReducaoBcIcms;
    private Double vrIpiOutros = 0d;
    private Double vrIpiIndustria = 0d;
    private Double vrIpiComercio = 0d;
    private Double vrIpiObservacao = 0d;
    private Double vrBcCalculoIcmsSt = 0d;
    private Double vrIcmsSt = 0d;
    private Double vrIrrf = 0d;
    private Double vrIss = 0d;
    private Double vrInss = 0d;
    private Double vrCofins = 0d;
    private Double vrLei10833 = 0d;
    private Double vrOutros = 0d;
    private Double vrFunrural = 0d;
    private Double aliquotaIpi = 0d;
    private Double indPeriodoApuracao = 0d;
    private Double vrDespAduaneira = 0d;
    private Double vrImpostoImportacao = 0d;
    private Double vrIof = 0d;
    private Double vrCofinsSt = 0d;
    private Double vrPisSt = 0d;
    private Double vrPis = 0d;
    private Double vrBcCalculoIcms = 0d;
    private Double vrContSoc = 0d;
    private Double aliquotaSestSenat = 0d;
    private Double percRedBcInss = 0d;
    private Double percRedSestSenat = 0d;
    private Double valorSestSenat = 0d;
    private Double aliquotaFunrural = 0d;
    private Double aliquotaIss = 0d;
    private Double aliquotaContSoc = 0d;
    private Double aliquotaLei10833 = 0d;
    private Double aliquotaInss = 0d;
    private Double aliquotaPis = 0d;
    private Double aliquotaCofins = 0d;
    private Double aliquotaOutros = 0d;
    private Double aliquotaIrrf = 0d;
    private Double aliquotaIcmsST = 0d;
    private Double descontoPadraoIcmsST = 0d;
    private Double indiceAlteracaoIcmsST = 0d;
    // These three ST references are mapped lazily and have no default, so they are null on a new
    // instance.
    private UnidadeFederativa ufIcmsSt;
    private ModalidadeIcmsSt modalidadeIcmsSt;
    private CategoriaSt categoriaSt;
    private Double percRedFunrural = 0d;
    private Double percRedIrrf = 0d;
    private Double percRedOutros = 0d;
    private Double percRedLei10833 = 0d;
    private Double percRedContSoc = 0d;    
    private Double vrIcmsDispensado = 0d;
    // Short flags with a zero default; their columns set no nullable, scale or precision
    // attributes.
    private Short freteST = (short) 0;	
    private Short calcularIcmsST = (short) 0;	

    // Column declared non-nullable; the zero default from both the initializer and the constructor
    // keeps a new instance within that rule until a caller sets null.
    @Column(name = "vr_icms_dispensado", scale=15, precision=2, nullable=false)
    @DinamycReportMethods (name = "Vr. ICMS Dispensado")	
    public Double getVrIcmsDispensado() {
	    return vrIcmsDispensado;
	}

	public void setVrIcmsDispensado(Double vrIcmsDispensado) {
	    this.vrIcmsDispensado = vrIcmsDispensado;
	}
	
    // Mapped without a nullable flag, so unlike the amount columns a stored NULL is allowed; a row
    // loaded with NULL replaces the zero default with null through the setter.
    @Column(name = "calcular_icms_st")
    @DinamycReportMethods (name = "Calcular ICMS ST")	
	public Short getCalcularIcmsST() {
	    return calcularIcmsST;
	}

	public void setCalcularIcmsST(Short calcularIcmsST) {
	    this.calcularIcmsST = calcularIcmsST;
	}
	
    
	// Public no-argument constructor, which JPA uses to create instances when loading rows before
	// it calls the setters with column values. Field initializers run first, then this body. After
	// it, every Double and Short field is zero, including vrBCPis, vrBCCofins and
	// percReducaoBcIcms, which have no initializer. Assignments repeated here write the same zero
	// again and change nothing.
	public ItemFornCotacaoLivroFiscal() {
		vrIcmsSt = 0d;
		vrIrrf = 0d;
		vrIss = 0d;
		vrInss = 0d;
		vrCofins = 0d;
		vrLei10833 = 0d;
		vrOutros = 0d;
		vrFunrural = 0d;
		aliquotaIpi = 0d;
		indPeriodoApuracao = 0d;
		vrDespAduaneira = 0d;
		vrImpostoImportacao = 0d;
		vrIof = 0d;
		vrCofinsSt = 0d;
		vrPisSt = 0d;
		vrPis = 0d;
		vrContSoc = 0d;
		aliquotaIcmsST = 0d;
		descontoPadraoIcmsST = 0d;
		indiceAlteracaoIcmsST = 0d;
		// percReducaoBcIcms gets its only default here; without this line it would start as null.
		percReducaoBcIcms = 0d;
		aliquotaIcmsST = 0d;
		descontoPadraoIcmsST = 0d;
		indiceAlteracaoIcmsST = 0d;
		vrContSoc = 0d;
		aliquotaFunrural = 0d;
		aliquotaIss = 0d;
		aliquotaContSoc = 0d;
		aliquotaLei10833 = 0d;
		aliquotaInss = 0d;
		aliquotaPis = 0d;
		aliquotaCofins = 0d;
		aliquotaOutros = 0d;
		aliquotaIrrf = 0d;
		valorSestSenat = 0d;
		percRedSestSenat = 0d;
		percRedFunrural = 0d;
		percRedIrrf = 0d;
		percRedOutros = 0d;
		percRedLei10833 = 0d;
		percRedContSoc = 0d;
		vrIcmsDispensado = 0d;
		// The PIS and COFINS bases declared at the top of the class receive their only default
		// here.
		vrBCPis = 0d;
		vrBCCofins = 0d;
		
		
		aliquotaSestSenat = 0d;
		percRedBcInss = 0d;
		freteST = (short) 0;
		calcularIcmsST = (short) 0;
		
	}

    // Placing @Id on this getter sets property access for the whole entity. Values come from the
    // database sequence GEN_ITEM_forn_cotacao_LF, linked through the generator name "sequence",
    // which is local to this mapping; with AUTO the provider chooses how to apply it.
    @Id
    @GeneratedValue (strategy = GenerationType.AUTO,generator="sequence")
    @SequenceGenerator(name="sequence",sequenceName="GEN_ITEM_forn_cotacao_LF")
	@Column (name = "ID_ITEM_forn_cotacao_LF")
    @DinamycReportMethods (name = "Identificador")
    public Long getIdentificador() {
	    return identificador;
	}

	public void setIdentificador(Long identificador) {
	    this.identificador = identificador;
	}

	// @ManyToOne without a fetch attribute uses the JPA default of eager fetching, so loading an
	// item also loads its Cfop. The Hibernate @ForeignKey only names the constraint
	// FK_ITEM_FC_LIVRO_FISCAL_CFOP in generated schema.
	@ManyToOne
    @JoinColumn (name = "id_cfop")
    @DinamycReportMethods (name = "CFOP")
    @ForeignKey(name="FK_ITEM_FC_LIVRO_FISCAL_CFOP")
    public Cfop getCfop() {
	    return cfop;
	}

	// Only the object reference is kept here; what reaches id_cfop is the referenced entity's
	// identifier when the provider writes the row.
	public void setCfop(Cfop cfop) {
	    this.cfop = cfop;
	}
	
	// This rate and the following ICMS and IPI amounts up to the ICMS ST base are non-nullable.
	// They get their zero from the field initializer alone, because the constructor does not
	// assign them.
	@Column(name = "aliquota_icms", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Aliq. ICMS")	
	public Double getAliquotaIcms() {
	    return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
	    this.aliquotaIcms = aliquotaIcms;
	}

	// Total value of the item as supplied by the caller. Nothing in this class sums the tax
	// amounts into it or checks it against them.
	@Column(name = "vr_total", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr Total")	
	public Double getValorTotal() {
	    return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
	    this.valorTotal = valorTotal;
	}

	

	// Tributado, isento and outros are three separate stored amounts; the class neither derives
	// one from another nor checks that they add up to vrIcms.
	@Column(name = "vr_icms_tributado", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr ICMS Trib.")
	public Double getVrIcmsTributado() {
	    return vrIcmsTributado;
	}

	public void setVrIcmsTributado(Double vrIcmsTributado) {
	    this.vrIcmsTributado = vrIcmsTributado;
	}

	@Column(name = "vr_icms_isento", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ICMS Isento")
	public Double getVrIcmsIsento() {
	    return vrIcmsIsento;
	}

	public void setVrIcmsIsento(Double vrIcmsIsento) {
	    this.vrIcmsIsento = vrIcmsIsento;
	}

	@Column(name = "vr_icms_outros", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ICMS Outros")
	public Double getVrIcmsOutros() {
	    return vrIcmsOutros;
	}

	public void setVrIcmsOutros(Double vrIcmsOutros) {
	    this.vrIcmsOutros = vrIcmsOutros;
	}

	@Column(name = "vr_icms", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ICMS")
	public Double getVrIcms() {
	    return vrIcms;
	}

	public void setVrIcms(Double vrIcms) {
	    this.vrIcms = vrIcms;
	}

	@Column(name = "vr_icms_sem_aprov", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ICMS Sem Aprov.")
	public Double getVrIcmsSemAprov() {
	    return vrIcmsSemAprov;
	}

	public void setVrIcmsSemAprov(Double vrIcmsSemAprov) {
	    this.vrIcmsSemAprov = vrIcmsSemAprov;
	}

	@Column(name = "vr_dif_aliquota", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Dif Aliq.")
	public Double getVrDifAliquota() {
	    return vrDifAliquota;
	}

	public void setVrDifAliquota(Double vrDifAliquota) {
	    this.vrDifAliquota = vrDifAliquota;
	}

	@Column(name = "vr_ipi_tributado", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Ipi Tributado")
	public Double getVrIpiTributado() {
	    return vrIpiTributado;
	}

	public void setVrIpiTributado(Double vrIpiTributado) {
	    this.vrIpiTributado = vrIpiTributado;
	}

	@Column(name = "vr_ipi_isento", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IPI Isento")
	public Double getVrIpiIsento() {
	    return vrIpiIsento;
	}

	public void setVrIpiIsento(Double vrIpiIsento) {
	    this.vrIpiIsento = vrIpiIsento;
	}

	@Column(name = "vr_ipi_outros", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IPI Outros")
	public Double getVrIpiOutros() {
	    return vrIpiOutros;
	}

	public void setVrIpiOutros(Double vrIpiOutros) {
	    this.vrIpiOutros = vrIpiOutros;
	}

	@Column(name = "vr_ipi_industria", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IPI Industria")
	public Double getVrIpiIndustria() {
	    return vrIpiIndustria;
	}

	public void setVrIpiIndustria(Double vrIpiIndustria) {
	    this.vrIpiIndustria = vrIpiIndustria;
	}

	@Column(name = "vr_ipi_comercio", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IPI Comercio")
	public Double getVrIpiComercio() {
	    return vrIpiComercio;
	}

	public void setVrIpiComercio(Double vrIpiComercio) {
	    this.vrIpiComercio = vrIpiComercio;
	}

	@Column(name = "vr_ipi_observacao", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IPI Observacao")
	public Double getVrIpiObservacao() {
	    return vrIpiObservacao;
	}

	public void setVrIpiObservacao(Double vrIpiObservacao) {
	    this.vrIpiObservacao = vrIpiObservacao;
	}

	// The ICMS ST base and the ICMS ST amount map to upper-case column names; match the spelling
	// exactly when writing queries or changing the mapping.
	@Column(name = "VR_BASE_CALC_ICMS_ST", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Base Calc. ICMS ST")
	public Double getVrBcCalculoIcmsSt() {
	    return vrBcCalculoIcmsSt;
	}

	public void setVrBcCalculoIcmsSt(Double vrBcCalculoIcmsSt) {
	    this.vrBcCalculoIcmsSt = vrBcCalculoIcmsSt;
	}

	// From this field through vrContSoc, each zero default is set both by the initializer and
	// again in the constructor.
	@Column(name = "VR_ICMS_ST", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ICMS ST")
	public Double getVrIcmsSt() {
	    return vrIcmsSt;
	}

	public void setVrIcmsSt(Double vrIcmsSt) {
	    this.vrIcmsSt = vrIcmsSt;
	}

	@Column(name = "vr_irrf", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr IRRF")
	public Double getVrIrrf() {
	    return vrIrrf;
	}

	public void setVrIrrf(Double vrIrrf) {
	    this.vrIrrf = vrIrrf;
	}

	@Column(name = "vr_iss", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. ISS")
	public Double getVrIss() {
	    return vrIss;
	}

	public void setVrIss(Double vrIss) {
	    this.vrIss = vrIss;
	}

	@Column(name = "vr_inss", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. INSS")
	public Double getVrInss() {
	    return vrInss;
	}

	public void setVrInss(Double vrInss) {
	    this.vrInss = vrInss;
	}

	@Column(name = "vr_cofins", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Cofins")
	public Double getVrCofins() {
	    return vrCofins;
	}

	public void setVrCofins(Double vrCofins) {
	    this.vrCofins = vrCofins;
	}

	@Column(name = "vr_lei_10833", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Lei 10833")
	public Double getVrLei10833() {
	    return vrLei10833;
	}

	public void setVrLei10833(Double vrLei10833) {
	    this.vrLei10833 = vrLei10833;
	}

	@Column(name = "vr_outros", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Outros")
	public Double getVrOutros() {
	    return vrOutros;
	}

	public void setVrOutros(Double vrOutros) {
	    this.vrOutros = vrOutros;
	}

	@Column(name = "vr_funrural", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Funrural")
	public Double getVrFunrural() {
	    return vrFunrural;
	}

	public void setVrFunrural(Double vrFunrural) {
	    this.vrFunrural = vrFunrural;
	}

	@Column(name = "aliquota_ipi", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Aliq. IPI")
	public Double getAliquotaIpi() {
	    return aliquotaIpi;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
	    this.aliquotaIpi = aliquotaIpi;
	}

	// Mapped as a Double with the same scale and precision as the amounts, so a whole number set
	// here, for example 1, reads back as 1.0.
	@Column(name = "ind_periodo_apuracao", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Ind. Periodo Apuracao")
	public Double getIndPeriodoApuracao() {
	    return indPeriodoApuracao;
	}

	public void setIndPeriodoApuracao(Double indPeriodoApuracao) {
	    this.indPeriodoApuracao = indPeriodoApuracao;
	}

	@Column(name = "vr_desp_aduaneira", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Desp. Aduaneira")
	public Double getVrDespAduaneira() {
	    return vrDespAduaneira;
	}

	public void setVrDespAduaneira(Double vrDespAduaneira) {
	    this.vrDespAduaneira = vrDespAduaneira;
	}

	@Column(name = "vr_imposto_importacao", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Imposto Importacao")
	public Double getVrImpostoImportacao() {
	    return vrImpostoImportacao;
	}

	public void setVrImpostoImportacao(Double vrImpostoImportacao) {
	    this.vrImpostoImportacao = vrImpostoImportacao;
	}

	@Column(name = "vr_iof", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. IOF")
	public Double getVrIof() {
	    return vrIof;
	}

	public void setVrIof(Double vrIof) {
	    this.vrIof = vrIof;
	}

	@Column(name = "vr_cofins_st", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. Cofins ST")
	public Double getVrCofinsSt() {
	    return vrCofinsSt;
	}

	public void setVrCofinsSt(Double vrCofinsSt) {
	    this.vrCofinsSt = vrCofinsSt;
	}

	@Column(name = "vr_pis_st", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. PIS ST")
	public Double getVrPisSt() {
	    return vrPisSt;
	}

	public void setVrPisSt(Double vrPisSt) {
	    this.vrPisSt = vrPisSt;
	}

	@Column(name = "vr_pis", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. PIS")
	public Double getVrPis() {
	    return vrPis;
	}

	public void setVrPis(Double vrPis) {
	    this.vrPis = vrPis;
	}

	@Column(name = "VR_BASE_CALC_ICMS", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Vr. BC Calc. ICMS")
	public Double getVrBcCalculoIcms() {
	    return vrBcCalculoIcms;
	}

	public void setVrBcCalculoIcms(Double vrBcCalculoIcms) {
	    this.vrBcCalculoIcms = vrBcCalculoIcms;
	}

	// Percentage column mapped with precision 4 and, unlike the amounts above, without
	// nullable=false, so the mapping allows NULL here.
	@Column(name = "perc_reducao_bc_icms", scale=15, precision=4)
	@DinamycReportMethods (name = "Perc. Reducao BC ICMS")	
	public Double getPercReducaoBcIcms() {
	    return percReducaoBcIcms;
	}

	public void setPercReducaoBcIcms(Double percReducaoBcIcms) {
	    this.percReducaoBcIcms = percReducaoBcIcms;
	}

	// From here on, most columns omit nullable=false, so the mapping allows NULL. A row loaded
	// with NULL overwrites the zero default with null through the setter, so code reading these
	// getters must handle null despite the constructor's zeros.
	@Column(name = "vr_cont_soc", scale=15, precision=2)
	@DinamycReportMethods (name = "Vr. Cont. Soc.")	
	public Double getVrContSoc() {
	    return vrContSoc;
	}

	public void setVrContSoc(Double vrContSoc) {
	    this.vrContSoc = vrContSoc;
	}

	// The rate columns from here through IRRF use the aliq_ prefix in their column names, while
	// the ICMS, IPI, ICMS ST and Sest/Senat rates use aliquota_; use the existing name exactly
	// when adding or querying columns.
	@Column(name = "aliq_funrural", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Funrural")	
	public Double getAliquotaFunrural() {
	    return aliquotaFunrural;
	}

	public void setAliquotaFunrural(Double aliquotaFunrural) {
	    this.aliquotaFunrural = aliquotaFunrural;
	}

	@Column(name = "aliq_iss", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. ISS")
	public Double getAliquotaIss() {
	    return aliquotaIss;
	}

	public void setAliquotaIss(Double aliquotaIss) {
	    this.aliquotaIss = aliquotaIss;
	}

	@Column(name = "aliq_cont_soc", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Cont. Soc.")
	public Double getAliquotaContSoc() {
	    return aliquotaContSoc;
	}

	public void setAliquotaContSoc(Double aliquotaContSoc) {
	    this.aliquotaContSoc = aliquotaContSoc;
	}

	@Column(name = "aliq_lei10833", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Lei 10833")
	public Double getAliquotaLei10833() {
	    return aliquotaLei10833;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
	    this.aliquotaLei10833 = aliquotaLei10833;
	}

	@Column(name = "aliq_inss", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. INSS")
	public Double getAliquotaInss() {
	    return aliquotaInss;
	}

	public void setAliquotaInss(Double aliquotaInss) {
	    this.aliquotaInss = aliquotaInss;
	}

	@Column(name = "aliq_pis", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. PIS")
	public Double getAliquotaPis() {
	    return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
	    this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "aliq_cofins", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Cofins")
	public Double getAliquotaCofins() {
	    return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
	    this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "aliq_outros", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Outros")
	public Double getAliquotaOutros() {
	    return aliquotaOutros;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
	    this.aliquotaOutros = aliquotaOutros;
	}

	@Column(name = "aliq_irrf", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. IRRF")
	public Double getAliquotaIrrf() {
	    return aliquotaIrrf;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
	    this.aliquotaIrrf = aliquotaIrrf;
	}

	// The Sest/Senat rate, the INSS base reduction, the Sest/Senat value and its reduction are all
	// nullable in the mapping and start at zero.
	@Column(name = "aliquota_sest_senat", scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. Sest/Senat")
	public Double getAliquotaSestSenat() {
	    return aliquotaSestSenat;
	}

	public void setAliquotaSestSenat(Double aliquotaSestSenat) {
	    this.aliquotaSestSenat = aliquotaSestSenat;
	}

	@Column(name = "perc_red_bc_inss", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. BC. INSS")
	public Double getPercRedBcInss() {
	    return percRedBcInss;
	}

	public void setPercRedBcInss(Double percRedBcInss) {
	    this.percRedBcInss = percRedBcInss;
	}

	@Column(name = "valor_sest_senat", scale=15, precision=2)
	@DinamycReportMethods (name = "Valor Sest/Senat")
	public Double getValorSestSenat() {
	    return valorSestSenat;
	}

	public void setValorSestSenat(Double valorSestSenat) {
	    this.valorSestSenat = valorSestSenat;
	}

	@Column(name = "PERC_RED_SEST_SENAT", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. Sest/Senat")
	public Double getPercRedSestSenat() {
	    return percRedSestSenat;
	}

	public void setPercRedSestSenat(Double percRedSestSenat) {
	    this.percRedSestSenat = percRedSestSenat;
	}

	// The three ICMS ST parameters return to non-nullable columns. The constructor sets each of
	// them to zero more than once, and the final value is still zero.
	@Column(name = "aliquota_icms_st", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Aliq. ICMS ST")
	public Double getAliquotaIcmsST() {
	    return aliquotaIcmsST;
	}

	public void setAliquotaIcmsST(Double aliquotaIcmsST) {
	    this.aliquotaIcmsST = aliquotaIcmsST;
	}

	@Column(name = "desc_padrao_icms_st", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Desc. Padrao ICMS ST")
	public Double getDescontoPadraoIcmsST() {
	    return descontoPadraoIcmsST;
	}

	public void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST) {
	    this.descontoPadraoIcmsST = descontoPadraoIcmsST;
	}

	@Column(name = "indice_alteracao_icms_st", scale=15, precision=2, nullable=false)
	@DinamycReportMethods (name = "Indice Alteracao ICMS ST")
	public Double getIndiceAlteracaoIcmsST() {
	    return indiceAlteracaoIcmsST;
	}

	public void setIndiceAlteracaoIcmsST(Double indiceAlteracaoIcmsST) {
	    this.indiceAlteracaoIcmsST = indiceAlteracaoIcmsST;
	}

	// Lazy many-to-one: with Hibernate the getter may return an uninitialized proxy, so reading
	// its properties after the session has closed can throw. targetEntity names the same type the
	// getter already declares.
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_icms_st")
	@DinamycReportMethods (name = "UF ICMS ST")
	@ForeignKey(name="FK_ITEM_FORN_COTACAO_LF_UF_ST")
	public UnidadeFederativa getUfIcmsSt() {
	    return ufIcmsSt;
	}

	public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
	    this.ufIcmsSt = ufIcmsSt;
	}

	// Same lazy mapping as the UF reference, joined through id_modalidade_icms_st with the
	// constraint name FK_ITEM_FORN_COTACAO_LF_MOD_ST.
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms_st")
	@DinamycReportMethods (name = "Modalidade ICMS ST")
	@ForeignKey(name="FK_ITEM_FORN_COTACAO_LF_MOD_ST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
	    return modalidadeIcmsSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
	    this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	// Same lazy mapping again, joined through id_categoria_st with the constraint name
	// FK_ITEM_FORN_COTACAO_LF_CAT_ST.
	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_categoria_st")
	@DinamycReportMethods (name = "Cat. ST")
	@ForeignKey(name="FK_ITEM_FORN_COTACAO_LF_CAT_ST")
	public CategoriaSt getCategoriaSt() {
	    return categoriaSt;
	}

	public void setCategoriaSt(CategoriaSt categoriaSt) {
	    this.categoriaSt = categoriaSt;
	}

	// This and the following perc_red_ columns are nullable in the mapping and start at zero from
	// both the initializer and the constructor.
	@Column(name = "perc_red_funrural", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. Funrural")
	public Double getPercRedFunrural() {
	    return percRedFunrural;
	}

	public void setPercRedFunrural(Double percRedFunrural) {
	    this.percRedFunrural = percRedFunrural;
	}

	@Column(name = "perc_red_irrf", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. IRRF")
	public Double getPercRedIrrf() {
	    return percRedIrrf;
	}

	public void setPercRedIrrf(Double percRedIrrf) {
	    this.percRedIrrf = percRedIrrf;
	}

	@Column(name = "perc_red_outros", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. Outros")
	public Double getPercRedOutros() {
	    return percRedOutros;
	}

	public void setPercRedOutros(Double percRedOutros) {
	    this.percRedOutros = percRedOutros;
	}

	@Column(name = "perc_red_lei10833", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. Lei 10833")
	public Double getPercRedLei10833() {
	    return percRedLei10833;
	}

	public void setPercRedLei10833(Double percRedLei10833) {
	    this.percRedLei10833 = percRedLei10833;
	}

	@Column(name = "perc_red_cont_soc", scale=15, precision=2)
	@DinamycReportMethods (name = "Perc. Red. Cont. Soc.")
	public Double getPercRedContSoc() {
	    return percRedContSoc;
	}

	public void setPercRedContSoc(Double percRedContSoc) {
	    this.percRedContSoc = percRedContSoc;
	}

	// Mapped as a Short; like calcular_icms_st, it has no nullable attribute, so a loaded NULL
	// replaces its zero default.
	@Column(name = "frete_st")
	@DinamycReportMethods (name = "Frete ST")
	public Short getFreteST() {
	    return freteST;
	}

	// Accepts any Short, including null; no range of values is enforced here or anywhere else in
	// this class.
	public void setFreteST(Short freteST) {
	    this.freteST = freteST;
	}
			
	
}
