/*
 * Holds the fiscal-book figures of one purchase-order item as a JPA entity mapped to table
 * ITEM_ORDEM_COMP_LF: many Double amounts, rates and percentages, three Short columns, and four
 * many-to-one links to Cfop, UnidadeFederativa, ModalidadeIcmsSt and CategoriaSt. The class
 * computes nothing. Each value is set through a setter and read back through the matching getter,
 * and each getter also carries the persistence mapping and a DinamycReportMethods label. The @Id
 * annotation sits on a getter, so the JPA provider uses property access and reads and writes state
 * through these getter/setter pairs rather than the fields. Equality and hashing are keyed on the
 * generated identifier.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Each instance is one row of ITEM_ORDEM_COMP_LF. The class-level DinamycReportClass label names
 * the entity as a whole, and the per-getter DinamycReportMethods labels name its single values.
 * Serializable covers the referenced entities too, so they must also be serializable for a whole
 * item to be serialized.
 */
@Entity
@Table (name = "ITEM_ORDEM_COMP_LF")
@DinamycReportClass(name = "Item Ordem Compra Livro Fiscal")
public class ItemOrdemCompraLivroFiscal implements Serializable{

	// Stays null until the provider assigns it from the sequence on persist. equals and hashCode
	// depend on it, so an item behaves differently before and after its first save.
	private Long identificador;
	// freteST and calcularIcmsST are Short columns that start at 0 on each new instance. Nothing
	// in this class reads or interprets their values; the setters store whatever Short they
	// receive, null included.
	private Short freteST = (short) 0;
	private Short calcularIcmsST = (short) 0;
	// Starts null; the association is loaded eagerly, as described on getCfop.
	private Cfop cfop;
	// Every Double field starts at 0.0 instead of null, so the columns declared nullable=false
	// already hold a value on a new instance. For example, an item saved with only valorTotal set
	// to 100.0 still writes 0.0 to vr_icms, vr_ipi_tributado and the other not-null amounts.
	private Double aliquotaIcms = 0.0;
	private Double valorTotal = 0.0;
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
	private Double vrIcmsSt = 0.0;
	private Double vrIrrf = 0.0;
	private Double vrIss = 0.0;
	private Double vrInss = 0.0;
	private Double vrCofins = 0.0;
	private Double vrLei10833 = 0.0;
	private Double vrOutros = 0.0;
	private Double vrFunrural = 0.0;
	private Double aliquotaIpi = 0.0;
	private Double indPeriodoApuracao = 0.0;
	private Double vrDespAduaneira = 0.0;
	private Double vrImpostoImportacao = 0.0;
	private Double vrIof = 0.0;
	private Double vrCofinsSt = 0.0;
	private Double vrPisSt = 0.0;
	private Double vrPis = 0.0;
	private Double vrBcCalculoIcms = 0.0;
	private Double percReducaoBCIcms = 0.0;
	private Double vrContSoc = 0.0;
	private Double aliquotaSestSenat = 0.0;
	private Double percRedBcInss = 0.0;
	private Double percRedSestSenat = 0.0;
	private Double valorSestSenat = 0.0;
	private Double aliquotaFunrural = 0.0;
	private Double aliquotaIss = 0.0;
	private Double aliquotaContSoc = 0.0;
	private Double aliquotaLei10833 = 0.0;
	private Double aliquotaInss = 0.0;
	private Double aliquotaPis = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double aliquotaOutros = 0.0;
	private Double aliquotaIrrf = 0.0;
	private Double aliquotaIcmsST = 0.0;
	private Double descontoPadraoIcmsST = 0.0;
	private Double indiceAlteracaoIcmsST = 0.0;
	// These three references start null. They are mapped as lazy many-to-one links, so after a
	// load they may hold provider proxies whose state is fetched on first access.
	private UnidadeFederativa ufIcmsSt;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private CategoriaSt categoriaSt;
	private Double percRedFunrural = 0.0;
	private Double percRedIrrf = 0.0;
	private Double percRedOutros = 0.0;
	private Double percRedLei10833 = 0.0;
	private Double percRedContSoc = 0.0;
	private Double vrIcmsDispensado = 0.0;
	private Double vrFreteExterno = 0.0;
	private Double vrBCPis =0.0;
	private Double vrBCCofins = 0.0;
	// Starts at 0 like the other two Short fields. The constructor body does not touch it, so this
	// initializer is its only default.
	private Short valorStCustoCompTotOC = 0;
	// vrCustoICMSST through aliquotaIcmsSimples get their 0.0 only from these initializers,
	// because the constructor body does not assign them.
	private Double vrCustoICMSST = 0.0;
	private Double aliquotaPisSt = 0.0;
	private Double aliquotaCofinsSt = 0.0;
	private Double vrBCCofinsSt = 0.0;
	private Double vrBCPisSt = 0.0;
	private Double valorIcmsSimples = 0.0;
	private Double aliquotaIcmsSimples = 0.0;
	
	// JPA needs a no-argument constructor to create the entity when it loads rows. Field
	// initializers have already run when this body starts, so every field listed here ends at 0.0
	// either way. The body names only part of the Double fields; the rest keep their initializer
	// value.
	public ItemOrdemCompraLivroFiscal(){
		this.vrBcCalculoIcmsSt = 0.0;
		this.vrIcmsSt = 0.0;
		this.vrIrrf = 0.0;
		this.vrIss = 0.0;
		this.vrInss = 0.0;
		this.vrCofins = 0.0;
		this.vrLei10833 = 0.0;
		this.vrOutros = 0.0;
		this.vrFunrural = 0.0;
		this.aliquotaIpi = 0.0;
		this.indPeriodoApuracao = 0.0;
		this.vrDespAduaneira = 0.0;
		this.vrImpostoImportacao = 0.0;
		this.vrIof = 0.0;
		this.vrCofinsSt = 0.0;
		this.vrPisSt = 0.0;
		this.vrPis = 0.0;
		this.vrBcCalculoIcms = 0.0;
		this.vrContSoc = 0.0;
		this.aliquotaIcmsST = 0.0;
		this.descontoPadraoIcmsST = 0.0;
		this.indiceAlteracaoIcmsST = 0.0;
		this.vrBcCalculoIcmsSt = 0.0;
		this.percReducaoBCIcms = 0.0;
		this.aliquotaIcmsST = 0.0;
		this.indiceAlteracaoIcmsST = 0.0;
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
		this.vrIcmsDispensado = 0.0;
		this.vrFreteExterno = 0.0;
		this.aliquotaSestSenat = 0.0;
		this.percRedBcInss = 0.0;
		this.vrBCPis = 0.0;
		this.vrBCCofins = 0.0;
	}
	
	
	// The identifier comes from the database sequence GEN_item_ordem_comp_liv_fisc through the
	// generator registered under the name "sequence". Because these annotations sit on a getter,
	// the provider uses property access for every mapped value of the class. Callers normally
	// leave it null before persist, and the provider writes the generated value back through
	// setIdentificador.
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_ordem_comp_liv_fisc")
	@Column(name = "ID_ITEM_ORDEM_COMP_LIV_FISC")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	

	// ManyToOne fetches eagerly by default in JPA, so loading an item also loads its Cfop, unlike
	// the three ST references mapped LAZY further down. The join column gives no nullable
	// attribute, so the mapping allows an item without a Cfop. The ForeignKey annotation only
	// names the constraint when the schema is generated from this mapping.
	@ManyToOne
	@JoinColumn(name = "id_cfop")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name = "FK_ITEM_OD_LIVRO_FISCAL_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	// From here down to getVrBcCalculoIcms each column is declared nullable=false, and the 0.0
	// field initializers give each one a value from the start. The DinamycReportMethods name is
	// only a label string placed beside the mapping.
	@Column(name = "aliquota_icms", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Aliq. ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	@Column(name = "vr_total", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	// The ICMS amounts tributado, isento and outros are stored as separate fields. Nothing in this
	// class checks that they add up to vrIcms, vrBcCalculoIcms or valorTotal, so any consistency
	// rule has to be enforced by the caller.
	@Column(name = "vr_icms_tributado", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS Trib.")
	public Double getVrIcmsTributado() {
		return vrIcmsTributado;
	}

	@Column(name = "vr_icms_isento", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS Isento")
	public Double getVrIcmsIsento() {
		return vrIcmsIsento;
	}

	@Column(name = "vr_icms_outros", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS Outros")
	public Double getVrIcmsOutros() {
		return vrIcmsOutros;
	}

	@Column(name = "vr_icms", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	@Column(name = "vr_icms_sem_aprov", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS Sem Aprov.")
	public Double getVrIcmsSemAprov() {
		return vrIcmsSemAprov;
	}

	@Column(name = "vr_dif_aliquota", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Dif Aliq.")
	public Double getVrDifAliquota() {
		return vrDifAliquota;
	}

	// The IPI split into tributado, isento and outros, and the industria, comercio and observacao
	// amounts, are also kept independent. No setter updates another field, so changing one of them
	// leaves the others as they were.
	@Column(name = "vr_ipi_tributado", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Ipi Tributado")
	public Double getVrIpiTributado() {
		return vrIpiTributado;
	}

	@Column(name = "vr_ipi_isento", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Ipi Isento")
	public Double getVrIpiIsento() {
		return vrIpiIsento;
	}

	@Column(name = "vr_ipi_outros", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Ipi Outros")
	public Double getVrIpiOutros() {
		return vrIpiOutros;
	}

	@Column(name = "vr_ipi_industria", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. IPI Industria")
	public Double getVrIpiIndustria() {
		return vrIpiIndustria;
	}

	@Column(name = "vr_ipi_comercio", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. IPI Comercio")
	public Double getVrIpiComercio() {
		return vrIpiComercio;
	}

	@Column(name = "vr_ipi_observacao", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. IPI Observacao")
	public Double getVrIpiObservacao() {
		return vrIpiObservacao;
	}
	
	@Column(name = "VR_BASE_CALC_ICMS_ST",nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. BC Calculo ICMS ST")
	public Double getVrBcCalculoIcmsSt() {
		return vrBcCalculoIcmsSt;
	}

	@Column(name = "VR_ICMS_ST",nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ICMS ST")
	public Double getVrIcmsSt() {
		return vrIcmsSt;
	}

	@Column(name = "vr_irrf", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. IRRF")
	public Double getVrIrrf() {
		return vrIrrf;
	}

	@Column(name = "vr_iss", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. ISS")
	public Double getVrIss() {
		return vrIss;
	}

	@Column(name = "vr_inss", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. INSS")
	public Double getVrInss() {
		return vrInss;
	}

	@Column(name = "vr_cofins", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Cofins")
	public Double getVrCofins() {
		return vrCofins;
	}

	@Column(name = "vr_lei_10833", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Lei 10833")
	public Double getVrLei10833() {
		return vrLei10833;
	}

	@Column(name = "vr_outros", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Outros")
	public Double getVrOutros() {
		return vrOutros;
	}

	@Column(name = "vr_funrural", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Funrural")
	public Double getVrFunrural() {
		return vrFunrural;
	}

	@Column(name = "aliquota_ipi", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Aliq. IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}

	// Mapped as a not-null Double column like the amounts around it, and its setter does no range
	// check.
	@Column(name = "ind_periodo_apuracao", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "ind. Periodo Apuracao")
	public Double getIndPeriodoApuracao() {
		return indPeriodoApuracao;
	}

	@Column(name = "vr_desp_aduaneira", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Desp. Aduaneira")
	public Double getVrDespAduaneira() {
		return vrDespAduaneira;
	}

	@Column(name = "vr_imposto_importacao", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Imposto Importacao")
	public Double getVrImpostoImportacao() {
		return vrImpostoImportacao;
	}

	@Column(name = "vr_iof", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. IOF")
	public Double getVrIof() {
		return vrIof;
	}

	@Column(name = "vr_cofins_st", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Cofins ST")
	public Double getVrCofinsSt() {
		return vrCofinsSt;
	}

	@Column(name = "vr_pis_st", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Pis ST")
	public Double getVrPisSt() {
		return vrPisSt;
	}

	@Column(name = "vr_pis", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. Pis")
	public Double getVrPis() {
		return vrPis;
	}

	@Column(name = "VR_BASE_CALC_ICMS", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Vr. BC Calc. ICMS")
	public Double getVrBcCalculoIcms() {
		return vrBcCalculoIcms;
	}
	
	// This column and the ones after it, through getPercRedSestSenat, give no nullable attribute.
	// The JPA default of true therefore applies, and the mapping accepts null even though the
	// fields start at 0.0.
	@Column(name="perc_reducao_bc_icms",scale=15, precision=4)
	@DinamycReportMethods(name="Perc. Reducao BC ICMS")
	public Double getPercReducaoBCIcms() {
		return percReducaoBCIcms;
	}
	
	@Column(name="vr_cont_soc",scale=15, precision=2)
	@DinamycReportMethods(name="Vr. Cont. Soc.")
	public Double getVrContSoc() {
		return vrContSoc;
	}

	@Column(name="aliq_funrural",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Funrural")
	public Double getAliquotaFunrural() {
		return aliquotaFunrural;
	}

	@Column(name="aliq_iss",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. ISS")
	public Double getAliquotaIss() {
		return aliquotaIss;
	}

	@Column(name="aliq_cont_soc",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Cont. Soc.")
	public Double getAliquotaContSoc() {
		return aliquotaContSoc;
	}

	@Column(name="aliq_lei10833",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Lei 10833" )
	public Double getAliquotaLei10833() {
		return aliquotaLei10833;
	}

	@Column(name="aliq_inss",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. INSS")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	@Column(name="aliq_pis",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	@Column(name="aliq_cofins",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	@Column(name="aliq_outros",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}

	@Column(name="aliq_irrf",scale=15, precision=2)
	@DinamycReportMethods(name="Aliq. IRRF")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	@Column(name="aliquota_sest_senat",scale=15, precision=2)
	@DinamycReportMethods(name = "Aliq. Sest/Senat")
	public Double getAliquotaSestSenat() {
		return aliquotaSestSenat;
	}

	@Column(name="perc_red_bc_inss",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. BC INSS")
	public Double getPercRedBcInss() {
		return percRedBcInss;
	}



	@Column(name="valor_sest_senat",scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Sest/Senat")
	public Double getValorSestSenat() {
		return valorSestSenat;
	}

	@Column(name="PERC_RED_SEST_SENAT",scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. Sest/Senat")
	public Double getPercRedSestSenat() {
		return percRedSestSenat;
	}

	// The three ICMS ST parameters are declared nullable=false again, and the constructor sets
	// them to 0.0 as their initializers already do.
	@Column(name="aliquota_icms_st", nullable=false, scale=15, precision=2)
	@DinamycReportMethods (name = "Aliq. ICMS ST")
	public Double getAliquotaIcmsST() {
		return aliquotaIcmsST;
	}

	@Column(name="desc_padrao_icms_st", nullable=false, scale=15, precision=2)
	@DinamycReportMethods (name = "Desc. Padrao ICMS ST")
	public Double getDescontoPadraoIcmsST() {
		return descontoPadraoIcmsST;
	}

	@Column(name="indice_alteracao_icms_st", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name = "Indice Alt. ICMS ST")
	public Double getIndiceAlteracaoIcmsST() {
		return indiceAlteracaoIcmsST;
	}

	// Mapped LAZY with an explicit targetEntity, so a loaded item may return a proxy here. Under
	// Hibernate, touching that proxy's state after the session has closed raises a
	// lazy-initialization error instead of loading the row.
	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name="id_uf_icms_st")
	@DinamycReportMethods(name="UF ICMS ST")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMP_LF_UF")
	public UnidadeFederativa getUfIcmsSt() {
		return ufIcmsSt;
	}
	
	// Follows the same lazy many-to-one pattern as getUfIcmsSt, on join column
	// id_modalidade_icms_st. No cascade is declared, so the referenced row must already exist.
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade_icms_st")
	@DinamycReportMethods (name = "Modalidade ICMS ST")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMP_LF_MOD_ST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	// Also lazy, on join column id_categoria_st. Reading it after the session closes needs the
	// association to be initialized first.
	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_categoria_st")
	@DinamycReportMethods(name = "Categoria ST")
	@ForeignKey(name = "FK_ITEM_ORDEM_COMP_LF_CAT_ST")
	public CategoriaSt getCategoriaSt() {
		return categoriaSt;
	}

	// The perc_red columns for Funrural, IRRF, Outros, Lei 10833 and Cont. Soc. accept null at the
	// mapping level. This class never applies these reduction percentages to any amount itself.
	@Column(name="perc_red_funrural",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. Funrural")
	public Double getPercRedFunrural() {
		return percRedFunrural;
	}

	@Column(name="perc_red_irrf",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. IRRF")
	public Double getPercRedIrrf() {
		return percRedIrrf;
	}

	@Column(name="perc_red_outros",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. Outros")
	public Double getPercRedOutros() {
		return percRedOutros;
	}

	@Column(name="perc_red_lei10833",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. Lei 10833")
	public Double getPercRedLei10833() {
		return percRedLei10833;
	}

	@Column(name="perc_red_cont_soc",scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Red. Cont. Soc.")
	public Double getPercRedContSoc() {
		return percRedContSoc;
	}

	// Short column with no nullable attribute, so whatever the setter stored, including null, is
	// written as is.
	@Column(name = "frete_st")
	@DinamycReportMethods(name = "Frete ST")
	public Short getFreteST() {
		return freteST;
	}

	@Column(name = "calcular_icms_st")
	@DinamycReportMethods (name = "Calcular ICMS ST")
	public Short getCalcularIcmsST() {
		return calcularIcmsST;
	}

	// vr_icms_dispensado, vr_bc_pis and vr_bc_cofins are declared nullable=false again, and the
	// constructor sets all three to 0.0.
	@Column (name = "vr_icms_dispensado",scale=15, precision=2, nullable = false)
	@DinamycReportMethods(name = "Vr. ICMS Dispensado")
	public Double getVrIcmsDispensado() {
		return vrIcmsDispensado;
	}

	@Column (name = "vr_bc_pis",scale=15, precision=2, nullable = false)
	@DinamycReportMethods(name = "Vr. BC Pis")
	public Double getVrBCPis() {
		return vrBCPis;
	}
	@Column (name = "vr_bc_cofins",scale=15, precision=2, nullable = false)
	@DinamycReportMethods(name = "Vr. BC Cofins")
	public Double getVrBCCofins() {
		return vrBCCofins;
	}

	// Setters do a plain assignment with no check or rounding. Under property access the provider
	// also calls them while loading a row, so any logic added here would run on every load as well
	// as on user edits.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setFreteST(Short freteST) {
		this.freteST = freteST;
	}

	public void setCalcularIcmsST(Short calcularIcmsST) {
		this.calcularIcmsST = calcularIcmsST;
	}

	// Passing null to a setter whose getter is mapped nullable=false conflicts with that mapping.
	// The conflict shows up only when the entity is written, not at this call.
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setVrIcmsTributado(Double vrIcmsTributado) {
		this.vrIcmsTributado = vrIcmsTributado;
	}

	public void setVrIcmsIsento(Double vrIcmsIsento) {
		this.vrIcmsIsento = vrIcmsIsento;
	}

	public void setVrIcmsOutros(Double vrIcmsOutros) {
		this.vrIcmsOutros = vrIcmsOutros;
	}

	public void setVrIcms(Double vrIcms) {
		this.vrIcms = vrIcms;
	}

	public void setVrIcmsSemAprov(Double vrIcmsSemAprov) {
		this.vrIcmsSemAprov = vrIcmsSemAprov;
	}

	public void setVrDifAliquota(Double vrDifAliquota) {
		this.vrDifAliquota = vrDifAliquota;
	}

	public void setVrIpiTributado(Double vrIpiTributado) {
		this.vrIpiTributado = vrIpiTributado;
	}

	public void setVrIpiIsento(Double vrIpiIsento) {
		this.vrIpiIsento = vrIpiIsento;
	}

	public void setVrIpiOutros(Double vrIpiOutros) {
		this.vrIpiOutros = vrIpiOutros;
	}

	public void setVrIpiIndustria(Double vrIpiIndustria) {
		this.vrIpiIndustria = vrIpiIndustria;
	}

	public void setVrIpiComercio(Double vrIpiComercio) {
		this.vrIpiComercio = vrIpiComercio;
	}

	public void setVrIpiObservacao(Double vrIpiObservacao) {
		this.vrIpiObservacao = vrIpiObservacao;
	}

	public void setVrBcCalculoIcmsSt(Double vrBcCalculoIcmsSt) {
		this.vrBcCalculoIcmsSt = vrBcCalculoIcmsSt;
	}

	public void setVrIcmsSt(Double vrIcmsSt) {
		this.vrIcmsSt = vrIcmsSt;
	}

	public void setVrIrrf(Double vrIrrf) {
		this.vrIrrf = vrIrrf;
	}

	public void setVrIss(Double vrIss) {
		this.vrIss = vrIss;
	}

	public void setVrInss(Double vrInss) {
		this.vrInss = vrInss;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	public void setVrLei10833(Double vrLei10833) {
		this.vrLei10833 = vrLei10833;
	}

	public void setVrOutros(Double vrOutros) {
		this.vrOutros = vrOutros;
	}

	public void setVrFunrural(Double vrFunrural) {
		this.vrFunrural = vrFunrural;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	public void setIndPeriodoApuracao(Double indPeriodoApuracao) {
		this.indPeriodoApuracao = indPeriodoApuracao;
	}

	public void setVrDespAduaneira(Double vrDespAduaneira) {
		this.vrDespAduaneira = vrDespAduaneira;
	}

	public void setVrImpostoImportacao(Double vrImpostoImportacao) {
		this.vrImpostoImportacao = vrImpostoImportacao;
	}

	public void setVrIof(Double vrIof) {
		this.vrIof = vrIof;
	}

	public void setVrCofinsSt(Double vrCofinsSt) {
		this.vrCofinsSt = vrCofinsSt;
	}

	public void setVrPisSt(Double vrPisSt) {
		this.vrPisSt = vrPisSt;
	}

	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}

	public void setVrBcCalculoIcms(Double vrBcCalculoIcms) {
		this.vrBcCalculoIcms = vrBcCalculoIcms;
	}
	
	public void setPercReducaoBCIcms(Double percReducaoBCIcms) {
		this.percReducaoBCIcms = percReducaoBCIcms;
	}
	
	public void setVrContSoc(Double vrContSoc) {
		this.vrContSoc = vrContSoc;
	}

	public void setAliquotaSestSenat(Double aliquotaSestSenat) {
		this.aliquotaSestSenat = aliquotaSestSenat;
	}

	public void setPercRedBcInss(Double percRedBcInss) {
		this.percRedBcInss = percRedBcInss;
	}

	public void setPercRedSestSenat(Double percRedSestSenat) {
		this.percRedSestSenat = percRedSestSenat;
	}

	public void setValorSestSenat(Double valorSestSenat) {
		this.valorSestSenat = valorSestSenat;
	}

	public void setAliquotaFunrural(Double aliquotaFunrural) {
		this.aliquotaFunrural = aliquotaFunrural;
	}

	public void setAliquotaIss(Double aliquotaIss) {
		this.aliquotaIss = aliquotaIss;
	}

	public void setAliquotaContSoc(Double aliquotaContSoc) {
		this.aliquotaContSoc = aliquotaContSoc;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
		this.aliquotaLei10833 = aliquotaLei10833;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}
	
	public void setAliquotaIcmsST(Double aliquotaIcmsST) {
		this.aliquotaIcmsST = aliquotaIcmsST;
	}

	public void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST) {
		this.descontoPadraoIcmsST = descontoPadraoIcmsST;
	}
	
	public void setIndiceAlteracaoIcmsST(Double indiceAlteracaoIcmsST) {
		this.indiceAlteracaoIcmsST = indiceAlteracaoIcmsST;
	}
	
	public void setPercRedFunrural(Double percRedFunrural) {
		this.percRedFunrural = percRedFunrural;
	}

	public void setPercRedIrrf(Double percRedIrrf) {
		this.percRedIrrf = percRedIrrf;
	}

	public void setPercRedOutros(Double percRedOutros) {
		this.percRedOutros = percRedOutros;
	}

	public void setPercRedLei10833(Double percRedLei10833) {
		this.percRedLei10833 = percRedLei10833;
	}

	public void setPercRedContSoc(Double percRedContSoc) {
		this.percRedContSoc = percRedContSoc;
	}

	public void setVrIcmsDispensado(Double vrIcmsDispensado) {
		this.vrIcmsDispensado = vrIcmsDispensado;
	}

	public void setVrBCPis(Double vrBCPis) {
		this.vrBCPis = vrBCPis;
	}

	public void setVrBCCofins(Double vrBCCofins) {
		this.vrBCCofins = vrBCCofins;
	}

	// Only stores the reference. The mapping declares no cascade, so saving this item does not
	// save a new, unsaved Cfop along with it.
	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	public void setCategoriaSt(CategoriaSt categoriaSt) {
		this.categoriaSt = categoriaSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	// Replaces the lazy reference outright. No inverse side is touched here, so any collection on
	// UnidadeFederativa is not updated by this call.
	public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
		this.ufIcmsSt = ufIcmsSt;
	}



	// Two items are equal when both have a non-null identifier and the identifiers match, whatever
	// their other values. For example, two instances with identificador 7 but different valorTotal
	// compare equal. The instanceof test returns false for null, and it also lets a provider proxy
	// subclass compare equal to a loaded instance with the same identifier.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOrdemCompraLivroFiscal)) {
			return false;
		}
			ItemOrdemCompraLivroFiscal castOther = (ItemOrdemCompraLivroFiscal) other;
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// If either identifier is null, Object identity decides, so an unsaved item equals
			// only itself. An item with identificador 7 and an unsaved item never compare equal.
			return super.equals(other);
		}
	}


	// The hash depends only on the identifier, which matches equals for saved items. Every item
	// with a null identifier gets the same builder hash, and that still fits identity equality.
	// Assigning the identifier changes the hash, so keep unsaved items out of hash-based
	// collections that must still find them after the save.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Not null like the other amounts, and one of the fields the constructor body sets to 0.0.
	@Column(name = "vr_frete_externo", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Frete externo")
	public Double getVrFreteExterno() {
		return vrFreteExterno;
	}

	public void setVrFreteExterno(Double vrFreteExterno) {
		this.vrFreteExterno = vrFreteExterno;
	}
	

	// No nullable attribute, so the mapping accepts null. The 0 seen on a new instance comes only
	// from the field declaration.
	@Column(name = "VALOR_ST_CUSTO_COMP_TOT_OC")
	@DinamycReportMethods(name = "Valor St Custo Comp Tot OC")
	public Short getValorStCustoCompTotOC() {
		return valorStCustoCompTotOC;
	}

	public void setValorStCustoCompTotOC(Short valorStCustoCompTotOC) {
		this.valorStCustoCompTotOC = valorStCustoCompTotOC;
	}

	// From this column down to ALIQUOTA_ICMS_SIMPLES no nullable attribute is given, so the
	// mapping accepts null. The 0.0 defaults come from the field initializers alone.
	@Column(name = "VR_CUSTO_ICMSST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Custo ICMSST")
	public Double getVrCustoICMSST() {
		return vrCustoICMSST;
	}

	public void setVrCustoICMSST(Double vrCustoICMSST) {
		this.vrCustoICMSST = vrCustoICMSST;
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

	// The PIS ST and COFINS ST bases and rates are four independent fields. Nothing here
	// multiplies a base by its rate to fill vrPisSt or vrCofinsSt.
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

	@Column(name = "VALOR_ICMS_SIMPLES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Simples")
	public Double getValorIcmsSimples() {
		return valorIcmsSimples;
	}

	public void setValorIcmsSimples(Double valorIcmsSimples) {
		this.valorIcmsSimples = valorIcmsSimples;
	}

	// Stored separately from valorIcmsSimples. Nothing in this class derives one from the other or
	// from valorTotal, so the two must be kept in step by whoever sets them.
	@Column(name = "ALIQUOTA_ICMS_SIMPLES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Icms Simples")
	public Double getAliquotaIcmsSimples() {
		return aliquotaIcmsSimples;
	}

	public void setAliquotaIcmsSimples(Double aliquotaIcmsSimples) {
		this.aliquotaIcmsSimples = aliquotaIcmsSimples;
	}

}
