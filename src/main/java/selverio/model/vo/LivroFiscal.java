/*
 * Maps one row of the LIVRO_FISCAL table as a JPA/Hibernate entity holding a CFOP, an account
 * plan, ICMS, IPI, PIS and COFINS incidences and rates, and many tax and withholding amounts, plus
 * links to a company, two states, a city and a list of observations. The mapping annotations sit
 * on the getters, so Hibernate reads and writes state through the getter/setter pairs rather than
 * the fields. Every getter also carries a @DinamycReportMethods label string. Each Double starts
 * at zero, from a field initializer or the no-arg constructor, unless the full constructor is
 * given other values. equals and hashCode compare records by their classification attributes,
 * never by identifier or amounts.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Every mapped property names its column or join column explicitly, so renaming a Java property
 * keeps the same database column, while renaming a column name here changes the schema the entity
 * expects.
 */
@Entity
@Table(name = "LIVRO_FISCAL")
@DinamycReportClass(name = "Livro Fiscal")
public class LivroFiscal implements Serializable {
	
	/**
	 * Stays null until the entity is persisted and the sequence-backed generator on
	 * getIdentificador fills it; equals and hashCode ignore it, so a new record and a stored one
	 * with the same classification compare equal.
	 */
	private Long identificador;
	private Cfop cfop;
	private PlanoConta planoConta;
	private IncidenciaIcms incidenciaIcms;
	private IncidenciaIpi incidenciaIpi;
	/**
	 * Amounts and rates with an initializer start at 0.00, so a freshly built record can be
	 * unboxed and summed without null checks; setters still accept null, and unboxing a null here
	 * throws NullPointerException.
	 */
	private Double aliquotaIcms = 0.00;
	/**
	 * Filled from the aliquotaIcms0 argument of the full constructor and kept separate from
	 * aliquotaIcms; only aliquotaIcms takes part in equals.
	 */
	private Double aliqutoaIcmsProduto = 0.00;
	private Double valorIcmsTributado = 0.00;
	private Double valorIcmsIsento = 0.00;
	private Double valorIcmsOutros = 0.00;
	private Double valorIcms = 0.00;
	private Double valorIcmsSemAprov = 0.00;
	private Double valorBCIcmsSt = 0.00;
	private Double valorIcmsSt = 0.00;
	private Double valorIpiTributado = 0.00;
	private Double valorIpiIsento = 0.00;
	private Double valorIpiOutros = 0.00;
	private Double valorIpiIndustria = 0.00;
	private Double valorIpiComercio = 0.00;
	private Double valorIpiObservacao = 0.00;
	private Double valorInss = 0.00;
	private Double valorIrrf = 0.00;
	private Double valorIss = 0.00;
	private Double valorLei10833 = 0.00;
	private Double valorOutros = 0.00;
	private Double valorFunrural = 0.00;
	private Double valorTotal = 0.00;
	private Double valorPis = 0.00;
	private Double valorCofins = 0.00;
	private Double valorContSocial = 0.00;
	/**
	 * No default: null until a setter or the full constructor supplies a date.
	 */
	private Date dataLivro;
	private Double valorDifAliquota = 0.00;
	private Double valorSestSenat = 0.00;
	/**
	 * No initializer: the no-arg constructor sets both to 0.00 and the full constructor then
	 * replaces them with the caller's values, null included, in which case equals skips them.
	 */
	private Double aliquotaCofins;
	private Double aliquotaPis;
	private Empresa empresa;
	private UnidadeFederativa uf;
	/**
	 * Both Short values are set to 0 by the no-arg constructor; cancelado is assigned 0 once more
	 * in the full constructor.
	 */
	private Short entradaSaidaNaturezaOp;
	private UnidadeFederativa ufIcmsSt;
	private Short cancelado;
	private Double vrNaoTribIcms = 0.00;
	/**
	 * Both constructors start this as an empty ArrayList, so a new record can take observations
	 * without a null check.
	 */
	private List<ObservacaoLivroFiscal> obsLivroFiscal;
	private Double valorFreteIcmsST;
	private Double vrBCPis;
	private Double vrBCCofins;
	private IncidenciaPisCofins incidenciaPis;
	private IncidenciaPisCofins incidenciaCofins;

	/**
	 * These, like the partilha and fundo pobreza amounts below, get 0.00 only in the no-arg
	 * constructor, which the full constructor runs first; the two quantity rates are then
	 * overwritten by its arguments.
	 */
	private Double aliquotaPisQtde;
	private Double aliquotaCofinsQtde;
	private Double vrCustoICMSST;
	private Double vrBCCustoICMSST;
	private Double valorIcmsPartilhaDest;
	private Double valorIcmsPartilhaRem;
	private Double valorFundoPobreza;
	private Cidade cidade;
	/**
	 * Defaults given by initializers run for both constructors, so these start at 0.0, and
	 * descartarDapi at 0, however the record is built.
	 */
	private Double valorFCP = 0.0;
	private Double valorFCPSt = 0.0;
	private Double valorFCPStRetido = 0.0;
	private Double valorIcmsDesonerado = 0.0;
	private Short descartarDapi = 0;
	private Double valorIpiDevolucao = 0.0;
	private Double valorIcmsDiferimento = 0.0;
	private Double aliquotaFCP = 0.0;
	private Double aliquotaFCPSt = 0.0;
	private Double aliquotaFCPStRetido = 0.0;
	
	/**
	 * JPA needs a no-argument constructor to instantiate loaded rows; this one also zeroes every
	 * amount and flag that lacks a field initializer and creates the empty observation list.
	 */
	public LivroFiscal() {
		aliquotaCofins = 0.00;
		aliquotaPis = 0.00;
		valorFreteIcmsST = 0.00;
		vrBCCofins = 0.00;
		vrBCPis = 0.00;
		obsLivroFiscal = new ArrayList<ObservacaoLivroFiscal>();	
		aliquotaPisQtde = 0.00;
		aliquotaCofinsQtde = 0.00;
		vrCustoICMSST = 0.00;
		vrBCCustoICMSST = 0.00;
		
		valorIcmsPartilhaDest = 0.00;
		valorIcmsPartilhaRem = 0.00;
		valorFundoPobreza = 0.00;
		entradaSaidaNaturezaOp = 0;
		cancelado = 0;
	}
	
	/**
	 * planoContaCred is stored in planoConta and aliquotaIcms0 in aliqutoaIcmsProduto. Amounts not
	 * passed here keep their zero defaults, and identificador, empresa, uf, ufIcmsSt and cidade
	 * stay null.
	 */
	public LivroFiscal(Cfop cfop, PlanoConta planoContaCred, IncidenciaIcms incidenciaIcms, IncidenciaIpi incidenciaIpi, Double aliquotaIcms, Double aliquotaIcms0, Date dataLivro, IncidenciaPisCofins incidenciaPis, IncidenciaPisCofins incidenciaCofins, Double aliquotaPis, Double aliquotaCofins, Double aliquotaPisQtde, Double aliquotaCofinsQtde) {
		// Runs the no-arg constructor first so all defaults are in place; the assignments that
		// follow then overwrite only the classification attributes and rates.
		this();
		this.cfop = cfop;
		this.planoConta = planoContaCred;
		this.incidenciaIcms = incidenciaIcms;
		this.incidenciaIpi = incidenciaIpi;
		this.aliquotaIcms = aliquotaIcms;
		this.aliqutoaIcmsProduto = aliquotaIcms0;
		this.dataLivro = dataLivro;
		this.cancelado = 0;
		// Each incidence argument is stored in the field of the same name.
		this.incidenciaPis = incidenciaPis;
		this.incidenciaCofins = incidenciaCofins;
		this.aliquotaPis = aliquotaPis;
		this.aliquotaCofins = aliquotaCofins;
		this.aliquotaPisQtde = aliquotaPisQtde;
		this.aliquotaCofinsQtde = aliquotaCofinsQtde;
		vrCustoICMSST = 0.00;
		vrBCCustoICMSST = 0.00;
		obsLivroFiscal = new ArrayList<ObservacaoLivroFiscal>();	
	}
	
	@Id
	@Column(name = "ID_Livro_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Livro_fiscal")
	@DinamycReportMethods(name = "Id. Livro Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cfop")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name = "FK_LIVRO_FISCAL_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano de Conta")
	@ForeignKey(name = "FK_LIVRO_FISCAL_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_icms")
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_LIVRO_FISCAL_INCIDENCIA_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_ipi")
	@DinamycReportMethods(name = "Incidencia IPI")
	@ForeignKey(name = "FK_LIVRO_FISCAL_INCIDENCIA_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	/**
	 * Part of equality together with the CFOP and the ICMS and IPI incidences: changing any of
	 * them on a record already held in a HashSet or used as a HashMap key leaves it under the
	 * wrong hash.
	 */
	@Column(name = "aliquota_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@Column(name = "aliquota_icms_produto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS do Produto")
	public Double getAliqutoaIcmsProduto() {
		return aliqutoaIcmsProduto;
	}

	public void setAliqutoaIcmsProduto(Double aliqutoaIcmsProduto) {
		this.aliqutoaIcmsProduto = aliqutoaIcmsProduto;
	}

	/**
	 * None of the amount columns take part in equals or hashCode, so two records with different
	 * amounts but the same classification are equal.
	 */
	@Column(name = "valor_icms_tributado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Tributado")
	public Double getValorIcmsTributado() {
		return valorIcmsTributado;
	}

	public void setValorIcmsTributado(Double valorIcmsTributado) {
		this.valorIcmsTributado = valorIcmsTributado;
	}

	@Column(name = "valor_icms_isento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Isento")
	public Double getValorIcmsIsento() {
		return valorIcmsIsento;
	}

	public void setValorIcmsIsento(Double valorIcmsIsento) {
		this.valorIcmsIsento = valorIcmsIsento;
	}

	@Column(name = "valor_icms_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Outros")
	public Double getValorIcmsOutros() {
		return valorIcmsOutros;
	}

	public void setValorIcmsOutros(Double valorIcmsOutros) {
		this.valorIcmsOutros = valorIcmsOutros;
	}

	@Column(name = "valor_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS")
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@Column(name = "valor_bc_icms_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base de Cálculo ICMS ST")
	public Double getValorBCIcmsSt() {
		return valorBCIcmsSt;
	}

	public void setValorBCIcmsSt(Double valorBCIcmsSt) {
		this.valorBCIcmsSt = valorBCIcmsSt;
	}

	@Column(name = "valor_icms_st", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS ST")
	public Double getValorIcmsSt() {
		return valorIcmsSt;
	}

	public void setValorIcmsSt(Double valorIcmsSt) {
		this.valorIcmsSt = valorIcmsSt;
	}

	@Column(name = "valor_ipi_tributado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Tributado")
	public Double getValorIpiTributado() {
		return valorIpiTributado;
	}

	public void setValorIpiTributado(Double valorIpiTributado) {
		this.valorIpiTributado = valorIpiTributado;
	}

	@Column(name = "valor_ipi_isento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Isento")
	public Double getValorIpiIsento() {
		return valorIpiIsento;
	}

	public void setValorIpiIsento(Double valorIpiIsento) {
		this.valorIpiIsento = valorIpiIsento;
	}

	@Column(name = "valor_ipi_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Outros")
	public Double getValorIpiOutros() {
		return valorIpiOutros;
	}

	public void setValorIpiOutros(Double valorIpiOutros) {
		this.valorIpiOutros = valorIpiOutros;
	}

	@Column(name = "valor_ipi_industria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Industria")
	public Double getValorIpiIndustria() {
		return valorIpiIndustria;
	}

	public void setValorIpiIndustria(Double valorIpiIndustria) {
		this.valorIpiIndustria = valorIpiIndustria;
	}

	@Column(name = "valor_inss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor INSS")
	public Double getValorInss() {
		return valorInss;
	}

	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}

	@Column(name = "valor_irrf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IRRF")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	@Column(name = "valor_iss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ISS")
	public Double getValorIss() {
		return valorIss;
	}

	public void setValorIss(Double valorIss) {
		this.valorIss = valorIss;
	}

	/**
	 * Equality by tax classification: CFOP, ICMS and IPI incidences and the ICMS rate must always
	 * match, while account plan, PIS and COFINS incidences and the PIS and COFINS rates,
	 * percentage and per-quantity, count only when present; identificador and every amount are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		// null fails instanceof, so comparing with null gives false; subclasses, including
		// Hibernate proxies of this entity, pass the check.
		if(!(obj instanceof LivroFiscal))
			return false;
		// The other record is read only through its getters, which on a lazy proxy reach its
		// loaded state rather than the proxy's own fields.
		LivroFiscal lv = (LivroFiscal) obj;
		
		// Precondition: this record's cfop, incidenciaIcms, incidenciaIpi and aliquotaIcms are
		// dereferenced directly and must be non-null, as must lv's aliquotaIcms. Rates compare
		// with == on primitives, so 0.0 matches -0.0 and NaN matches nothing.
		boolean aux = getCfop().equals(lv.getCfop()) && getIncidenciaIcms().equals(lv.getIncidenciaIcms()) && getIncidenciaIpi().equals(lv.getIncidenciaIpi()) && getAliquotaIcms().doubleValue() == lv.getAliquotaIcms().doubleValue();						
		
		// optional attributes are only compared when both sides have them
		if((getPlanoConta()!=null)&&(lv.getPlanoConta()!=null))
		aux = getPlanoConta().equals(lv.getPlanoConta()) && aux;
		// Example: this incidenciaPis is A and lv's is null, so the pair is skipped and aux keeps
		// the mandatory result; A against a different B makes aux false.
		if((getIncidenciaPis()!=null)&&(lv.getIncidenciaPis()!=null))
		aux = getIncidenciaPis().equals(lv.getIncidenciaPis()) && aux;
		if((getIncidenciaCofins()!=null)&&(lv.getIncidenciaCofins()!=null))
		aux = getIncidenciaCofins().equals(lv.getIncidenciaCofins()) && aux;
		// The rates usually hold a value on both sides because of their 0.00 default; one drops
		// out only when a setter or the full constructor put null. Example: 1.65 against 1.65
		// keeps aux, 1.65 against 0.0 clears it.
		if((getAliquotaCofins()!=null)&&(lv.getAliquotaCofins()!=null))
		aux = getAliquotaCofins().doubleValue()==lv.getAliquotaCofins().doubleValue() && aux;
		if((getAliquotaPis()!=null)&&(lv.getAliquotaPis()!=null))
		aux = getAliquotaPis().doubleValue()==lv.getAliquotaPis().doubleValue() && aux;
		// The per-quantity rates follow the same rule: compared as primitives only when both
		// records hold one.
		if((getAliquotaPisQtde()!=null)&&(lv.getAliquotaPisQtde()!=null))
		aux = getAliquotaPisQtde().doubleValue()==lv.getAliquotaPisQtde().doubleValue() && aux;
		if((getAliquotaCofinsQtde()!=null)&&(lv.getAliquotaCofinsQtde()!=null))
		aux = getAliquotaCofinsQtde().doubleValue()==lv.getAliquotaCofinsQtde().doubleValue() && aux;
		
		// True only when every mandatory pair matches and every optional pair present on both
		// sides matches; a record with no planoConta therefore equals records with any planoConta.
		return aux;
	}

	@Column(name = "valor_icms_sem_aprov", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS sem Aproveitamento")
	public Double getValorIcmsSemAprov() {
		return valorIcmsSemAprov;
	}

	public void setValorIcmsSemAprov(Double valorIcmsSemAprov) {
		this.valorIcmsSemAprov = valorIcmsSemAprov;
	}

	@Column(name = "valor_ipi_comercio", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Comercio")
	public Double getValorIpiComercio() {
		return valorIpiComercio;
	}

	public void setValorIpiComercio(Double valorIpiComercio) {
		this.valorIpiComercio = valorIpiComercio;
	}

	@Column(name = "valor_ipi_observacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Observacao")
	public Double getValorIpiObservacao() {
		return valorIpiObservacao;
	}

	public void setValorIpiObservacao(Double valorIpiObservacao) {
		this.valorIpiObservacao = valorIpiObservacao;
	}

	@Column(name = "valor_lei_10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lei 10833")
	public Double getValorLei10833() {
		return valorLei10833;
	}

	public void setValorLei10833(Double valorLei10833) {
		this.valorLei10833 = valorLei10833;
	}

	@Column(name = "valor_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	@Column(name = "valor_funrural", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Funrural")
	public Double getValorFunrural() {
		return valorFunrural;
	}

	public void setValorFunrural(Double valorFunrural) {
		this.valorFunrural = valorFunrural;
	}

	/**
	 * Stored exactly as set; nothing in this class derives the total from the other amounts.
	 */
	@Column(name = "valor_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	
	/**
	 * TemporalType.DATE keeps only the calendar date: a time of day in dataLivro is not stored and
	 * reads back as the start of that day.
	 */
	@Temporal(TemporalType.DATE)
    @Column(name = "DATA_LIVRO")
    @DinamycReportMethods(name = "Data do Livro")
	public Date getDataLivro() {
		return dataLivro;
	}

	public void setDataLivro(Date dataLivro) {
		this.dataLivro = dataLivro;
	}

	
	@Column(name="VALOR_DIF_ALIQUOTA", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor da Diferenca de Aliquota")
	public Double getValorDifAliquota() {
		return valorDifAliquota;
	}

	public void setValorDifAliquota(Double difAliquota) {
		valorDifAliquota = difAliquota;
	}
	
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LIVRO_FISCAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa identificadorEmpresa) {
		empresa = identificadorEmpresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_LIVRO_FISCAL_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	 
	@Column(name="ENTRADA_SAIDA_NATUREZA_OP")
	@DinamycReportMethods(name="Entrada/Saida Natureza da Operacao")
	public Short getEntradaSaidaNaturezaOp() {
		return entradaSaidaNaturezaOp;
	}

	public void setEntradaSaidaNaturezaOp(Short entradaSaidaNaturezaOp) {
		this.entradaSaidaNaturezaOp = entradaSaidaNaturezaOp;
	}

	/**
	 * uf and ufIcmsSt both reference UnidadeFederativa but through separate columns, id_uf and
	 * id_uf_icms_st, so they can point to different states.
	 */
	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_icms_st")
	@DinamycReportMethods(name = "UF ICMS ST")
	@ForeignKey(name = "FK_LIVRO_FISCAL_UF_ICMS_ST")
	public UnidadeFederativa getUfIcmsSt() {
		return ufIcmsSt;
	}
	
	public void setUfIcmsSt(UnidadeFederativa ufIcmsSt) {
		this.ufIcmsSt = ufIcmsSt;
	}
	
	/**
	 * Starts at 0 through the constructors; equals ignores it, so records that differ only in this
	 * value are equal.
	 */
	@DinamycReportMethods(name = "Cancelado")
	@Column(name = "CANCELADO")
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}
	
	@DinamycReportMethods(name="Valor PIS")
	@Column(name = "valor_pis", scale = 15, precision = 2)
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@DinamycReportMethods(name="Valor COFINS")
	@Column(name = "valor_cofins", scale = 15, precision = 2)
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@DinamycReportMethods(name="Valor Cont. Social")
	@Column(name = "valor_cont_social", scale = 15, precision = 2)
	public Double getValorContSocial() {
		return valorContSocial;
	}

	public void setValorContSocial(Double valorContSocial) {
		this.valorContSocial = valorContSocial;
	}

	@Column(name = "valor_sest_senat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor SEST SENAT")
	public Double getValorSestSenat() {
		return valorSestSenat;
	}

	public void setValorSestSenat(Double valorSestSenat) {
		this.valorSestSenat = valorSestSenat;
	}
	
	@Column(name="Vr_NAO_TRIB_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Nao Tributado")
	public Double getVrNaoTribIcms() {
		return vrNaoTribIcms;
	}

	public void setVrNaoTribIcms(Double vrNaoTribIcms) {
		this.vrNaoTribIcms = vrNaoTribIcms;
	}

	
	/**
	 * mappedBy gives the foreign key to ObservacaoLivroFiscal's livroFiscal property, so an
	 * observation added here is linked only if that property points back to this record. Cascade
	 * ALL saves and deletes observations with the record; DELETE_ORPHAN deletes one removed from
	 * the list.
	 */
	@OneToMany(mappedBy="livroFiscal")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Observacoes")
	public List<ObservacaoLivroFiscal> getObsLivroFiscal() {
		return obsLivroFiscal;
	}

	/**
	 * Hibernate puts its own collection here on load; on a managed record with delete-orphan,
	 * change that list's contents rather than passing a new list, since Hibernate fails when it no
	 * longer sees the collection it loaded.
	 */
	public void setObsLivroFiscal(List<ObservacaoLivroFiscal> obsLivroFiscal) {
		this.obsLivroFiscal = obsLivroFiscal;
	}
	
	/**
	 * Set to 0.00 by the no-arg constructor; the full constructor does not take it, so it stays
	 * zero until a setter changes it.
	 */
	@Column(name = "VR_FRETE_ICMS_ST"  , scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Frete ICMS ST")
	public Double getValorFreteIcmsST() {
		return valorFreteIcmsST;
	}

	public void setValorFreteIcmsST(Double valorFreteIcmsST) {
		this.valorFreteIcmsST = valorFreteIcmsST;
	}

	@Column(name = "vr_bc_pis" , scale = 15, precision = 2)
	@DinamycReportMethods(name="Base de Calculo PIS")
	public Double getVrBCPis() {
		return vrBCPis;
	}

	public void setVrBCPis(Double valorBCPis) {
		this.vrBCPis = valorBCPis;
	}

	@Column(name = "vr_bc_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name="Base de Calculo COFINS")
	public Double getVrBCCofins() {
		return vrBCCofins;
	}
	
	public void setVrBCCofins(Double valorBCCofins) {
		this.vrBCCofins = valorBCCofins;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis")
	@DinamycReportMethods(name = "Incidencia PIS")
	@ForeignKey(name = "FK_LIVRO_FISCAL_INCIDENCIA_PIS")
	public IncidenciaPisCofins getIncidenciaPis() {
		return incidenciaPis;
	}

	public void setIncidenciaPis(IncidenciaPisCofins incidenciaPis) {
		this.incidenciaPis = incidenciaPis;
	}
	
	/**
	 * PIS and COFINS share the IncidenciaPisCofins type but use separate columns and constraints,
	 * so each tax keeps its own incidence.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_cofins")
	@DinamycReportMethods(name = "Incidencia COFINS")
	@ForeignKey(name = "FK_LIVRO_FISCAL_INCID_COFINS")
	public IncidenciaPisCofins getIncidenciaCofins() {
		return incidenciaCofins;
	}

	public void setIncidenciaCofins(IncidenciaPisCofins incidenciaCofins) {
		this.incidenciaCofins = incidenciaCofins;
	}
	
	/**
	 * Filled from the full constructor's aliquotaCofins argument; in equals it is compared only
	 * when both records hold a value.
	 */
	@Column(name = "aliquota_cofins")
	@DinamycReportMethods(name="Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}
	
	@Column(name = "aliquota_pis")
	@DinamycReportMethods(name="Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}
	
	/**
	 * Per-quantity rate; 0.00 from the no-arg constructor unless the full constructor passes
	 * another value.
	 */
	@Column(name = "aliquota_pis_qtde")
	@DinamycReportMethods(name="Alíquota Pis tributado por qtde")
	public Double getAliquotaPisQtde() {
		return aliquotaPisQtde;
	}

	public void setAliquotaPisQtde(Double aliquotaPisQtde) {
		this.aliquotaPisQtde = aliquotaPisQtde;
	}

	@Column(name = "aliquota_cofins_qtde")
	@DinamycReportMethods(name="Alíquota Cofins tributado por qtde")
	public Double getAliquotaCofinsQtde() {
		return aliquotaCofinsQtde;
	}

	public void setAliquotaCofinsQtde(Double aliquotaCofinsQtde) {
		this.aliquotaCofinsQtde = aliquotaCofinsQtde;
	}
	
	/**
	 * Adding 0.0 turns -0.0 into 0.0, so two ICMS rates that equals treats as equal through ==
	 * also give the same Double hash; a null rate is appended as null. Optional attributes stay
	 * out because equals ignores them whenever either side is null, and hashing them would give
	 * equal records different hashes.
	 */
	@Override
	public int hashCode() {
		// The hash uses only the mandatory attributes that equals always compares, so equal
		// records hash alike regardless of their identifier.
		return new HashCodeBuilder().
				append(getCfop()).
				append(getIncidenciaIcms()).
				append(getIncidenciaIpi()).
				append(getAliquotaIcms() == null ? null : getAliquotaIcms().doubleValue() + 0.0).
				toHashCode();
	}

	/**
	 * Both ICMS ST cost values start at 0.00 through the no-arg constructor; the full constructor
	 * does not change them.
	 */
	@Column(name = "vr_custo_icmsst" , scale = 15, precision = 2)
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
	 * The partilha amounts and valorFundoPobreza start at 0.00 only through the no-arg
	 * constructor.
	 */
	@Column(name = "valor_icms_partilha_dest", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms Partilha Destinatario")
	public Double getValorIcmsPartilhaDest() {
		return valorIcmsPartilhaDest;
	}

	public void setValorIcmsPartilhaDest(Double valorIcmsPartilhaDest) {
		this.valorIcmsPartilhaDest = valorIcmsPartilhaDest;
	}
	
	@Column(name = "valor_icms_partilha_rem", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms Partilha Remetente")
	public Double getValorIcmsPartilhaRem() {
		return valorIcmsPartilhaRem;
	}

	public void setValorIcmsPartilhaRem(Double valorIcmsPartilhaRem) {
		this.valorIcmsPartilhaRem = valorIcmsPartilhaRem;
	}

	@Column(name = "valor_fundo_pobreza", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Fundo Pobreza")
	public Double getValorFundoPobreza() {
		return valorFundoPobreza;
	}

	public void setValorFundoPobreza(Double valorFundoPobreza) {
		this.valorFundoPobreza = valorFundoPobreza;
	}
	
	/**
	 * Lazy like the other reference links; null until set, since neither constructor assigns a
	 * city.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_cidade")
	@DinamycReportMethods(name = "Cidade")
	@ForeignKey(name = "FK_LIVRO_FISCAL_CIDADE")
	public Cidade getCidade() {
		return cidade;
	}
	
	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	/**
	 * This and the FCP, desonerado, devolucao and diferimento values below start at 0.0 from field
	 * initializers, so they are zero under either constructor.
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

	@Column(name = "VALOR_ICMS_DESONERADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Desonerado")
	public Double getValorIcmsDesonerado() {
		return valorIcmsDesonerado;
	}

	public void setValorIcmsDesonerado(Double valorIcmsDesonerado) {
		this.valorIcmsDesonerado = valorIcmsDesonerado;
	}

	/**
	 * Short starting at 0 from its initializer; equals and hashCode ignore it.
	 */
	@Column(name = "DESCARTAR_DAPI")
	@DinamycReportMethods(name = "Descartar Dapi")
	public Short getDescartarDapi() {
		return descartarDapi;
	}

	public void setDescartarDapi(Short descartarDapi) {
		this.descartarDapi = descartarDapi;
	}

	@Column(name = "VALOR_IPI_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ipi Devolucao")
	public Double getValorIpiDevolucao() {
		return valorIpiDevolucao;
	}

	public void setValorIpiDevolucao(Double valorIpiDevolucao) {
		this.valorIpiDevolucao = valorIpiDevolucao;
	}

	/**
	 * Amount starting at 0.0; stored as set, with no link to the other ICMS values in this class.
	 */
	@Column(name = "VALOR_ICMS_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Diferimento")
	public Double getValorIcmsDiferimento() {
		return valorIcmsDiferimento;
	}

	public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
		this.valorIcmsDiferimento = valorIcmsDiferimento;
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

	/**
	 * Like the other FCP rates, starts at 0.0 from its initializer and plays no part in equals or
	 * hashCode.
	 */
	@Column(name = "ALIQUOTA_FCPST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCPSt Retido")
	public Double getAliquotaFCPStRetido() {
		return aliquotaFCPStRetido;
	}

	public void setAliquotaFCPStRetido(Double aliquotaFCPStRetido) {
		this.aliquotaFCPStRetido = aliquotaFCPStRetido;
	}

}
