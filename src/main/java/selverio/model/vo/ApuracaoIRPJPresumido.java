/*
 * Maps one row of APURACAO_IRPJPRESUMIDO to a JPA entity holding the amounts and percentages of an
 * IRPJ calculation. These cover gross, returned and withheld amounts, the PercPresuncao
 * percentages, several bases, the IRPJ rate and values, credit balances, and the Trim and
 * Trimestre limit, surplus and excess amounts. It links lazily to a CNAE and to a parent
 * ApuracaoCSLLIRPJ. The class only stores values: no method relates valorIRPJRecolher or the bases
 * to the inputs, and every setter keeps what it receives, so whoever fills the fields must keep
 * them consistent. Persistence goes through the annotated getters, and identificador alone drives
 * equals and hashCode.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Apuracao IRPJPresumido.
 */
@Entity
@Table(name = "APURACAO_IRPJPRESUMIDO")
@QueryClassFinder(name = "Apuracao IRPJPresumido")
@DinamycReportClass(name = "Apuracao IRPJPresumido")
public class ApuracaoIRPJPresumido implements Serializable {

	/**
	 * Fixed serial version, so serialized copies survive recompiles while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Every amount and percentage field starts at 0.0, so a fresh instance can be summed without
	 * null checks. A setter or a NULL column can still put null back.
	 */
	private Double valorBruto = 0.0;
	private Double valorDevolucao = 0.0;
	private Double valorRetencoes = 0.0;
	/**
	 * Percentages use the same 15,2 column format, so 32.0 or 8.0 fit, but a value with a third
	 * decimal such as 1.125 cannot be kept exactly.
	 */
	private Double percPresuncaoIRPJ = 0.0;
	private Double valorTotal = 0.0;
	private Double aliquotaIRPJ = 0.0;
	private Double valorSaldoCredorAnterior = 0.0;
	private Double baseCalculoIRPJ = 0.0;
	private Double valorAdicional = 0.0;
	private Double valorIRPJ = 0.0;
	private Double valorIRPJRecolher = 0.0;
	/**
	 * Lazy association to CNAE, so the getter may return a proxy that needs an open session to be
	 * read.
	 */
	private CNAE cnae;
	private Double valorSobraTrim = 0.0;
	private Double valorLimiteTrimestre = 0.0;
	private Double valorSobraTrimAnt = 0.0;
	private Double valorLimiteAjustado = 0.0;
	private Double valorExcessoTrimestre = 0.0;
	private Double percPresuncaoMajoradoIRPJ = 0.0;
	private Double baseCalculoExcedente = 0.0;
	private ApuracaoCSLLIRPJ apuracaoCSLLIRPJ;
	private Double valorSaldoCredor = 0.0;
	private Double baseCalculoTotal = 0.0;

	/**
	 * Id from sequence GEN_APURACAO_IRPJPRESUMIDO, assigned on persist and null before it.
	 * toString, equals and hashCode all depend on that null.
	 */
	@Id
	@Column(name = "ID_APURACAO_IRPJPRESUMIDO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_IRPJPRESUMIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Provider-managed version timestamp: each update checks it and moves it forward, so an update
	 * from a stale copy fails.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Precision 15 with scale 2 allows at most 13 digits before the decimal point, so the largest
	 * storable amount is 9999999999999.99.
	 */
	@Column(name = "VALOR_BRUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bruto")
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	@Column(name = "VALOR_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Devolucao")
	public Double getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(Double valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	@Column(name = "VALOR_RETENCOES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Retencoes")
	public Double getValorRetencoes() {
		return valorRetencoes;
	}

	public void setValorRetencoes(Double valorRetencoes) {
		this.valorRetencoes = valorRetencoes;
	}

	@Column(name = "PERC_PRESUNCAO_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao IRPJ")
	public Double getPercPresuncaoIRPJ() {
		return percPresuncaoIRPJ;
	}

	public void setPercPresuncaoIRPJ(Double percPresuncaoIRPJ) {
		this.percPresuncaoIRPJ = percPresuncaoIRPJ;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Stored with two decimals like the amounts, so a rate given as 0.075 loses its last digit
	 * while 15.0 fits.
	 */
	@Column(name = "ALIQUOTA_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota IRPJ")
	public Double getAliquotaIRPJ() {
		return aliquotaIRPJ;
	}

	public void setAliquotaIRPJ(Double aliquotaIRPJ) {
		this.aliquotaIRPJ = aliquotaIRPJ;
	}

	@Column(name = "VALOR_SALDO_CREDOR_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credor Anterior")
	public Double getValorSaldoCredorAnterior() {
		return valorSaldoCredorAnterior;
	}

	public void setValorSaldoCredorAnterior(Double valorSaldoCredorAnterior) {
		this.valorSaldoCredorAnterior = valorSaldoCredorAnterior;
	}

	@Column(name = "BASE_CALCULO_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Calculo IRPJ")
	public Double getBaseCalculoIRPJ() {
		return baseCalculoIRPJ;
	}

	public void setBaseCalculoIRPJ(Double baseCalculoIRPJ) {
		this.baseCalculoIRPJ = baseCalculoIRPJ;
	}

	@Column(name = "VALOR_ADICIONAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Adicional")
	public Double getValorAdicional() {
		return valorAdicional;
	}

	public void setValorAdicional(Double valorAdicional) {
		this.valorAdicional = valorAdicional;
	}

	@Column(name = "VALOR_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IRPJ")
	public Double getValorIRPJ() {
		return valorIRPJ;
	}

	public void setValorIRPJ(Double valorIRPJ) {
		this.valorIRPJ = valorIRPJ;
	}

	@Column(name = "VALOR_IRPJRECOLHER", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IRPJRecolher")
	public Double getValorIRPJRecolher() {
		return valorIRPJRecolher;
	}

	public void setValorIRPJRecolher(Double valorIRPJRecolher) {
		this.valorIRPJRecolher = valorIRPJRecolher;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CNAE.class)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_APURACAO_IRPJPRESUMIDO_CNAE")
	@DinamycReportMethods(name = "Cnae")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	@Column(name = "VALOR_SOBRA_TRIM", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Sobra Trim")
	public Double getValorSobraTrim() {
		return valorSobraTrim;
	}

	public void setValorSobraTrim(Double valorSobraTrim) {
		this.valorSobraTrim = valorSobraTrim;
	}

	@Column(name = "VALOR_LIMITE_TRIMESTRE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Limite Trimestre")
	public Double getValorLimiteTrimestre() {
		return valorLimiteTrimestre;
	}

	public void setValorLimiteTrimestre(Double valorLimiteTrimestre) {
		this.valorLimiteTrimestre = valorLimiteTrimestre;
	}

	/**
	 * valorSobraTrim and valorSobraTrimAnt are separate columns, and nothing in this class copies
	 * one into the other. Carrying a value from one row to the next is up to the code that fills
	 * them.
	 */
	@Column(name = "VALOR_SOBRA_TRIM_ANT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Sobra Trim Ant")
	public Double getValorSobraTrimAnt() {
		return valorSobraTrimAnt;
	}

	public void setValorSobraTrimAnt(Double valorSobraTrimAnt) {
		this.valorSobraTrimAnt = valorSobraTrimAnt;
	}

	@Column(name = "VALOR_LIMITE_AJUSTADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Limite Ajustado")
	public Double getValorLimiteAjustado() {
		return valorLimiteAjustado;
	}

	public void setValorLimiteAjustado(Double valorLimiteAjustado) {
		this.valorLimiteAjustado = valorLimiteAjustado;
	}

	@Column(name = "VALOR_EXCESSO_TRIMESTRE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Excesso Trimestre")
	public Double getValorExcessoTrimestre() {
		return valorExcessoTrimestre;
	}

	public void setValorExcessoTrimestre(Double valorExcessoTrimestre) {
		this.valorExcessoTrimestre = valorExcessoTrimestre;
	}

	/**
	 * Stored independently of percPresuncaoIRPJ; nothing links the two beyond both starting at
	 * 0.0.
	 */
	@Column(name = "PERC_PRESUNCAO_MAJORADO_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao Majorado IRPJ")
	public Double getPercPresuncaoMajoradoIRPJ() {
		return percPresuncaoMajoradoIRPJ;
	}

	public void setPercPresuncaoMajoradoIRPJ(Double percPresuncaoMajoradoIRPJ) {
		this.percPresuncaoMajoradoIRPJ = percPresuncaoMajoradoIRPJ;
	}

	@Column(name = "BASE_CALCULO_EXCEDENTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Calculo Excedente")
	public Double getBaseCalculoExcedente() {
		return baseCalculoExcedente;
	}

	public void setBaseCalculoExcedente(Double baseCalculoExcedente) {
		this.baseCalculoExcedente = baseCalculoExcedente;
	}

	/**
	 * Owning side of the link to ApuracaoCSLLIRPJ through ID_APURACAO_CSLL_IRPJ. Because it is
	 * lazy, many rows can reference one parent without loading it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCSLLIRPJ.class)
	@JoinColumn(name = "ID_APURACAO_CSLL_IRPJ")
	@ForeignKey(name = "FK_APUR_IRPJP_APURAC_CSLL_IRPJ")
	@DinamycReportMethods(name = "Apuracao CSLLIRPJ")
	public ApuracaoCSLLIRPJ getApuracaoCSLLIRPJ() {
		return apuracaoCSLLIRPJ;
	}

	public void setApuracaoCSLLIRPJ(ApuracaoCSLLIRPJ apuracaoCSLLIRPJ) {
		this.apuracaoCSLLIRPJ = apuracaoCSLLIRPJ;
	}

	@Column(name = "VALOR_SALDO_CREDOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credor")
	public Double getValorSaldoCredor() {
		return valorSaldoCredor;
	}

	public void setValorSaldoCredor(Double valorSaldoCredor) {
		this.valorSaldoCredor = valorSaldoCredor;
	}

	@Column(name = "BASE_CALCULO_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Calculo Total")
	public Double getBaseCalculoTotal() {
		return baseCalculoTotal;
	}

	public void setBaseCalculoTotal(Double baseCalculoTotal) {
		this.baseCalculoTotal = baseCalculoTotal;
	}

	@Override
	public String toString() {
		// Unsaved instances fall back to Object's form, and id 12 prints as Apuracao
		// IRPJPresumido: 12.
		return identificador == null ? super.toString() : "Apuracao IRPJPresumido: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoIRPJPresumido)) {
			return false;
		}
		ApuracaoIRPJPresumido castOther = (ApuracaoIRPJPresumido) other;
		// Compares through getters so that a lazy proxy, a subclass that passes instanceof, still
		// yields its id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Example: the row with id 12, loaded in two sessions, gives two objects that compare
		// equal here.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 629 for every
		// unsaved instance. The hash moves once the id is set, so an instance added to a HashSet
		// before saving is not found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
