/*
 * Maps one row of FORN_ITEM_COTACAO_LIVRO_FISCAL to a plain JPA entity. The entity holds dozens of
 * tax amounts, calculation bases, rates and reduction percentages, two Short values, a
 * registration date, four lazily loaded references and an optimistic-lock timestamp. The
 * persistence provider reads and writes each mapped value through its getter and setter pair,
 * because the mapping annotations sit on the getters; the same getters carry labels for the
 * dynamic-report annotations. No method derives one value from another, so amounts, bases and
 * rates are stored exactly as callers set them. Identity rests on the sequence-generated id, which
 * equals, hashCode and toString all read, so their results change once the entity is persisted.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORN_ITEM_COTACAO_LIVRO_FISCAL")
@QueryClassFinder(name = "Item Cotação Compra Livro Fiscal")
@DinamycReportClass(name = "Item Cotacao de Compra Livro Fiscal")
public class FornecedorItemCotacaoCompraLivroFiscal implements Serializable {

	/**
	 * Null until the provider assigns a sequence value on persist. equals, hashCode and toString
	 * each branch on whether it is set.
	 */
	private Long identificador;
	/**
	 * Has no default, so it stays null until setDataCadastro is called; nothing in this class
	 * fills it automatically.
	 */
	private Date dataCadastro;
	/**
	 * These Short fields start at 0 rather than null, so a new instance writes 0 to FRETE_ST and
	 * CALCULAR_ICMS_ST unless a setter changes them. The shown code gives no meaning to any
	 * particular value.
	 */
	private Short freteST = 0;
	private Short calcularIcmsST = 0;
	/**
	 * Every Double field starts at 0.0, so a freshly built item persists zeros in these columns
	 * rather than NULLs. This default is what satisfies the columns declared nullable = false
	 * further down.
	 */
	private Double valorIss = 0.0;
	private Double valorIof = 0.0;
	private Double valorPis = 0.0;
	private Double valorIcms = 0.0;
	private Double valorInss = 0.0;
	private Double valorIrrf = 0.0;
	private Double valorTotal = 0.0;
	private Double valorPisSt = 0.0;
	private Double valorIcmsSt = 0.0;
	private Double valorOutros = 0.0;
	private Double valorCofins = 0.0;
	private Double valorFunrural = 0.0;
	private Double valorLei10833 = 0.0;
	private Double valorCofinsSt = 0.0;
	private Double valorSestSenat = 0.0;
	private Double valorIpiIsento = 0.0;
	private Double valorIpiOutros = 0.0;
	private Double valorIcmsIsento = 0.0;
	private Double valorIcmsOutros = 0.0;
	private Double valorIpiComercio = 0.0;
	private Double valorIpiIndustria = 0.0;
	private Double valorIpiTributado = 0.0;
	private Double valorIcmsTributado = 0.0;
	private Double valorIpiObservacao = 0.0;
	private Double valorIcmsDispensado = 0.0;
	private Double valorBaseCalculoPis = 0.0;
	private Double valorBaseCalculoIcms = 0.0;
	private Double valorDespesaAduaneira = 0.0;
	private Double valorDiferencaAliquota = 0.0;
	private Double valorBaseCalculoIcmsSt = 0.0;
	private Double valorBaseCalculoCofins = 0.0;
	private Double valorImpostoImportacao = 0.0;
	private Double valorContribuicaoSocial = 0.0;
	/**
	 * Reduction percentages are held apart from the rates and amounts, and nothing in this class
	 * applies them to any base.
	 */
	private Double percentualReducaoIrrf = 0.0;
	private Double percentualReducaoOutros = 0.0;
	private Double percentualReducaoLei10833 = 0.0;
	private Double percentualReducaoFunrural = 0.0;
	private Double percentualReducaoSestSenat = 0.0;
	private Double percentualReducaoBaseCalculoInss = 0.0;
	private Double valorIcmsSemAproveitamento = 0.0;
	private Double percentualReducaoBaseCalculoIcms = 0.0;
	private Double percentualReducaoContribuicaoSocial = 0.0;
	/**
	 * Rates are stored values only; this class never multiplies them by a base to produce the
	 * matching valor field.
	 */
	private Double aliquotaIpi = 0.0;
	private Double aliquotaIss = 0.0;
	private Double aliquotaPis = 0.0;
	private Double aliquotaInss = 0.0;
	private Double aliquotaIrrf = 0.0;
	private Double aliquotaIcms = 0.0;
	private Double aliquotaIcmsST = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double aliquotaOutros = 0.0;
	private Double aliquotaLei10833 = 0.0;
	private Double aliquotaFunrural = 0.0;
	private Double aliquotaSestSenat = 0.0;
	private Double aliquotaContribuicaoSocial = 0.0;
	private Double descontoPadraoIcmsST = 0.0;
	private Double indicadorAlteracaoIcmsST = 0.0;
	private Double indicadorPeriodoApuracao = 0.0;
	/**
	 * Version stamp that the provider manages (see getDataAtualizacao); it is null on an instance
	 * that has not been persisted yet.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * References to other entities, all fetched lazily and all optional, so each may be null both
	 * in memory and in its join column.
	 */
	private Cfop cfop;
	private CategoriaSt categoriaSt;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private UnidadeFederativa unidadeFederativaIcmsSt;
	/**
	 * A further group of ST and Simples values whose accessors sit at the end of the class.
	 * Property access finds them by their get/set names, so their position in the file does not
	 * matter.
	 */
	private Double aliquotaPisSt = 0.0;
	private Double aliquotaCofinsSt = 0.0;
	private Double valorIcmsSimples = 0.0;
	private Double aliquotaIcmsSimples = 0.0;
	private Double valorBaseCalculoCofinsSt = 0.0;
	private Double valorBaseCalculoPisSt = 0.0;


	/**
	 * The generator attribute points at the SequenceGenerator declared just below, which draws ids
	 * from GEN_FORN_COTACAO_LIVRO_FISC. This getter is the only one listed in QueryFieldsFinder,
	 * so identificador is the only field exposed to the query-finder annotations.
	 */
	@Id
	@Column(name = "ID_FORN_COTACAO_LIVRO_FISC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORN_COTACAO_LIVRO_FISC")
	@QueryFieldsFinder(fields = {                                                                        
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is lost
	 * on the round trip through DATA_CADASTRO.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	/**
	 * Mapped as a plain Short column with no check on its range; any value a caller sets is
	 * written as given.
	 */
	@Column(name = "FRETE_ST")
	@DinamycReportMethods(name = "Frete ST")
	public Short getFreteST() {
		return freteST;
	}
	
	@Column(name = "CALCULAR_ICMS_ST")
	@DinamycReportMethods(name = "Calcular ICMS ST")
	public Short getCalcularIcmsST() {
		return calcularIcmsST;
	}
	
	/**
	 * Each amount getter below pairs a column name with a report label. It returns whatever the
	 * last setter stored, with no rounding and no null substitution.
	 */
	@Column(name = "VALOR_ISS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ISS")
	public Double getValorIss() {
		return valorIss;
	}
	
	@Column(name = "VALOR_IOF", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IOF")
	public Double getValorIof() {
		return valorIof;
	}
	
	@Column(name = "VALOR_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor PIS")
	public Double getValorPis() {
		return valorPis;
	}
	
	@Column(name = "VALOR_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS")
	public Double getValorIcms() {
		return valorIcms;
	}
	
	@Column(name = "VALOR_INSS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor INSS")
	public Double getValorInss() {
		return valorInss;
	}
	
	@Column(name = "VALOR_IRRF", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IRRF")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	/**
	 * VALOR_TOTAL is stored independently; nothing here adds up the tax amounts to produce it or
	 * checks it against them.
	 */
	@Column(name = "VALOR_TOTAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}
	
	@Column(name = "VALOR_PIS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor PIS ST")
	public Double getValorPisSt() {
		return valorPisSt;
	}
	
	@Column(name = "VALOR_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS ST")
	public Double getValorIcmsSt() {
		return valorIcmsSt;
	}
	
	@Column(name = "VALOR_OUTROS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getValorOutros() {
		return valorOutros;
	}
	
	@Column(name = "VALOR_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}
	
	@Column(name = "VALOR_FUNRURAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Funrural")
	public Double getValorFunrural() {
		return valorFunrural;
	}
	
	@Column(name = "VALOR_LEI_10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lei 10833")
	public Double getValorLei10833() {
		return valorLei10833;
	}
	
	@Column(name = "VALOR_COFINS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cofins ST")
	public Double getValorCofinsSt() {
		return valorCofinsSt;
	}
	
	@Column(name = "VALOR_SEST_SENAT", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Sest/Senat")
	public Double getValorSestSenat() {
		return valorSestSenat;
	}
	
	@Column(name = "VALOR_IPI_ISENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Isento")
	public Double getValorIpiIsento() {
		return valorIpiIsento;
	}
	
	@Column(name = "VALOR_IPI_OUTROS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Outros")
	public Double getValorIpiOutros() {
		return valorIpiOutros;
	}
	
	@Column(name = "VALOR_ICMS_ISENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Isento")
	public Double getValorIcmsIsento() {
		return valorIcmsIsento;
	}
	
	@Column(name = "VALOR_ICMS_OUTROS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Outros")
	public Double getValorIcmsOutros() {
		return valorIcmsOutros;
	}
	
	@Column(name = "VALOR_IPI_COMERCIO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Comercio")
	public Double getValorIpiComercio() {
		return valorIpiComercio;
	}
	
	@Column(name = "VALOR_IPI_INDUSTRIA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Industria")
	public Double getValorIpiIndustria() {
		return valorIpiIndustria;
	}
	
	@Column(name = "VALOR_ICMS_SEM_APROVEITAMENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Sem Aproveitamento")
	public Double getValorIcmsSemAproveitamento() {
		return valorIcmsSemAproveitamento;
	}
	
	@Column(name = "VALOR_IPI_TRIBUTADO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Tributado")
	public Double getValorIpiTributado() {
		return valorIpiTributado;
	}
	
	@Column(name = "VALOR_ICMS_TRIBUTADO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Tributado")
	public Double getValorIcmsTributado() {
		return valorIcmsTributado;
	}
	
	@Column(name = "VALOR_IPI_OBSERVACAO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor IPI Observacao")
	public Double getValorIpiObservacao() {
		return valorIpiObservacao;
	}
	
	@Column(name = "VALOR_DESPESA_ADUANEIRA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Despesa Aduaneira")
	public Double getValorDespesaAduaneira() {
		return valorDespesaAduaneira;
	}
	
	@Column(name = "VALOR_ICMS_DISPENSADO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS Dispensado")
	public Double getValorIcmsDispensado() {
		return valorIcmsDispensado;
	}
	
	@Column(name = "VALOR_BASE_CALCULO_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Base Calculo PIS")
	public Double getValorBaseCalculoPis() {
		return valorBaseCalculoPis;
	}
	
	@Column(name = "VALOR_BASE_CALCULO_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Base Calculo ICMS")
	public Double getValorBaseCalculoIcms() {
		return valorBaseCalculoIcms;
	}
	
	@Column(name = "VALOR_DIFERENCA_ALIQUOTA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Diferenca Aliquota")
	public Double getValorDiferencaAliquota() {
		return valorDiferencaAliquota;
	}
	
	@Column(name = "VALOR_BASE_CALCULO_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Base Calculo ICMS ST")
	public Double getValorBaseCalculoIcmsSt() {
		return valorBaseCalculoIcmsSt;
	}
	
	@Column(name = "VALOR_BASE_CALCULO_COFINS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Base Calculo Cofins")
	public Double getValorBaseCalculoCofins() {
		return valorBaseCalculoCofins;
	}
	
	@Column(name = "VALOR_IMPOSTO_IMPORTACAO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Imposto Importacao")
	public Double getValorImpostoImportacao() {
		return valorImpostoImportacao;
	}
	
	@Column(name = "VALOR_CONTRIBUICAO_SOCIAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Contribuicao Social")
	public Double getValorContribuicaoSocial() {
		return valorContribuicaoSocial;
	}
	
	/**
	 * The column name is abbreviated and differs from the property name, so database queries must
	 * use PERCENTUAL_RED_BASE_CALC_INSS. Renaming the property does not rename the column.
	 */
	@Column(name = "PERCENTUAL_RED_BASE_CALC_INSS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao Base Calculo INSS")
	public Double getPercentualReducaoBaseCalculoInss() {
		return percentualReducaoBaseCalculoInss;
	}
	
	@Column(name = "PERCENTUAL_REDUCAO_IRRF", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao IRRF")
	public Double getPercentualReducaoIrrf() {
		return percentualReducaoIrrf;
	}
	
	@Column(name = "PERCENTUAL_REDUCAO_SEST_SENAT", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao SEST/SENAT")
	public Double getPercentualReducaoSestSenat() {
		return percentualReducaoSestSenat;
	}
	
	@Column(name = "PERCENTUAL_REDUCAO_OUTROS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao Outros")
	public Double getPercentualReducaoOutros() {
		return percentualReducaoOutros;
	}
	
	@Column(name = "PERCENTUAL_REDUCAO_LEI_10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao Lei 10833")
	public Double getPercentualReducaoLei10833() {
		return percentualReducaoLei10833;
	}
	
	@Column(name = "PERCENTUAL_REDUCAO_FUNRURAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Reducao Funrural")
	public Double getPercentualReducaoFunrural() {
		return percentualReducaoFunrural;
	}
	
	/**
	 * The mapping declares this column non-null, so it needs a number. The 0.0 field default meets
	 * that for new instances, but setPercentualReducaoBaseCalculoIcms accepts null without a
	 * guard.
	 */
	@Column(name = "PERCENTUAL_RED_BASE_CALC_ICMS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual Reducao Base Calculo ICMS")
	public Double getPercentualReducaoBaseCalculoIcms() {
		return percentualReducaoBaseCalculoIcms;
	}
	/**
	 * Non-null like the ICMS reduction above, with another abbreviated column name that differs
	 * from the property name.
	 */
	@Column(name = "PERCENTUAL_RED_CONTRIBUICAO_SOC", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual Reducao Contribuicao Social")
	public Double getPercentualReducaoContribuicaoSocial() {
		return percentualReducaoContribuicaoSocial;
	}
	
	/**
	 * Not every rate is non-null: IPI, IRRF, Cofins, Outros, Lei 10833, Funrural and Sest/Senat
	 * are, while ISS, PIS, INSS, ICMS, ICMS ST and Contribuicao Social may be NULL in the column.
	 */
	@Column(name = "ALIQUOTA_IPI", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}
	
	@Column(name = "ALIQUOTA_ISS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ISS")
	public Double getAliquotaIss() {
		return aliquotaIss;
	}
	
	@Column(name = "ALIQUOTA_PIS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota PIS")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}
	
	@Column(name = "ALIQUOTA_INSS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota INSS")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}
	
	@Column(name = "ALIQUOTA_IRRF", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota IRRF")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}
	
	@Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	
	@Column(name = "ALIQUOTA_ICMS_ST", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS ST")
	public Double getAliquotaIcmsST() {
		return aliquotaIcmsST;
	}
	
	@Column(name = "ALIQUOTA_COFINS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}
	
	@Column(name = "ALIQUOTA_OUTROS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}
	
	@Column(name = "ALIQUOTA_CONTRIBUICAO_SOCIAL", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Contribuicao Social")
	public Double getAliquotaContribuicaoSocial() {
		return aliquotaContribuicaoSocial;
	}
	
	@Column(name = "ALIQUOTA_LEI_10833", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Lei 10833")
	public Double getAliquotaLei10833() {
		return aliquotaLei10833;
	}
	
	@Column(name = "ALIQUOTA_FUNRURAL", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Funrural")
	public Double getAliquotaFunrural() {
		return aliquotaFunrural;
	}
	
	@Column(name = "ALIQUOTA_SEST_SENAT", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Sest/Senat")
	public Double getAliquotaSestSenat() {
		return aliquotaSestSenat;
	}
	
	/**
	 * Non-null; stored as a plain value and never subtracted from any amount inside this class.
	 */
	@Column(name = "DESCONTO_PADRAO_ICMS_ST", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Desconto Padrao ICMS ST")
	public Double getDescontoPadraoIcmsST() {
		return descontoPadraoIcmsST;
	}
	
	/**
	 * Although named as an indicator, it is a non-null Double column; callers must supply a
	 * number, and 0.0 is the default.
	 */
	@Column(name = "INDICADOR_ALTERACAO_ICMS_ST", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Indicacao Alteracao ICMS ST")
	public Double getIndicadorAlteracaoIcmsST() {
		return indicadorAlteracaoIcmsST;
	}
	
	/**
	 * Also a non-null Double; this class attaches no meaning to particular values.
	 */
	@Column(name = "INDICADOR_PERIODO_APURACAO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Indicador Periodo Apuracao")
	public Double getIndicadorPeriodoApuracao() {
		return indicadorPeriodoApuracao;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cfop.class)
	@JoinColumn(name = "ID_CFOP")
	@DinamycReportMethods(name = "Cfop")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_LF_CFOP")
	public Cfop getCfop() {
		return cfop;
	}
	
	/**
	 * Same lazy, optional many-to-one pattern as getCfop, joined through ID_CATEGORIA_ST.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaSt.class)
	@JoinColumn(name = "ID_CATEGORIA_ST")
	@DinamycReportMethods(name = "Categoria ST")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_LF_CST")
	public CategoriaSt getCategoriaSt() {
		return categoriaSt;
	}
	
	/**
	 * Same lazy, optional pattern, joined through ID_MODALIDADE_ICMS_ST.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModalidadeIcmsSt.class)
	@JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_LF_MICMSST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}
	
	/**
	 * Same lazy, optional pattern, joined through ID_UNIDADE_FEDERATIVA_ICMS_ST.
	 */
	@ManyToOne(fetch =  FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "ID_UNIDADE_FEDERATIVA_ICMS_ST")
	@DinamycReportMethods(name = "Unidade Federativa ICMS ST")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_LF_UFST")
	public UnidadeFederativa getUnidadeFederativaIcmsSt() {
		return unidadeFederativaIcmsSt;
	}
	
	

	/**
	 * Normally left to the sequence. An id set here immediately changes the results of equals,
	 * hashCode and toString for this instance.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setFreteST(Short freteST) {
		this.freteST = freteST;
	}

	public void setCalcularIcmsST(Short calcularIcmsST) {
		this.calcularIcmsST = calcularIcmsST;
	}

	public void setValorIss(Double valorIss) {
		this.valorIss = valorIss;
	}

	public void setValorIof(Double valorIof) {
		this.valorIof = valorIof;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	/**
	 * Stores the total exactly as passed; no recalculation runs when the other amounts change, and
	 * none runs here.
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorPisSt(Double valorPisSt) {
		this.valorPisSt = valorPisSt;
	}

	public void setValorIcmsSt(Double valorIcmsSt) {
		this.valorIcmsSt = valorIcmsSt;
	}

	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public void setValorFunrural(Double valorFunrural) {
		this.valorFunrural = valorFunrural;
	}

	public void setValorLei10833(Double valorLei10833) {
		this.valorLei10833 = valorLei10833;
	}

	public void setValorCofinsSt(Double valorCofinsSt) {
		this.valorCofinsSt = valorCofinsSt;
	}

	public void setValorSestSenat(Double valorSestSenat) {
		this.valorSestSenat = valorSestSenat;
	}

	public void setValorIpiIsento(Double valorIpiIsento) {
		this.valorIpiIsento = valorIpiIsento;
	}

	public void setValorIpiOutros(Double valorIpiOutros) {
		this.valorIpiOutros = valorIpiOutros;
	}

	public void setValorIcmsIsento(Double valorIcmsIsento) {
		this.valorIcmsIsento = valorIcmsIsento;
	}

	public void setValorIcmsOutros(Double valorIcmsOutros) {
		this.valorIcmsOutros = valorIcmsOutros;
	}

	public void setValorIpiComercio(Double valorIpiComercio) {
		this.valorIpiComercio = valorIpiComercio;
	}

	public void setValorIpiIndustria(Double valorIpiIndustria) {
		this.valorIpiIndustria = valorIpiIndustria;
	}

	public void setValorIcmsSemAproveitamento(Double valorIcmsSemAproveitamento) {
		this.valorIcmsSemAproveitamento = valorIcmsSemAproveitamento;
	}

	public void setValorIpiTributado(Double valorIpiTributado) {
		this.valorIpiTributado = valorIpiTributado;
	}

	public void setValorIcmsTributado(Double valorIcmsTributado) {
		this.valorIcmsTributado = valorIcmsTributado;
	}

	public void setValorIpiObservacao(Double valorIpiObservacao) {
		this.valorIpiObservacao = valorIpiObservacao;
	}

	public void setValorDespesaAduaneira(Double valorDespesaAduaneira) {
		this.valorDespesaAduaneira = valorDespesaAduaneira;
	}

	public void setValorIcmsDispensado(Double valorIcmsDispensado) {
		this.valorIcmsDispensado = valorIcmsDispensado;
	}

	public void setValorBaseCalculoPis(Double valorBaseCalculoPis) {
		this.valorBaseCalculoPis = valorBaseCalculoPis;
	}

	public void setValorBaseCalculoIcms(Double valorBaseCalculoIcms) {
		this.valorBaseCalculoIcms = valorBaseCalculoIcms;
	}

	public void setValorDiferencaAliquota(Double valorDiferencaAliquota) {
		this.valorDiferencaAliquota = valorDiferencaAliquota;
	}

	public void setValorBaseCalculoIcmsSt(Double valorBaseCalculoIcmsSt) {
		this.valorBaseCalculoIcmsSt = valorBaseCalculoIcmsSt;
	}

	public void setValorBaseCalculoCofins(Double valorBaseCalculoCofins) {
		this.valorBaseCalculoCofins = valorBaseCalculoCofins;
	}

	public void setValorImpostoImportacao(Double valorImpostoImportacao) {
		this.valorImpostoImportacao = valorImpostoImportacao;
	}

	public void setValorContribuicaoSocial(Double valorContribuicaoSocial) {
		this.valorContribuicaoSocial = valorContribuicaoSocial;
	}

	public void setPercentualReducaoBaseCalculoInss(
			Double percentualReducaoBaseCalculoInss) {
		this.percentualReducaoBaseCalculoInss = percentualReducaoBaseCalculoInss;
	}

	public void setPercentualReducaoIrrf(Double percentualReducaoIrrf) {
		this.percentualReducaoIrrf = percentualReducaoIrrf;
	}

	public void setPercentualReducaoSestSenat(Double percentualReducaoSestSenat) {
		this.percentualReducaoSestSenat = percentualReducaoSestSenat;
	}

	public void setPercentualReducaoOutros(Double percentualReducaoOutros) {
		this.percentualReducaoOutros = percentualReducaoOutros;
	}

	public void setPercentualReducaoLei10833(Double percentualReducaoLei10833) {
		this.percentualReducaoLei10833 = percentualReducaoLei10833;
	}

	public void setPercentualReducaoFunrural(Double percentualReducaoFunrural) {
		this.percentualReducaoFunrural = percentualReducaoFunrural;
	}

	/**
	 * No null check. Because the column is mapped non-null, passing null here leaves a value the
	 * mapping rejects when the entity is flushed.
	 */
	public void setPercentualReducaoBaseCalculoIcms(
			Double percentualReducaoBaseCalculoIcms) {
		this.percentualReducaoBaseCalculoIcms = percentualReducaoBaseCalculoIcms;
	}

	public void setPercentualReducaoContribuicaoSocial(
			Double percentualReducaoContribuicaoSocial) {
		this.percentualReducaoContribuicaoSocial = percentualReducaoContribuicaoSocial;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	public void setAliquotaIss(Double aliquotaIss) {
		this.aliquotaIss = aliquotaIss;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public void setAliquotaIcmsST(Double aliquotaIcmsST) {
		this.aliquotaIcmsST = aliquotaIcmsST;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	public void setAliquotaContribuicaoSocial(Double aliquotaContribuicaoSocial) {
		this.aliquotaContribuicaoSocial = aliquotaContribuicaoSocial;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
		this.aliquotaLei10833 = aliquotaLei10833;
	}

	public void setAliquotaFunrural(Double aliquotaFunrural) {
		this.aliquotaFunrural = aliquotaFunrural;
	}

	public void setAliquotaSestSenat(Double aliquotaSestSenat) {
		this.aliquotaSestSenat = aliquotaSestSenat;
	}

	public void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST) {
		this.descontoPadraoIcmsST = descontoPadraoIcmsST;
	}

	/**
	 * Accepts any Double, including null, even though INDICADOR_ALTERACAO_ICMS_ST is mapped
	 * non-null.
	 */
	public void setIndicadorAlteracaoIcmsST(Double indicadorAlteracaoIcmsST) {
		this.indicadorAlteracaoIcmsST = indicadorAlteracaoIcmsST;
	}

	public void setIndicadorPeriodoApuracao(Double indicadorPeriodoApuracao) {
		this.indicadorPeriodoApuracao = indicadorPeriodoApuracao;
	}

	/**
	 * No cascade is declared, so the Cfop passed in must already be persistent or the flush fails
	 * on a transient reference. Passing null clears ID_CFOP on the next flush because the
	 * association is optional.
	 */
	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	/**
	 * Same rules as setCfop: no cascade, and null clears ID_CATEGORIA_ST.
	 */
	public void setCategoriaSt(CategoriaSt categoriaSt) {
		this.categoriaSt = categoriaSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	/**
	 * Same rules as setCfop: no cascade, and null clears ID_UNIDADE_FEDERATIVA_ICMS_ST.
	 */
	public void setUnidadeFederativaIcmsSt(UnidadeFederativa unidadeFederativaIcmsSt) {
		this.unidadeFederativaIcmsSt = unidadeFederativaIcmsSt;
	}	
  
	/**
	 * Only the date part of this value survives persistence, because the getter maps it with
	 * TemporalType.DATE.
	 */
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider sets this value itself on persist and update. A value written here is what the
	 * provider compares against the row, so overwriting it on a detached copy before merging can
	 * make the update fail as stale.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	  

    @Override
    public String toString() {
        // With id 42 this returns "Item Cotacao Compra Livro Fiscal: 42". With a null id it falls
        // back to Object.toString, which calls the overridden hashCode; that yields 629, so the
        // text ends in "@275", the hex form of 629.
        return this.identificador != null ? "Item Cotacao Compra Livro Fiscal: " + this.identificador : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof returns false for null, so equals(null) is false. A subclass instance, such
        // as a lazy proxy of this entity, still passes the check.
        if (!(other instanceof FornecedorItemCotacaoCompraLivroFiscal)) {
            return false;
        }
        FornecedorItemCotacaoCompraLivroFiscal castOther = (FornecedorItemCotacaoCompraLivroFiscal) other;
        // Ids are read through the getter rather than the field, so a proxy whose own fields are
        // unset still compares by its id. With ids 7 and 7 the result is true. If either id is
        // null it falls back to identity, so two unsaved items are equal only if they are the same
        // object.
        return this.getIdentificador() != null && castOther.getIdentificador() != null ? new EqualsBuilder().append(this.getIdentificador(),
                castOther.getIdentificador()).isEquals() : super.equals(other);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding the appended value. A
        // null id gives 17 × 37 = 629, so every unsaved instance shares that hash, which agrees
        // with identity-based equals. An id of 5 gives 629 + Long.hashCode(5) = 634. Because the
        // hash changes once the sequence assigns an id, an item placed in a hash-based collection
        // before persisting must be reinserted afterwards.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }  

	/**
	 * These last pairs follow the same pattern as the getters above; each setter sits directly
	 * below its getter instead of in the setter block.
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
	 * Stored independently of VALOR_COFINS_ST; nothing here computes one from the other.
	 */
	@Column(name = "ALIQUOTA_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins St")
	public Double getAliquotaCofinsSt() {
		return aliquotaCofinsSt;
	}

	public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
		this.aliquotaCofinsSt = aliquotaCofinsSt;
	}

	/**
	 * Stored as given; no method computes it from aliquotaIcmsSimples and a base.
	 */
	@Column(name = "VALOR_ICMS_SIMPLES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Simples")
	public Double getValorIcmsSimples() {
		return valorIcmsSimples;
	}

	/**
	 * Accepts null without a guard; the column is left nullable, so null is written as NULL.
	 */
	public void setValorIcmsSimples(Double valorIcmsSimples) {
		this.valorIcmsSimples = valorIcmsSimples;
	}

	@Column(name = "ALIQUOTA_ICMS_SIMPLES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Icms Simples")
	public Double getAliquotaIcmsSimples() {
		return aliquotaIcmsSimples;
	}

	public void setAliquotaIcmsSimples(Double aliquotaIcmsSimples) {
		this.aliquotaIcmsSimples = aliquotaIcmsSimples;
	}

	/**
	 * A base value kept alongside valorCofinsSt and aliquotaCofinsSt; nothing in this class ties
	 * the three together.
	 */
	@Column(name = "VALOR_BASE_CALCULO_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo Cofins St")
	public Double getValorBaseCalculoCofinsSt() {
		return valorBaseCalculoCofinsSt;
	}

	public void setValorBaseCalculoCofinsSt(Double valorBaseCalculoCofinsSt) {
		this.valorBaseCalculoCofinsSt = valorBaseCalculoCofinsSt;
	}

	/**
	 * Same as the Cofins ST base above: stored independently of valorPisSt and aliquotaPisSt, with
	 * no consistency check between them.
	 */
	@Column(name = "VALOR_BASE_CALCULO_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo Pis St")
	public Double getValorBaseCalculoPisSt() {
		return valorBaseCalculoPisSt;
	}

	public void setValorBaseCalculoPisSt(Double valorBaseCalculoPisSt) {
		this.valorBaseCalculoPisSt = valorBaseCalculoPisSt;
	}

}
