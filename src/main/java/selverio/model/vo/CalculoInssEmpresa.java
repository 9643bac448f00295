/*
 * Holds one company's social-security contribution calculation for a payroll period as a
 * JPA/Hibernate entity: bases, rates and resulting amounts for each contribution type, plus links
 * to the period, the company, an accounting batch, generated ledger entries, an archived document
 * and per-period rows. Every mapping annotation sits on a getter, so Hibernate uses property
 * access: it fills the object through the setters when loading and reads it through the getters
 * when flushing. Null handling therefore lives in the accessors, and it varies by field. No value
 * is derived here; each base, rate and total is stored exactly as the caller supplies it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.ManyToMany;

/**
 * Mapped to table CALCULO_INSS_EMPRESA. Serializable lets detached instances be copied between
 * layers or sessions, but lazy associations that were never loaded stay uninitialized proxies
 * after the copy.
 */
@Entity
@Table(name = "CALCULO_INSS_EMPRESA")
@QueryClassFinder(name = "Calculo Imposto Inss Empresa")
@DinamycReportClass(name = "Calculo Imposto Inss Empresa")
public class CalculoInssEmpresa implements Serializable {
	
	/**
	 * Null until Hibernate assigns a value from the database sequence at persist. equals and
	 * hashCode depend on this field alone.
	 */
	private Long identificador;
	/**
	 * These reference fields are set only through their setters; the class never fills them.
	 * Hibernate puts lazy proxies in them when loading.
	 */
	private AberturaPeriodo aberturaPeriodo;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private LoteContabil lote;
	/**
	 * Starts as an empty list so a new calculation can collect ledger entries before it is saved.
	 * When Hibernate loads a stored row, it replaces this list with its own collection through the
	 * setter.
	 */
	private List<LancamentoCtbGerencial> lancsGerenciais = new ArrayList<LancamentoCtbGerencial>();
	private ArquivamentoDoc arquivamentoDoc;
	
	/**
	 * Every Double amount and rate starts at 0.0, so a newly built instance has no null numbers. A
	 * field keeps that guarantee only if its setter or getter replaces null with zero, and only
	 * some accessors below do.
	 */
	private Double valorTotalInssFunc = 0.;
	private Double baseCalculoInssFunc = 0.;
	private Double somaValoresIncidInss = 0.;
	private Double valorTotalInssEmpresa = 0.;
	private Double percEmpresa = 0.;
	private Double baseSat = 0.;
	private Double valorTotalSat = 0.;
	private Double percSat = 0.;
	private Double indiceFap = 0.;
	private Double valorTotalRat = 0.;
	private Double percRat = 0.;
	private Double baseRat = 0.;
	private Double baseCalcInssContribuinteIndividual = 0.;
	private Double vlrContribuinteIndividual = 0.;
	private Double baseCalcAutonomo = 0.;
	private Double percAutonomo = 0.;
	private Double vlrTotalAutonomo = 0.;
	private Double baseCalcAutonomoFrete = 0.;
	private Double percAutonomoFrete = 0.;
	private Double vlrTotalAutonomoFrete = 0.;
	private Double percSestSenac = 0.;
	private Double vlrTotalSescSenac = 0.;
	private Double baseCalculoSescSenac = 0.;
	private Double baseTerceiros = 0.;
	private Double percTerceiros = 0.;
	private Double vlrTerceiros = 0.;
	private Double depositoJudicial = 0.;
	private Double vlrSalarioFamilia = 0.;
	private Double salarioMaternidade = 0.;
	private Double auxNatalidade = 0.;
	private Double baseServiceCooperativa = 0.;
	private Double serviceCooperativa = 0.;
	private Double juros = 0.;
	private Double multas = 0.;
	private Double totalGeral = 0.;
	private Double gps = 0.;
	private Double partePatronal = 0.;
	private Double valorFaturamento = 0.;
	private Double valorFaturamentoIntegral = 0.;
	
	/**
	 * Three base, rate and value triplets: one general group and two suffixed 15 and 20. None of
	 * their setters replaces null.
	 */
	private Double baseAposentadoriaEspecial = 0.;
	private Double percAposentadoriaEspecial = 0.;
	private Double valorAposentadoriaEspecial = 0.;
	private Double baseAposentadoriaEspecial15 = 0.;
	private Double percAposentadoriaEspecial15 = 0.;
	private Double valorAposentadoriaEspecial15 = 0.;
	private Double baseAposentadoriaEspecial20 = 0.;
	private Double percAposentadoriaEspecial20 = 0.;
	private Double valorAposentadoriaEspecial20 = 0.;

	private Double vlrAutonomoFreteEmpresa = 0.;
	private Double baseAutonomoFreteEmpresa = 0.;
	private Double aliqFreteEmpresa = 0.;
	private Double funruralPessoaFisica = 0.;
	private Double funruralPessoaJuridica = 0.;
	private Double valorFunruralFisica = 0.;
	private Double valorFunruralJuridica = 0.;
	private Double valorFunruralFisicaOE = 0.;
	private Double valorFunruralJuridicaOE = 0.;
	private Double salarioMaternindadeDec = 0.;
	private Double percDesoneracao = 0.;
	private Double valorDesoneracao = 0.;

	/**
	 * Stored as a Short with default 0. Nothing in this class reads it, so any rule tied to its
	 * value lives with the callers.
	 */
	private Short alterarValoresManuais = 0;
	private Double valorDarf = 0.;
	private Double valorRetencaoObra = 0.;
	private Double avosDesonerado = 0.;
	private Double valorOutrasDesoneracoes = 0.;
	/**
	 * Inverse side of the link to CalculoInssAberturaPeriodo. It starts empty, like the ledger
	 * list.
	 */
	private List<CalculoInssAberturaPeriodo> aberturasPeriodo = new ArrayList<CalculoInssAberturaPeriodo>();
	
	/**
	 * JPA needs a public or protected no-argument constructor to create instances when loading
	 * rows. The field initializers above are what give the zero defaults.
	 */
	public CalculoInssEmpresa() {
	}
	
	/**
	 * The generator name "sequence" points at the SequenceGenerator declared below, so ids come
	 * from the database sequence GEN_CALCULO_INSS. The search field path "identificador" is a
	 * plain string, so renaming the property would not update it.
	 */
	@Id
	@Column(name = "ID_CALCULO_INSS_EMP", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName = "GEN_CALCULO_INSS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	/**
	 * Hibernate calls this when loading. Changing the id of a managed instance changes its
	 * equality and hash code and detaches it from its database row.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Loaded lazily: the getter may return an uninitialized proxy, and reading its fields needs an
	 * open session. The three finder paths run through this association into dataInicio,
	 * tipoCalculo.descricao and dataFinal, so renaming those properties on the target classes
	 * breaks the paths without a compile error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "ID_ABERTURA_PERIODO")
	@DinamycReportMethods(name = "Abertura Periodo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = " Data Inicio ", field = "aberturaPeriodo.dataInicio"),@QueryFieldFinder(name = " Tipo de Folha ", field = "aberturaPeriodo.tipoCalculo.descricao"),@QueryFieldFinder(name = " Data Final ", field = "aberturaPeriodo.dataFinal")})
	@ForeignKey(name="FK_calc_inss_emp_abert_per")
	public AberturaPeriodo getAberturaPeriodo() {
		return aberturaPeriodo;
	}

	public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
		this.aberturaPeriodo = aberturaPeriodo;
	}
	
	/**
	 * Lazy like the period link. The foreign-key name applies only when Hibernate generates the
	 * schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "empresa")
	@ForeignKey(name="FK_calc_inss_emp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost after a
	 * save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "VALOR_TOTAL_INSS_FUNC", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor total Inss funcionario")
	public Double getValorTotalInssFunc() {
		return valorTotalInssFunc;
	}

	public void setValorTotalInssFunc(Double valorTotalInssFunc) {
		// A null argument becomes 0.0. For example, setValorTotalInssFunc(null) stores 0.0.
		// Because loading goes through this setter, a NULL in the column also comes back as 0.0
		// and is written as 0 on a later flush.
		valorTotalInssFunc = (valorTotalInssFunc == null) ? 0 : valorTotalInssFunc;
		this.valorTotalInssFunc = valorTotalInssFunc;
	}

	@Column(name = "BASE_CALCULO_INSS_FUNC", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Calculo Inss Funcionario")
	public Double getBaseCalculoInssFunc() {
		return baseCalculoInssFunc;
	}

	public void setBaseCalculoInssFunc(Double baseCalculoInssFunc) {
		// Same null-to-zero rule as the employee INSS total.
		baseCalculoInssFunc = (baseCalculoInssFunc == null) ? 0 : baseCalculoInssFunc;
		this.baseCalculoInssFunc = baseCalculoInssFunc;
	}

	@Column(name = "SOMA_VALORES_INCID_INSS", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Somatorio Valores Incidencias Inss")
	public Double getSomaValoresIncidInss() {
		return somaValoresIncidInss;
	}

	public void setSomaValoresIncidInss(Double somaValoresIncidInss) {
		// Null becomes 0.0.
		somaValoresIncidInss = (somaValoresIncidInss == null) ? 0 : somaValoresIncidInss;
		this.somaValoresIncidInss = somaValoresIncidInss;
	}

	@Column(name = "VALOR_TOTAL_INSS_EMPRESA", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Total Inss Empresa")
	public Double getValorTotalInssEmpresa() {
		return valorTotalInssEmpresa;
	}

	public void setValorTotalInssEmpresa(Double valorTotalInssEmpresa) {
		// Null becomes 0.0.
		valorTotalInssEmpresa = (valorTotalInssEmpresa == null) ? 0 : valorTotalInssEmpresa;
		this.valorTotalInssEmpresa = valorTotalInssEmpresa;
	}

	@Column(name = "perc_empresa", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Empresa")
	public Double getPercEmpresa() {
		return percEmpresa;
	}

	/**
	 * Unlike the amount setters, the rate setters store null as given. Such a null survives until
	 * flush, and the column allows it.
	 */
	public void setPercEmpresa(Double percEmpresa) {
		this.percEmpresa = percEmpresa;
	}



	@Column(name = "valor_total_sat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Total Sat")
	public Double getValorTotalSat() {
		return valorTotalSat;
	}

	public void setValorTotalSat(Double valorTotalSat) {
		// Null becomes 0.0 before it is stored.
		valorTotalSat = (valorTotalSat == null) ? 0 : valorTotalSat;

		this.valorTotalSat = valorTotalSat;
	}

	@Column(name = "perc_sat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Sat")
	public Double getPercSat() {
		return percSat;
	}

	/**
	 * Null is stored as given, as with the other rates.
	 */
	public void setPercSat(Double percSat) {
		this.percSat = percSat;
	}

	@Column(name = "indice_fap", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Indice Fap")
	public Double getIndiceFap() {
		return indiceFap;
	}

	public void setIndiceFap(Double indiceFap) {
		// Unlike the percentage setters, this index setter turns null into 0.0.
		indiceFap = (indiceFap == null) ? 0 : indiceFap;

		this.indiceFap = indiceFap;
	}

	@Column(name = "valor_total_rat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Total Rat")
	public Double getValorTotalRat() {
		return valorTotalRat;
	}

	public void setValorTotalRat(Double valorTotalRat) {
		// Null becomes 0.0.
		valorTotalRat = (valorTotalRat == null) ? 0: valorTotalRat;
		
		this.valorTotalRat = valorTotalRat;
	}

	@Column(name = "perc_rat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Rat")
	public Double getPercRat() {
		return percRat;
	}

	public void setPercRat(Double percRat) {
		// Stores null as given.
		this.percRat = percRat;
	}

	
	@Column(name = "base_calc_cont_individual", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Calculo Pro Labore")
	public Double getBaseCalcInssContribuinteIndividual() {
		return baseCalcInssContribuinteIndividual;
	}

	public void setBaseCalcInssContribuinteIndividual(Double baseCalcInssContribuinteIndividual) {
		// Null becomes 0.0.
		baseCalcInssContribuinteIndividual = (baseCalcInssContribuinteIndividual == null) ? 0 : baseCalcInssContribuinteIndividual;
		this.baseCalcInssContribuinteIndividual = baseCalcInssContribuinteIndividual;
	}

	/**
	 * The column is NOT NULL. The setter below turns null into 0.0, so a null passed by callers
	 * cannot reach it.
	 */
	@Column(name = "vlr_cont_individual", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Pro Labore")
	public Double getVlrContribuinteIndividual() {
		return vlrContribuinteIndividual;
	}

	public void setVlrContribuinteIndividual(Double vlrContribuinteIndividual) {
		vlrContribuinteIndividual = (vlrContribuinteIndividual == null) ? 0 : vlrContribuinteIndividual;
		
		this.vlrContribuinteIndividual = vlrContribuinteIndividual;
	}
	
	@Column(name = "base_calc_autonomo", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Calculo Autonomo")
	public Double getBaseCalcAutonomo() {
		return baseCalcAutonomo;
	}

	public void setBaseCalcAutonomo(Double baseCalcAutonomo) {
		// Null becomes 0.0, which fits the NOT NULL column.
		baseCalcAutonomo = (baseCalcAutonomo == null) ? 0 : baseCalcAutonomo;
		
		this.baseCalcAutonomo = baseCalcAutonomo;
	}
	
	@Column(name = "perc_autonomo", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Autonomo")
	public Double getPercAutonomo() {
		return percAutonomo;
	}

	public void setPercAutonomo(Double percAutonomo) {
		this.percAutonomo = percAutonomo;
	}
	
	@Column(name = "VLR_TOTAL_AUTONOMO",  nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Total Autonomo")
	public Double getVlrTotalAutonomo() {
		// The null check sits in the getter rather than the setter. Reading writes 0.0 back into
		// the field when it is null, and since Hibernate reads through this getter at flush, a
		// null passed to the setter is saved as 0 in the NOT NULL column.
		vlrTotalAutonomo = (vlrTotalAutonomo == null) ? 0 : vlrTotalAutonomo;

		return vlrTotalAutonomo;
	}

	public void setVlrTotalAutonomo(Double vlrTotalAutonomo) {
		// Stores null as given. The getter above replaces it with 0.0 on the next read.
		this.vlrTotalAutonomo = vlrTotalAutonomo;
	}
	
	@Column(name = "base_calc_autonomo_frete", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Calculo Autonomo Frete")
	public Double getBaseCalcAutonomoFrete() {
		// As with the total autonomous value, a read replaces a stored null with 0.0 and keeps it,
		// so persisted values are never null.
		baseCalcAutonomoFrete = (baseCalcAutonomoFrete == null) ? 0 : baseCalcAutonomoFrete;
		
		return baseCalcAutonomoFrete;
	}

	public void setBaseCalcAutonomoFrete(Double baseCalcAutonomoFrete) {
		this.baseCalcAutonomoFrete = baseCalcAutonomoFrete;
	}

	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * pass a number here.
	 */
	@Column(name = "perc_autonomo_frete", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Autonomo Frete")
	public Double getPercAutonomoFrete() {
		return percAutonomoFrete;
	}

	public void setPercAutonomoFrete(Double percAutonomoFrete) {
		this.percAutonomoFrete = percAutonomoFrete;
	}
	
	@Column(name = "vlr_total_autonomo_frete", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor total Autonomo Frete")
	public Double getVlrTotalAutonomoFrete() {
		return vlrTotalAutonomoFrete;
	}

	public void setVlrTotalAutonomoFrete(Double vlrTotalAutonomoFrete) {
		// Null becomes 0.0, which fits the NOT NULL column.
		vlrTotalAutonomoFrete = (vlrTotalAutonomoFrete == null) ? 0 : vlrTotalAutonomoFrete;
		
		this.vlrTotalAutonomoFrete = vlrTotalAutonomoFrete;
	}
	
	@Column(name = "perc_sest_senac", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Sest Senac")
	public Double getPercSestSenac() {
		return percSestSenac;
	}

	public void setPercSestSenac(Double percSestSenac) {
		// Stores null as given.
		this.percSestSenac = percSestSenac;
	}
	
	@Column(name = "vlr_total_sesc_senac", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Total Sesc Senac")
	public Double getVlrTotalSescSenac() {
		return vlrTotalSescSenac;
	}

	public void setVlrTotalSescSenac(Double vlrTotalSescSenac) {
		// Null becomes 0.0, which fits the NOT NULL column.
		vlrTotalSescSenac = (vlrTotalSescSenac == null) ? 0 : vlrTotalSescSenac; 
		
		this.vlrTotalSescSenac = vlrTotalSescSenac;
	}
	
	@Column(name = "deposito_judicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Deposito Judicial")
	public Double getDepositoJudicial() {
		return depositoJudicial;
	}

	public void setDepositoJudicial(Double depositoJudicial) {
		// Null becomes 0.0, which fits the NOT NULL column.
		depositoJudicial = (depositoJudicial == null) ? 0 : depositoJudicial;
		
		this.depositoJudicial = depositoJudicial;
	}
	
	@Column(name = "vlr_salario_familia", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "valor salario familia")
	public Double getVlrSalarioFamilia() {
		return vlrSalarioFamilia;
	}

	public void setVlrSalarioFamilia(Double vlrSalarioFamilia) {
		// Null becomes 0.0, which fits the NOT NULL column.
		vlrSalarioFamilia = (vlrSalarioFamilia == null) ? 0 : vlrSalarioFamilia;
		
		this.vlrSalarioFamilia = vlrSalarioFamilia;
	}
	
	@Column(name = "salario_maternidade", precision = 2, scale = 15)
	@DinamycReportMethods(name = "salario maternidade")
	public Double getSalarioMaternidade() {
		return salarioMaternidade;
	}

	public void setSalarioMaternidade(Double salarioMaternidade) {
		// Null becomes 0.0.
		salarioMaternidade = (salarioMaternidade == null) ? 0 : salarioMaternidade;
		
		this.salarioMaternidade = salarioMaternidade;
	}
	
	@Column(name = "aux_natalidade", precision = 2, scale = 15)
	@DinamycReportMethods(name = "auxuliar natalidade")
	public Double getAuxNatalidade() {
		return auxNatalidade;
	}

	public void setAuxNatalidade(Double auxNatalidade) {
		// Null becomes 0.0.
		auxNatalidade = (auxNatalidade == null) ? 0 : auxNatalidade;
		
		this.auxNatalidade = auxNatalidade;
	}
	
	@Column(name = "juros", precision = 2, scale = 15)
	@DinamycReportMethods(name = "juros")
	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		// Null becomes 0.0.
		juros = (juros == null) ? 0 : juros;
		
		this.juros = juros;
	}
	
	@Column(name = "multas", precision = 2, scale = 15)
	@DinamycReportMethods(name = "multas")
	public Double getMultas() {
		return multas;
	}

	public void setMultas(Double multas) {
		// Null becomes 0.0.
		multas = (multas == null) ? 0 : multas;
		
		this.multas = multas;
	}
	
	@Column(name = "TOTAL_GERAL", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Total Geral")
	public Double getTotalGeral() {
		// Returns what a caller stored. No other field of this class adds into it.
		return totalGeral;
	}

	public void setTotalGeral(Double totalGeral) {
		// Null becomes 0.0.
		totalGeral = (totalGeral == null) ? 0 : totalGeral;
		
		this.totalGeral = totalGeral;
	}

	/**
	 * Two instances are equal when their identifiers are equal; no other field is compared. The
	 * instanceof check also accepts subclasses such as Hibernate proxies, and the id is read
	 * through the getter so a proxy's id is used. Two unsaved instances whose ids are both null
	 * compare equal, because EqualsBuilder treats two nulls as a match.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CalculoInssEmpresa))
			return false;
		CalculoInssEmpresa castOther = (CalculoInssEmpresa) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier only, matching equals. The value changes when persist assigns the
	 * id, so put an instance into a hash-based collection only after it has an identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@Column(name = "base_sat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Sat")
	public Double getBaseSat() {
		// Returns the stored value; no accessor for this field replaces null.
		return baseSat;
	}

	public void setBaseSat(Double baseSat) {
		// Stores null as given.
		this.baseSat = baseSat;
	}
	
	@Column(name = "base_rat", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Rat")
	public Double getBaseRat() {
		return baseRat;
	}

	public void setBaseRat(Double baseRat) {
		// Stores null as given.
		this.baseRat = baseRat;
	}
	
	@Column(name = "base_sesc_senac", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Sesc Senac")
	public Double getBaseCalculoSescSenac() {
		return baseCalculoSescSenac;
	}

	public void setBaseCalculoSescSenac(Double baseCalculoSescSenac) {
		// Null becomes 0.0.
		baseCalculoSescSenac = (baseCalculoSescSenac == null) ? 0 : baseCalculoSescSenac;
		this.baseCalculoSescSenac = baseCalculoSescSenac;
	}
	
	@Column(name = "base_terceiros", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Base Terceiros")
	public Double getBaseTerceiros() {
		return baseTerceiros;
	}

	public void setBaseTerceiros(Double baseTerceiros) {
		// Stores null as given.
		this.baseTerceiros = baseTerceiros;
	}
	
	@Column(name = "perc_terceiros", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Percentual Terceiros")
	public Double getPercTerceiros() {
		return percTerceiros;
	}

	public void setPercTerceiros(Double percTerceiros) {
		// Stores null as given.
		this.percTerceiros = percTerceiros;
	}
	
	@Column(name = "vlr_terceiros", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valores Terceiros")
	public Double getVlrTerceiros() {
		return vlrTerceiros;
	}

	public void setVlrTerceiros(Double vlrTerceiros) {
		// Null becomes 0.0.
		vlrTerceiros = (vlrTerceiros == null) ? 0 : vlrTerceiros;
				
		this.vlrTerceiros = vlrTerceiros;
	}
	
	@Column(name = "SERVICO_COOPERATIVA", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Serviço Cooperativa")
	public Double getServiceCooperativa() {
		return serviceCooperativa;
	}

	public void setServiceCooperativa(Double serviceCooperativa) {
		// Null becomes 0.0.
		serviceCooperativa = (serviceCooperativa == null) ? 0 : serviceCooperativa;
		this.serviceCooperativa = serviceCooperativa;
	}
	
	@Column(name = "gps", precision = 4, scale = 15)
	public Double getGps() {
		return gps;
	}

	public void setGps(Double gps) {
		// Stores null as given.
		this.gps = gps;
	}
	
	@Column(name = "parte_patronal", precision = 4, scale = 15)
	public Double getPartePatronal() {
		return partePatronal;
	}

	public void setPartePatronal(Double partePatronal) {
		// Stores null as given.
		this.partePatronal = partePatronal;
	}
	
	@Column(name = "valor_faturamento", precision = 4, scale = 15)
	public Double getValorFaturamento() {
		return valorFaturamento;
	}

	public void setValorFaturamento(Double valorFaturamento) {
		// Stores null as given.
		this.valorFaturamento = valorFaturamento;
	}
	
	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "VALOR_FATURAMENTO_INTEGRAL", precision = 4, scale = 15, nullable = false)
	public Double getValorFaturamentoIntegral() {
		return valorFaturamentoIntegral;
	}

	public void setValorFaturamentoIntegral(Double valorFaturamentoIntegral) {
		this.valorFaturamentoIntegral = valorFaturamentoIntegral;
	}
	
	
	@Column(name = "base_service_cooperativa", precision = 4, scale = 15)
	public Double getBaseServiceCooperativa() {
		return baseServiceCooperativa;
	}

	public void setBaseServiceCooperativa(Double baseServiceCooperativa) {
		// Stores null as given.
		this.baseServiceCooperativa = baseServiceCooperativa;
	}
	
	
	/**
	 * Merge and persist cascade to the batch, so a new LoteContabil set here is saved with the
	 * calculation, and a detached one is merged into the session along with it. Loaded lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LOTE")
	@ForeignKey(name="FK_calc_inss_emp_lote_cont")
	public LoteContabil getLote() {
		return lote;
	}

	public void setLote(LoteContabil lote) {
		this.lote = lote;
	}
		
	/**
	 * This side owns the join table CALCULO_INSS_LANC_CTB, which holds one row per linked ledger
	 * entry. Merge, persist, refresh and Hibernate's save-update cascade to the entries, so new
	 * entries added to the list are saved with the calculation. No remove cascade is declared, so
	 * deleting the calculation does not delete the LancamentoCtbGerencial rows themselves.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.MERGE,
			javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH })
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "CALCULO_INSS_LANC_CTB", joinColumns = { @JoinColumn(name = "ID_CALCULO_INSS_EMPRESA") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANC_CTB_GERENCIAL") })
	@DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
	@ForeignKey(name="FK_CAL_INSS_LANC_CTB_calc_inss", inverseName = "FK_CALC_INSS_LANC_CTB_lanc_ger")
	public List<LancamentoCtbGerencial> getLancsGerenciais() {
		return lancsGerenciais;
	}

	public void setLancsGerenciais(List<LancamentoCtbGerencial> lancsGerenciais) {
		// Hibernate passes its own persistent collection here when loading. Afterwards, changing
		// the returned list is what gets tracked.
		this.lancsGerenciais = lancsGerenciais;
	}
	
	@Override
	public String toString() {
		// The result is the id, a space and the description of the period's calculation type, for
		// example "42 " followed by that description. It needs a non-null identifier, period,
		// calculation type and description, and it may load the lazy period, so an open session is
		// needed when the period is an uninitialized proxy.
		return identificador.toString() + " " + aberturaPeriodo.getTipoCalculo().getDescricao().toString();
	}

	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "base_aposentadoria_especial", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Base Aposentadoria Especial")
	public Double getBaseAposentadoriaEspecial() {
		return baseAposentadoriaEspecial;
	}

	public void setBaseAposentadoriaEspecial(Double baseAposentadoriaEspecial) {
		// Stores null as given.
		this.baseAposentadoriaEspecial = baseAposentadoriaEspecial;
	}
	
	@Column(name = "perc_aposentadoria_especial", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Perc. Aposent. Especial")
	public Double getPercAposentadoriaEspecial() {
		return percAposentadoriaEspecial;
	}

	public void setPercAposentadoriaEspecial(Double percAposentadoriaEspecial) {
		// Stores null as given.
		this.percAposentadoriaEspecial = percAposentadoriaEspecial;
	}
	
	@Column(name = "valor_aposentadoria_especial", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Valor APosent. Especial")
	public Double getValorAposentadoriaEspecial() {
		return valorAposentadoriaEspecial;
	}

	public void setValorAposentadoriaEspecial(Double valorAposentadoriaEspecial) {
		// Stores null as given.
		this.valorAposentadoriaEspecial = valorAposentadoriaEspecial;
	}

	@Column(name = "aliq_frete_empresa", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Aliq Frete Empresa")
	public Double getAliqFreteEmpresa() {
		return aliqFreteEmpresa;
	}

	public void setAliqFreteEmpresa(Double aliqFreteEmpresa) {
		// Stores null as given.
		this.aliqFreteEmpresa = aliqFreteEmpresa;
	}

	@DinamycReportMethods(name = "Vlr Frete Empresa ")
	@Column(name = "vlr_autonomo_frete_empresa", precision = 4, scale = 15)
	public Double getVlrAutonomoFreteEmpresa() {
		return vlrAutonomoFreteEmpresa;
	}

	/**
	 * Despite its parameter name, this sets the company freight value, not the company freight
	 * base; the base has its own setter below.
	 */
	public void setVlrAutonomoFreteEmpresa(Double vlrBaseAutonomoFreteEmpresa) {
		this.vlrAutonomoFreteEmpresa = vlrBaseAutonomoFreteEmpresa;
	}

	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "base_autonomo_frete_empresa", nullable = false, precision = 4, scale = 15)
	@DinamycReportMethods(name = "Base Frete Empresa")
	public Double getBaseAutonomoFreteEmpresa() {
		return baseAutonomoFreteEmpresa;
	}

	public void setBaseAutonomoFreteEmpresa(Double baseAutonomoFreteEmpresa) {
		this.baseAutonomoFreteEmpresa = baseAutonomoFreteEmpresa;
	}
	
	/**
	 * The column is NOT NULL with no null replacement in the setter, so callers must always supply
	 * a number.
	 */
	@Column(name = "funrural_pessoa_fisica", precision = 2, nullable = false, scale = 15)
	@DinamycReportMethods(name = "Funrural Pessoa Fisica")
	public Double getFunruralPessoaFisica() {
		return funruralPessoaFisica;
	}

	public void setFunruralPessoaFisica(Double funruralPessoaFisica) {
		this.funruralPessoaFisica = funruralPessoaFisica;
	}
	
	@Column(name = "funrural_pessoa_juridica", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Funrural Pessoa Juridica")
	public Double getFunruralPessoaJuridica() {
		return funruralPessoaJuridica;
	}

	public void setFunruralPessoaJuridica(Double funruralPessoaJuridica) {
		this.funruralPessoaJuridica = funruralPessoaJuridica;
	}

	@Column(name = "valor_funrural_fisica", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Funrural Fisica")
	public Double getValorFunruralFisica() {
		return valorFunruralFisica;
	}

	public void setValorFunruralFisica(Double valorFunruralFisica) {
		// Stores null as given.
		this.valorFunruralFisica = valorFunruralFisica;
	}
	
	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "valor_funrural_juridica", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "valor Funrural juridica")
	public Double getValorFunruralJuridica() {
		return valorFunruralJuridica;
	}

	public void setValorFunruralJuridica(Double valorFunruralJuridica) {
		this.valorFunruralJuridica = valorFunruralJuridica;
	}

	/**
	 * The column name is spelled valor_funfural_fisica_oe. Native SQL or schema scripts must use
	 * it exactly as written.
	 */
	@Column(name = "valor_funfural_fisica_oe", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Funrural Fisica OE")
	public Double getValorFunruralFisicaOE() {
		return valorFunruralFisicaOE;
	}

	public void setValorFunruralFisicaOE(Double valorFunruralFisicaOE) {
		// Stores null as given.
		this.valorFunruralFisicaOE = valorFunruralFisicaOE;
	}
	
	@Column(name = "valor_funrural_juridica_oe", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Funrural Juridica OE")	
	public Double getValorFunruralJuridicaOE() {
		return valorFunruralJuridicaOE;
	}

	public void setValorFunruralJuridicaOE(Double valorFunruralJuridicaOE) {
		// Stores null as given.
		this.valorFunruralJuridicaOE = valorFunruralJuridicaOE;
	}

	@Column(name = "salario_maternidade_dec", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Salario Maternidade Dec")
	public Double getSalarioMaternindadeDec() {
		return salarioMaternindadeDec;
	}

	public void setSalarioMaternindadeDec(Double salarioMaternindadeDec) {
		// Stores null as given.
		this.salarioMaternindadeDec = salarioMaternindadeDec;
	}
	
	@Column(name = "perc_desoneracao", precision = 2, scale = 15)
	@DinamycReportMethods(name = "perc_desoneracao")
	public Double getPercDesoneracao() {
		return percDesoneracao;
	}

	public void setPercDesoneracao(Double percDesoneracao) {
		// Stores null as given.
		this.percDesoneracao = percDesoneracao;
	}

	@Column(name = "valor_desoneracao", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Desoneracao")		
	public Double getValorDesoneracao() {
		return valorDesoneracao;
	}

	public void setValorDesoneracao(Double valorDesoneracao) {
		// Stores null as given.
		this.valorDesoneracao = valorDesoneracao;
	}

	/**
	 * No nullable restriction is declared, so the setter below stores null as given while the
	 * field defaults to 0.
	 */
	@Column(name = "alterar_valores_manuais")
	@DinamycReportMethods(name = "Alterar valores manuais")	
	public Short getAlterarValoresManuais() {
		return alterarValoresManuais;
	}

	public void setAlterarValoresManuais(Short alterarValoresManuais) {
		this.alterarValoresManuais = alterarValoresManuais;
	}

	/**
	 * This is the only column here declared with precision 8.
	 */
	@Column(name = "valor_darf", precision = 8, scale = 15)
	@DinamycReportMethods(name = "Valor DARF")	
	public Double getValorDarf() {
		return valorDarf;
	}

	public void setValorDarf(Double valorDarf) {
		// Stores null as given.
		this.valorDarf = valorDarf;
	}
	
	@Column(name = "retencao_obra", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Retenção Obra")	
	public Double getValorRetencaoObra() {
		return valorRetencaoObra;
	}

	public void setValorRetencaoObra(Double valorRetencaoObra) {
		// Stores null as given.
		this.valorRetencaoObra = valorRetencaoObra;
	}
	
	@Column(name = "avos_desonerado", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Avos Desonerado")	
	public Double getAvosDesonerado() {
		return avosDesonerado;
	}

	public void setAvosDesonerado(Double avosDesonerado) {
		// Stores null as given.
		this.avosDesonerado = avosDesonerado;
	}
	
	@Column(name = "valor_outras_desoneracoes", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Valor Outras Desoneracoes")	
	public Double getValorOutrasDesoneracoes() {
		return valorOutrasDesoneracoes;
	}

	public void setValorOutrasDesoneracoes(Double valorOutrasDesoneracoes) {
		// Stores null as given.
		this.valorOutrasDesoneracoes = valorOutrasDesoneracoes;
	}
	
	
	
	@Column(name = "base_aposent_especial_15", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Base Aposentadoria Especial 15")
	public Double getBaseAposentadoriaEspecial15() {
		return baseAposentadoriaEspecial15;
	}

	public void setBaseAposentadoriaEspecial15(Double baseAposentadoriaEspecial15) {
		// Stores null as given.
		this.baseAposentadoriaEspecial15 = baseAposentadoriaEspecial15;
	}
	
	/**
	 * The report label here is the same as on the base-15 getter, so both fields appear under one
	 * label in reports.
	 */
	@Column(name = "perc_aposent_especial_15", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Base Aposentadoria Especial 15")
	public Double getPercAposentadoriaEspecial15() {
		return percAposentadoriaEspecial15;
	}

	public void setPercAposentadoriaEspecial15(Double percAposentadoriaEspecial15) {
		this.percAposentadoriaEspecial15 = percAposentadoriaEspecial15;
	}
	
	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "valor_aposent_especial_15", nullable = false, precision = 4, scale = 15)
	@DinamycReportMethods(name = "Valor Aposentadoria Especial 15")
	public Double getValorAposentadoriaEspecial15() {
		return valorAposentadoriaEspecial15;
	}

	public void setValorAposentadoriaEspecial15(Double valorAposentadoriaEspecial15) {
		this.valorAposentadoriaEspecial15 = valorAposentadoriaEspecial15;
	}
	
	@Column(name = "base_aposent_especial_20", precision = 4, scale = 15)
	@DinamycReportMethods(name = "Base Aposentadoria Especial 20")
	public Double getBaseAposentadoriaEspecial20() {
		return baseAposentadoriaEspecial20;
	}

	public void setBaseAposentadoriaEspecial20(Double baseAposentadoriaEspecial20) {
		// Stores null as given.
		this.baseAposentadoriaEspecial20 = baseAposentadoriaEspecial20;
	}
	
	/**
	 * The column is NOT NULL and the setter below does not replace null, so callers must always
	 * supply a number.
	 */
	@Column(name = "perc_aposent_especial_20", nullable = false, precision = 4, scale = 15)
	@DinamycReportMethods(name = "Perc. Aposentadoria Especial 20")
	public Double getPercAposentadoriaEspecial20() {
		return percAposentadoriaEspecial20;
	}

	public void setPercAposentadoriaEspecial20(Double percAposentadoriaEspecial20) {
		this.percAposentadoriaEspecial20 = percAposentadoriaEspecial20;
	}
	
	/**
	 * Same NOT NULL requirement as the rate-20 column.
	 */
	@Column(name = "valor_aposent_especial_20", nullable = false, precision = 4, scale = 15)
	@DinamycReportMethods(name = "Valor Aposentadoria Especial 20")
	public Double getValorAposentadoriaEspecial20() {
		return valorAposentadoriaEspecial20;
	}

	public void setValorAposentadoriaEspecial20(Double valorAposentadoriaEspecial20) {
		this.valorAposentadoriaEspecial20 = valorAposentadoriaEspecial20;
	}

	/**
	 * Lazy and without cascade, so the ArquivamentoDoc must already be stored before a calculation
	 * pointing at it is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ArquivamentoDoc.class)
	@JoinColumn(name = "ID_ARQUIVAMENTO_DOC")
	@DinamycReportMethods(name = "Arquivamento Docu")
	@ForeignKey(name="FK_calc_inss_emp_arq_doc")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	/**
	 * The payroll period openings this calculation covers, one CalculoInssAberturaPeriodo row each.
	 */
	@OneToMany(mappedBy = "calculoInss", fetch = FetchType.LAZY, targetEntity = CalculoInssAberturaPeriodo.class)
	@DinamycReportMethods(name = "Aberturas Periodo")
	public List<CalculoInssAberturaPeriodo> getAberturasPeriodo() {
		return aberturasPeriodo;
	}

	/**
	 * This list is the inverse side through mappedBy, so adding or removing elements alone writes
	 * nothing. Each CalculoInssAberturaPeriodo must have its calculoInss property set and be saved
	 * itself for the link to reach the database.
	 */
	public void setAberturasPeriodo(List<CalculoInssAberturaPeriodo> aberturasPeriodo) {
		this.aberturasPeriodo = aberturasPeriodo;
	}

}
