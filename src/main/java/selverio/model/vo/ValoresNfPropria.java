/*
 * Stores the numeric amounts of one NotaFiscalPropria as a JPA entity in table valores_nf_pr,
 * linked to that note through a required one-to-one foreign key. Each amount is a Double field
 * with a plain getter and setter. The column mappings and report labels sit on the getters, so the
 * persistence provider reads and writes state through them. Nothing here computes or cross-checks
 * values: totals, bases, the Inf amounts, percentages and type codes are stored exactly as callers
 * set them. New instances start with every Double at zero and the four type codes at 1. Identity
 * for equals and hashCode rests on the sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Implements Serializable so instances can go through Java serialization. A non-null referenced
 * note must itself be serializable for that to succeed.
 */
@Entity
@Table(name = "valores_nf_pr")
@QueryClassFinder(name = "Valor NF Propria")
@DinamycReportClass(name = "Valor NF Propria")
public class ValoresNfPropria implements Serializable {
	
	/**
	 * Null until the provider assigns a value from sequence GEN_VALORES_NF_PR on persist; equals
	 * and hashCode switch behavior on whether it is set.
	 */
	private Long identificador;
	/**
	 * Amount fields start at 0 rather than null, so a new instance can be read and summed through
	 * its getters without unboxing a null Double; rows loaded from the database replace these
	 * values through the setters.
	 */
	private Double valorDesconto = 0.;
	private Double valorDespAcess = 0.;
	private Double valorIpiIsento = 0.;
	private Double valorOutros = 0.;
	private Double valorPis = 0.;
	private Double valorIcmsSa = 0.;
	private Double valorIcms = 0.;
	private Double valorFunrural = 0.;
	private Double valorIcmsIsento = 0.;
	private Double valorFrete = 0.;
	private Double valorProduto = 0.;
	private Double valorIpiComercio = 0.;
	private Double valorIcmsSt = 0.;
	private Double valorInssNaoRetido = 0.;
	private Double valorSestSenat = 0.;
	private Double valorContSoc = 0.;
	private Double valorInss = 0.;
	private Double valorIrrf = 0.;
	private Double valorIcmsTributado = 0.;
	private Double valorIpiOutros = 0.;	
	private Double valorIpiTributado = 0.;
	private Double bcIcmsSt = 0.;
	private Double valorCofinsSt = 0.;
	private Double valorServico = 0.;
	private Double valorImpImportacao = 0.;
	private Double valorLei10833 = 0.;
	private Double valorIcmsOutros = 0.;
	private Double valorPisSt = 0.;
	private Double valorDifAliquota = 0.;
	private Double valorCofins = 0.;
	private Double valorIss = 0.;
	private Double valorIpiIndustria = 0.;
	/**
	 * Holds whatever total the caller sets; it is not recalculated from the fields around it.
	 */
	private Double valorTotal = 0.;
	private Double valorSeguro = 0.;
	private Double valorAbatSuframa = 0.;
	private Double vrBcPis = 0.;
	private Double vrBcCofins = 0.;
	private Double aliquotaEstImpostos = 0.;
	private Double valorEstImpostos = 0.;
	/**
	 * Starts null, but its join column is declared nullable = false, so a note must be set before
	 * this entity is inserted.
	 */
	private NotaFiscalPropria notaFiscalPropria;
	
	/**
	 * Unlike the amounts above, these have no initializer here; the constructor sets them to zero,
	 * so the starting state is the same.
	 */
	private Double valorDescInf;
	private Double valorFreteInf;
	private Double valorSeguroInf;
	private Double valorDespAcessInf;
	
	private Double percDescInf;
	private Double percFreteInf;
	private Double percSeguroInf;
	/**
	 * Initialized at its declaration, while the other three percentages are zeroed in the
	 * constructor; field initializers run before the constructor body, so all four start at 0
	 * either way.
	 */
	private Double percDespAcessInf = 0.;
	
	/**
	 * Set to 1 by the constructor; their columns allow NULL, so a loaded row may leave them null.
	 */
	private Short tipoDescInf;
	private Short tipoFreteInf;
	private Short tipoSeguroInf;
	private Short tipoDespAcessInf;

	/**
	 * Zeroed in the constructor and mapped to nullable columns further down.
	 */
	private Double valorRAT;
	private Double valorSenar;

	/**
	 * JPA providers instantiate entities through this no-argument constructor and then call the
	 * setters with column values. These defaults therefore survive only on instances built in
	 * code, and a NULL in a nullable column overwrites the default with null.
	 */
	public ValoresNfPropria() {
		this.percFreteInf = 0.;
		this.percDescInf = 0.;
		this.percSeguroInf = 0.;
		
		this.valorDescInf = 0.;
		this.valorDespAcessInf = 0.;
		this.valorFreteInf = 0.;
		this.valorSeguroInf = 0.;

		this.valorRAT =0.;
		this.valorSenar = 0.;
		
		// Assigning the int constant 1 to a Short works because Java narrows and boxes
		// compile-time constants that fit in a short; a non-constant int expression would not
		// compile here.
		this.tipoDespAcessInf = 1;
		this.tipoFreteInf = 1;
		this.tipoSeguroInf = 1;
		this.tipoDescInf = 1;
	}
	
	@Id
	@Column(name = "ID_VALORES_NF_PR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VALORES_NF_PR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Returns null for an instance that has not been persisted.
		return identificador;
	}

	/**
	 * The columns in this first block are declared nullable = false, but the setters do not reject
	 * null. A null set here passes through this class and fails only against the mapping when the
	 * entity is saved.
	 */
	@Column(name = "valor_desconto", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "valor_desp_acess", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Despesa Acessoria")
	public Double getValorDespAcess() {
		return valorDespAcess;
	}

	@Column(name = "valor_ipi_isento", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ipi Isento")
	public Double getValorIpiIsento() {
		return valorIpiIsento;
	}

	@Column(name = "valor_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getValorOutros() {
		return valorOutros;
	}

	@Column(name = "valor_pis", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	/**
	 * Like its neighbors, returns the stored amount unchanged; no getter in this class derives a
	 * value from other fields.
	 */
	@Column(name = "valor_icms_sa", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms SA")
	public Double getValorIcmsSa() {
		return valorIcmsSa;
	}

	@Column(name = "valor_icms", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms")
	public Double getValorIcms() {
		return valorIcms;
	}

	@Column(name = "valor_funrural", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Funrural")
	public Double getValorFunrural() {
		return valorFunrural;
	}

	@Column(name = "valor_icms_isento", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms Isento")
	public Double getValorIcmsIsento() {
		return valorIcmsIsento;
	}

	@Column(name = "valor_frete", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	@Column(name = "valor_produto", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Produto")
	public Double getValorProduto() {
		return valorProduto;
	}

	@Column(name = "valor_ipi_comercio", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ipi Comercio")
	public Double getValorIpiComercio() {
		return valorIpiComercio;
	}

	@Column(name = "valor_icms_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms St")
	public Double getValorIcmsSt() {
		return valorIcmsSt;
	}

	@Column(name = "valor_inss_nao_retido", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Inss Nao Retido")
	public Double getValorInssNaoRetido() {
		return valorInssNaoRetido;
	}

	/**
	 * This getter and the next two carry an empty report label, unlike the others in this block.
	 */
	@Column(name = "valor_sest_senat", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "")
	public Double getValorSestSenat() {
		return valorSestSenat;
	}

	@Column(name = "valor_cont_soc", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "")
	public Double getValorContSoc() {
		return valorContSoc;
	}

	@Column(name = "valor_inss", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "")
	public Double getValorInss() {
		return valorInss;
	}

	@Column(name = "valor_irrf", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Irrf")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	@Column(name = "valor_icms_tributado", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms Tributado")
	public Double getValorIcmsTributado() {
		return valorIcmsTributado;
	}

	@Column(name = "valor_ipi_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ipi Outros")
	public Double getValorIpiOutros() {
		return valorIpiOutros;
	}

	@Column(name = "valor_ipi_tributado", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Tributado")
	public Double getValorIpiTributado() {
		return valorIpiTributado;
	}

	/**
	 * @return the bcIcmsSt
	 */
	@Column(name = "VALOR_BC_ICMS_ST", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "BC Icms St")
	public Double getBcIcmsSt() {
		return bcIcmsSt;
	}

	/**
	 * @return the valorCofinsSt
	 */
	@Column(name = "valor_cofins_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cofins ST")
	public Double getValorCofinsSt() {
		return valorCofinsSt;
	}

	/**
	 * @return the valorServico
	 */
	@Column(name = "valor_servico", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Servico")
	public Double getValorServico() {
		return valorServico;
	}

	/**
	 * @return the valorImpImportacao
	 */
	@Column(name = "valor_imp_importacao", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Imp. Importacao")
	public Double getValorImpImportacao() {
		return valorImpImportacao;
	}

	/**
	 * @return the valorLei10833
	 */
	@Column(name = "valor_lei_10833", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lei 10833")
	public Double getValorLei10833() {
		return valorLei10833;
	}

	/**
	 * @return the valorIcmsOutros
	 */
	@Column(name = "valor_icms_outros", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Icms Outros")
	public Double getValorIcmsOutros() {
		return valorIcmsOutros;
	}

	/**
	 * @return the valorPisSt
	 */
	@Column(name = "valor_pis_st", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pis ST")
	public Double getValorPisSt() {
		return valorPisSt;
	}

	/**
	 * @return the valorDifAliquota
	 */
	@Column(name = "valor_dif_aliquota", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Dif Aliquota")
	public Double getValorDifAliquota() {
		return valorDifAliquota;
	}

	/**
	 * @return the valorCofins
	 */
	@Column(name = "valor_cofins", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	/**
	 * @return the valorIss
	 */
	@Column(name = "valor_iss", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ISS")
	public Double getValorIss() {
		return valorIss;
	}

	/**
	 * @return the valorIpiIndustria
	 */
	@Column(name = "valor_ipi_industria", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ipi Industria")
	public Double getValorIpiIndustria() {
		return valorIpiIndustria;
	}

	/**
	 * @return the valorTotal
	 */
	@Column(name = "valor_total", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		// Returned exactly as stored. No method here derives it from the component amounts, so
		// whoever sets the parts must also set this total.
		return valorTotal;
	}

	/**
	 * @return the valorSeguro
	 */
	@Column(name = "valor_seguro", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getValorSeguro() {
		return valorSeguro;
	}

	/**
	 * Lazy one-to-one: on a loaded entity this getter may return an uninitialized proxy whose
	 * state loads on first access, which needs an open persistence session. The Hibernate
	 * ForeignKey annotation names the constraint in generated schema.
	 */
	@JoinColumn(name = "id_nota_fiscal_propria", nullable = false)
	@OneToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_VALORES_NF_PR_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	/**
	 * @return the valorAbatSuframa
	 */
	@Column(name = "valor_abat_suframa", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Abat Suframa")
	public Double getValorAbatSuframa() {
		return valorAbatSuframa;
	}

	/**
	 * @return the Valor BC Cofins
	 */
	@Column(name = "vr_bc_cofins", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor BC Cofins")
	public Double getVrBcCofins() {
		// The stored base is kept apart from the valorCofins amount; no code here links the two.
		return vrBcCofins;
	}

	/**
	 * @return the vrBcPis
	 */
	@Column(name = "VR_BC_PIS", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor BC Pis")
	public Double getVrBcPis() {
		return vrBcPis;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		// The provider normally sets this on persist or load. Because hashCode uses it, change it
		// only while the instance is outside hash-based collections, or lookups will miss it.
		this.identificador = identificador;
	}

	/**
	 * @param valorDesconto
	 *            the valorDesconto to set
	 */
	public void setValorDesconto(Double valorDesconto) {
		// Like every setter here, stores the argument as given, including null or negative values.
		this.valorDesconto = valorDesconto;
	}

	/**
	 * @param valorDespAcess
	 *            the valorDespAcess to set
	 */
	public void setValorDespAcess(Double valorDespAcess) {
		this.valorDespAcess = valorDespAcess;
	}

	/**
	 * @param bcIcmsSt
	 *            the bcIcmsSt to set
	 */
	public void setBcIcmsSt(Double bcIcmsSt) {
		this.bcIcmsSt = bcIcmsSt;
	}

	/**
	 * @param notaFiscalPropria
	 *            the notaFiscalPropria to set
	 */
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		// Assigns only this side's reference; the join column is written from this field when the
		// entity is saved.
		this.notaFiscalPropria = notaFiscalPropria;
	}

	/**
	 * @param valorAbatSuframa
	 *            the valorAbatSuframa to set
	 */
	public void setValorAbatSuframa(Double valorAbatSuframa) {
		this.valorAbatSuframa = valorAbatSuframa;
	}

	/**
	 * @param valorCofins
	 *            the valorCofins to set
	 */
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * @param valorCofinsSt
	 *            the valorCofinsSt to set
	 */
	public void setValorCofinsSt(Double valorCofinsSt) {
		this.valorCofinsSt = valorCofinsSt;
	}

	/**
	 * @param valorContSoc
	 *            the valorContSoc to set
	 */
	public void setValorContSoc(Double valorContSoc) {
		this.valorContSoc = valorContSoc;
	}

	/**
	 * @param valorDifAliquota
	 *            the valorDifAliquota to set
	 */
	public void setValorDifAliquota(Double valorDifAliquota) {
		this.valorDifAliquota = valorDifAliquota;
	}

	/**
	 * @param valorFrete
	 *            the valorFrete to set
	 */
	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	/**
	 * @param valorFunrural
	 *            the valorFunrural to set
	 */
	public void setValorFunrural(Double valorFunrural) {
		this.valorFunrural = valorFunrural;
	}

	/**
	 * @param valorIcms
	 *            the valorIcms to set
	 */
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	/**
	 * @param valorIcmsIsento
	 *            the valorIcmsIsento to set
	 */
	public void setValorIcmsIsento(Double valorIcmsIsento) {
		this.valorIcmsIsento = valorIcmsIsento;
	}

	/**
	 * @param valorIcmsOutros
	 *            the valorIcmsOutros to set
	 */
	public void setValorIcmsOutros(Double valorIcmsOutros) {
		this.valorIcmsOutros = valorIcmsOutros;
	}

	/**
	 * @param valorIcmsSa
	 *            the valorIcmsSa to set
	 */
	public void setValorIcmsSa(Double valorIcmsSa) {
		this.valorIcmsSa = valorIcmsSa;
	}

	/**
	 * @param valorIcmsSt
	 *            the valorIcmsSt to set
	 */
	public void setValorIcmsSt(Double valorIcmsSt) {
		this.valorIcmsSt = valorIcmsSt;
	}

	/**
	 * @param valorIcmsTributado
	 *            the valorIcmsTributado to set
	 */
	public void setValorIcmsTributado(Double valorIcmsTributado) {
		this.valorIcmsTributado = valorIcmsTributado;
	}

	/**
	 * @param valorImpImportacao
	 *            the valorImpImportacao to set
	 */
	public void setValorImpImportacao(Double valorImpImportacao) {
		this.valorImpImportacao = valorImpImportacao;
	}

	/**
	 * @param valorInss
	 *            the valorInss to set
	 */
	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}

	/**
	 * @param valorInssNaoRetido
	 *            the valorInssNaoRetido to set
	 */
	public void setValorInssNaoRetido(Double valorInssNaoRetido) {
		this.valorInssNaoRetido = valorInssNaoRetido;
	}

	/**
	 * @param valorIpiComercio
	 *            the valorIpiComercio to set
	 */
	public void setValorIpiComercio(Double valorIpiComercio) {
		this.valorIpiComercio = valorIpiComercio;
	}

	/**
	 * @param valorIpiIndustria
	 *            the valorIpiIndustria to set
	 */
	public void setValorIpiIndustria(Double valorIpiIndustria) {
		this.valorIpiIndustria = valorIpiIndustria;
	}

	/**
	 * @param valorIpiIsento
	 *            the valorIpiIsento to set
	 */
	public void setValorIpiIsento(Double valorIpiIsento) {
		this.valorIpiIsento = valorIpiIsento;
	}

	/**
	 * @param valorIpiOutros
	 *            the valorIpiOutros to set
	 */
	public void setValorIpiOutros(Double valorIpiOutros) {
		this.valorIpiOutros = valorIpiOutros;
	}

	/**
	 * @param valorIpiTributado
	 *            the valorIpiTributado to set
	 */
	public void setValorIpiTributado(Double valorIpiTributado) {
		this.valorIpiTributado = valorIpiTributado;
	}

	/**
	 * @param valorIrrf
	 *            the valorIrrf to set
	 */
	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	/**
	 * @param valorIss
	 *            the valorIss to set
	 */
	public void setValorIss(Double valorIss) {
		this.valorIss = valorIss;
	}

	/**
	 * @param valorLei10833
	 *            the valorLei10833 to set
	 */
	public void setValorLei10833(Double valorLei10833) {
		this.valorLei10833 = valorLei10833;
	}

	/**
	 * @param valorOutros
	 *            the valorOutros to set
	 */
	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	/**
	 * @param valorPis
	 *            the valorPis to set
	 */
	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * @param valorPisSt
	 *            the valorPisSt to set
	 */
	public void setValorPisSt(Double valorPisSt) {
		this.valorPisSt = valorPisSt;
	}

	/**
	 * @param valorProduto
	 *            the valorProduto to set
	 */
	public void setValorProduto(Double valorProduto) {
		this.valorProduto = valorProduto;
	}

	/**
	 * @param valorSeguro
	 *            the valorSeguro to set
	 */
	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	/**
	 * @param valorServico
	 *            the valorServico to set
	 */
	public void setValorServico(Double valorServico) {
		this.valorServico = valorServico;
	}

	/**
	 * @param valorSestSenat
	 *            the valorSestSenat to set
	 */
	public void setValorSestSenat(Double valorSestSenat) {
		this.valorSestSenat = valorSestSenat;
	}

	/**
	 * @param valorTotal
	 *            the valorTotal to set
	 */
	public void setValorTotal(Double valorTotal) {
		// Overwrites the total independently of the parts; nothing in this class recomputes it
		// when a component setter runs.
		this.valorTotal = valorTotal;
	}

	/**
	 * @param vrBcCofins
	 *            the vrBcCofins to set
	 */
	public void setVrBcCofins(Double vrBcCofins) {
		this.vrBcCofins = vrBcCofins;
	}

	/**
	 * @param vrBcPis
	 *            the vrBcPis to set
	 */
	public void setVrBcPis(Double vrBcPis) {
		this.vrBcPis = vrBcPis;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, which prints the class name, '@' and the hex of
		// hashCode(). Since hashCode is overridden, the suffix depends on the identifier. For
		// example, each unsaved instance prints selverio.model.vo.ValoresNfPropria@275 (629 in
		// hex), and identifier 5 prints ...@27a (634).
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also returns false for null, and it lets subclasses such as provider proxies
		// pass the type check. The other side's identifier is then read through its getter, not
		// its field.
		if (!(other instanceof ValoresNfPropria)) {
			return false;
		}

		// If either side has no identifier yet, this falls back to Object.equals, which compares
		// references. Two distinct unsaved instances are never equal, even with identical amounts,
		// and an unsaved instance never equals a saved one.
		if ((getIdentificador() == null) || (((ValoresNfPropria) other).getIdentificador() == null)) {
			return super.equals(other);
		}

		ValoresNfPropria castOther = (ValoresNfPropria) other;
		// EqualsBuilder compares the two Long values with equals. Identifiers outside the Long
		// cache range, such as two separately boxed 1000s, therefore still match, which == on the
		// boxes would not guarantee.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding the appended value's
		// hash. A null identifier gives 17 * 37 = 629, and identifier 5 gives 629 + 5 = 634, so
		// equal identifiers hash alike, consistent with equals. Unsaved instances all share 629,
		// and the hash changes once the identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * @return the aliquotaEstImpostos
	 */
	@Column(name="aliquota_est_impostos",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Estimado impostos")
	public Double getAliquotaEstImpostos() {
		// These estimate columns omit nullable = false, unlike the first block, so loaded rows may
		// return null here despite the zero default.
		return aliquotaEstImpostos;
	}

	/**
	 * @param aliquotaEstImpostos the aliquotaEstImpostos to set
	 */
	public void setAliquotaEstImpostos(Double aliquotaEstImpostos) {
		this.aliquotaEstImpostos = aliquotaEstImpostos;
	}

	/**
	 * @return the valorEstImpostos
	 */
	@Column(name="valor_est_impostos",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Estimado impostos")
	public Double getValorEstImpostos() {
		// Stored independently of the rate above; no code here multiplies one by the other.
		return valorEstImpostos;
	}

	/**
	 * @param valorEstImpostos the valorEstImpostos to set
	 */
	public void setValorEstImpostos(Double valorEstImpostos) {
		this.valorEstImpostos = valorEstImpostos;
	}

	/**
	 * @return the valorDescInf
	 */
	@Column(name="valor_desc_inf",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto Inf")
	public Double getValorDescInf() {
		// The Inf amounts, percentages and type codes are plain stored values. This class never
		// converts a percentage into an amount or chooses between them by type code.
		return valorDescInf;
	}

	/**
	 * @param valorDescInf the valorDescInf to set
	 */
	public void setValorDescInf(Double valorDescInf) {
		// Setting this does not touch valorDesconto or percDescInf; callers keep related fields
		// consistent themselves.
		this.valorDescInf = valorDescInf;
	}

	/**
	 * @return the valorFreteInf
	 */
	@Column(name="valor_frete_inf",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete Inf")
	public Double getValorFreteInf() {
		return valorFreteInf;
	}

	/**
	 * @param valorFreteInf the valorFreteInf to set
	 */
	public void setValorFreteInf(Double valorFreteInf) {
		this.valorFreteInf = valorFreteInf;
	}

	/**
	 * @return the valorSeguroInf
	 */
	@Column(name="valor_seguro_inf",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Seguro Inf")
	public Double getValorSeguroInf() {
		return valorSeguroInf;
	}

	/**
	 * @param valorSeguroInf the valorSeguroInf to set
	 */
	public void setValorSeguroInf(Double valorSeguroInf) {
		this.valorSeguroInf = valorSeguroInf;
	}

	/**
	 * @return the valorDespAcessInf
	 */
	@Column(name="valor_desp_Acess_inf",  scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Despesas Acessorias Inf")
	public Double getValorDespAcessInf() {
		return valorDespAcessInf;
	}

	/**
	 * @param valorDespAcessInf the valorDespAcessInf to set
	 */
	public void setValorDespAcessInf(Double valorDespAcessInf) {
		this.valorDespAcessInf = valorDespAcessInf;
	}

	/**
	 * @return the percDescInf
	 */
	@Column(name="perc_Desconto_inf",  scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual desconto inf")
	public Double getPercDescInf() {
		// Percentages are kept as given with no range check, so values above 100 or below 0 are
		// accepted.
		return percDescInf;
	}

	/**
	 * @param percDescInf the percDescInf to set
	 */
	public void setPercDescInf(Double percDescInf) {
		this.percDescInf = percDescInf;
	}

	/**
	 * @return the percFreteInf
	 */
	@Column(name="perc_frete_inf",  scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual Frete inf")
	public Double getPercFreteInf() {
		return percFreteInf;
	}

	/**
	 * @param percFreteInf the percFreteInf to set
	 */
	public void setPercFreteInf(Double percFreteInf) {
		this.percFreteInf = percFreteInf;
	}

	/**
	 * @return the percSeguroInf
	 */
	@Column(name="perc_seguro_inf",  scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual Seguro inf")
	public Double getPercSeguroInf() {
		return percSeguroInf;
	}

	/**
	 * @param percSeguroInf the percSeguroInf to set
	 */
	public void setPercSeguroInf(Double percSeguroInf) {
		this.percSeguroInf = percSeguroInf;
	}

	/**
	 * @return the percDespAcessInf
	 */
	@Column(name="perc_desp_acess_inf",  scale = 15, precision = 4)
	@DinamycReportMethods(name = "Despesas Acessorias inf")
	public Double getPercDespAcessInf() {
		// Unlike its three sibling percentages, this one gets its zero from the field initializer
		// rather than the constructor.
		return percDespAcessInf;
	}

	/**
	 * @param percDespAcessInf the percDespAcessInf to set
	 */
	public void setPercDespAcessInf(Double percDespAcessInf) {
		this.percDespAcessInf = percDespAcessInf;
	}

	/**
	 * @return the tipoDescInf
	 */
	@Column(name="tipo_desc_inf")
	@DinamycReportMethods(name = "Tipo Desconto inf")
	public Short getTipoDescInf() {
		// Returns the boxed code. Unboxing it to a short after loading a row with a NULL column
		// throws NullPointerException.
		return tipoDescInf;
	}

	/**
	 * @param tipoDescInf the tipoDescInf to set
	 */
	public void setTipoDescInf(Short tipoDescInf) {
		this.tipoDescInf = tipoDescInf;
	}

	/**
	 * @return the tipoFreteInf
	 */
	@Column(name="tipo_frete_inf")
	@DinamycReportMethods(name = "Tipo Frete inf")
	public Short getTipoFreteInf() {
		return tipoFreteInf;
	}

	/**
	 * @param tipoFreteInf the tipoFreteInf to set
	 */
	public void setTipoFreteInf(Short tipoFreteInf) {
		this.tipoFreteInf = tipoFreteInf;
	}

	/**
	 * @return the tipoSeguroInf
	 */
	@Column(name="tipo_seguro_inf")
	@DinamycReportMethods(name = "Tipo Seguro inf")
	public Short getTipoSeguroInf() {
		return tipoSeguroInf;
	}

	/**
	 * @param tipoSeguroInf the tipoSeguroInf to set
	 */
	public void setTipoSeguroInf(Short tipoSeguroInf) {
		this.tipoSeguroInf = tipoSeguroInf;
	}

	/**
	 * @return the tipoDespAcessInf
	 */
	@Column(name="tipo_desp_acess_inf")
	@DinamycReportMethods(name = "Tipo Despesas Acessorias inf")
	public Short getTipoDespAcessInf() {
		return tipoDespAcessInf;
	}

	/**
	 * @param tipoDespAcessInf the tipoDespAcessInf to set
	 */
	public void setTipoDespAcessInf(Short tipoDespAcessInf) {
		// The setter accepts any short value or null; no set of allowed codes is checked here.
		this.tipoDespAcessInf = tipoDespAcessInf;
	}

	/**
	 * @return the valorRAT
	 */
	@Column(name = "valor_rat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor RAT")
	public Double getValorRAT() {
		// RAT and Senar are mapped to nullable columns and have no link to the other amounts in
		// this class.
		return valorRAT;
	}

	/**
	 * @param valorRAT the valorRAT to set
	 */
	public void setValorRAT(Double valorRAT) {
		this.valorRAT = valorRAT;
	}

	/**
	 * @return the valorSenar
	 */
	@Column(name = "valor_senar", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Senar")
	public Double getValorSenar() {
		return valorSenar;
	}

	/**
	 * @param valorSenar the valorSenar to set
	 */
	public void setValorSenar(Double valorSenar) {
		this.valorSenar = valorSenar;
	}
	
	
	

	/**
	 * Although declared after the constructor, these initializers still run before its body, so
	 * new instances start with zero here too; their columns are nullable.
	 */
	private Double valorFreteCTe = 0.0;
	private Double valorTaxaSanidadeAnimal = 0.0;
	private Double valorTotalDoc = 0.0;
	private Double valorFCP = 0.0;
	private Double valorFCPSt = 0.0;
	private Double valorFCPStRetido = 0.0;
	private Double valorIcmsDesonerado = 0.0;
	private Double valorIcmsDiferimento = 0.0;

	@Column(name = "VALOR_FRETE_C_TE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Frete CTe")
	public Double getValorFreteCTe() {
		// Stored separately from valorFrete; nothing here keeps the two in step.
		return valorFreteCTe;
	}

	public void setValorFreteCTe(Double valorFreteCTe) {
		// Plain assignment like the older setters; null is accepted and later written as NULL.
		this.valorFreteCTe = valorFreteCTe;
	}

	@Column(name = "VALOR_TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Taxa Sanidade Animal")
	public Double getValorTaxaSanidadeAnimal() {
		// Returned as stored; it is not added into any total by this class.
		return valorTaxaSanidadeAnimal;
	}

	public void setValorTaxaSanidadeAnimal(Double valorTaxaSanidadeAnimal) {
		this.valorTaxaSanidadeAnimal = valorTaxaSanidadeAnimal;
	}

	@Column(name = "VALOR_TOTAL_DOC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Doc")
	public Double getValorTotalDoc() {
		// Kept apart from valorTotal; neither total is computed from the other in this class.
		return valorTotalDoc;
	}

	public void setValorTotalDoc(Double valorTotalDoc) {
		this.valorTotalDoc = valorTotalDoc;
	}

	@Column(name = "VALOR_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCP")
	public Double getValorFCP() {
		// The three FCP amounts are independent columns; valorFCPStRetido is not derived from
		// valorFCPSt here.
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	@Column(name = "VALOR_FCP_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt")
	public Double getValorFCPSt() {
		return valorFCPSt;
	}

	public void setValorFCPSt(Double valorFCPSt) {
		this.valorFCPSt = valorFCPSt;
	}

	@Column(name = "VALOR_FCP_ST_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor FCPSt Retido")
	public Double getValorFCPStRetido() {
		// Stored as set; no code here compares it with the non-retained amount above.
		return valorFCPStRetido;
	}

	public void setValorFCPStRetido(Double valorFCPStRetido) {
		this.valorFCPStRetido = valorFCPStRetido;
	}

	@Column(name = "VALOR_ICMS_DESONERADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Desonerado")
	public Double getValorIcmsDesonerado() {
		// Stored as given; nothing here subtracts it from or adds it to valorIcms.
		return valorIcmsDesonerado;
	}

	public void setValorIcmsDesonerado(Double valorIcmsDesonerado) {
		this.valorIcmsDesonerado = valorIcmsDesonerado;
	}

	@Column(name = "VALOR_ICMS_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Diferimento")
	public Double getValorIcmsDiferimento() {
		return valorIcmsDiferimento;
	}

	public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
		this.valorIcmsDiferimento = valorIcmsDiferimento;
	}
}
