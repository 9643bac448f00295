/*
 * Persists one ApuracaoCSLLPresumido row, made of Double amount, percentage, rate, base, limit and
 * balance fields plus lazy links to a CNAE and to the owning ApuracaoCSLLIRPJ. No method here
 * derives one value from another: every figure is computed and set by callers, so keeping the
 * figures consistent with each other is their job. The row joins its parent's
 * apuracaoCSLLPresumido list through apuracaoCSLLIRPJ, and the parent's cascade saves and deletes
 * it along with that list. Equality and hashing follow the generated identifier.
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
 * Apuracao CSLLPresumido.
 */
@Entity
@Table(name = "APURACAO_CSLLPRESUMIDO")
@QueryClassFinder(name = "Apuracao CSLLPresumido")
@DinamycReportClass(name = "Apuracao CSLLPresumido")
public class ApuracaoCSLLPresumido implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Every Double starts at 0.0, so a new instance can be summed without unboxing a null.
	 * Hibernate writes through the setters on load, though, so a NULL column still replaces that
	 * default with null. Code reading loaded rows must handle null.
	 */
	private Double valorBruto = 0.0;
	private Double valorDevolucao = 0.0;
	private Double valorRetencoes = 0.0;
	private Double percPresuncaoCSLL = 0.0;
	private Double valorTotal = 0.0;
	private Double aliquotaCSLL = 0.0;
	private Double valorSaldoCredorAnterior = 0.0;
	private Double baseCalculoCSLL = 0.0;
	private Double valorCSLL = 0.0;
	private CNAE cnae;
	private Double valorSobraTrim = 0.0;
	private Double valorLimiteTrimestre = 0.0;
	private Double valorSobraTrimAnt = 0.0;
	private Double valorLimiteAjustado = 0.0;
	private Double valorExcessoTrimestre = 0.0;
	private Double percPresuncaoMajoradoCSLL = 0.0;
	private Double baseCalculoExcedente = 0.0;
	private ApuracaoCSLLIRPJ apuracaoCSLLIRPJ;
	private Double valorSaldoCredor = 0.0;
	private Double baseCalculoTotal = 0.0;

	/**
	 * Stays null until the first save, which takes the value from sequence
	 * GEN_APURACAO_CSLLPRESUMIDO. Both equals and hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_APURACAO_CSLLPRESUMIDO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_CSLLPRESUMIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate manages this timestamp as the optimistic-lock version. An update from a copy that
	 * holds an older value is rejected rather than overwriting a concurrent change.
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
	 * Because the mapping annotations sit on getters, Hibernate calls these accessors on every
	 * load and flush. A setter must not assume the rest of the object is already populated.
	 */
	@Column(name = "VALOR_BRUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bruto")
	public Double getValorBruto() {
		return valorBruto;
	}

	/**
	 * Setters store exactly what they receive, null and negative values included; no check or
	 * rounding happens here.
	 */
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

	@Column(name = "PERC_PRESUNCAO_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao CSLL")
	public Double getPercPresuncaoCSLL() {
		return percPresuncaoCSLL;
	}

	public void setPercPresuncaoCSLL(Double percPresuncaoCSLL) {
		this.percPresuncaoCSLL = percPresuncaoCSLL;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "ALIQUOTA_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota CSLL")
	public Double getAliquotaCSLL() {
		return aliquotaCSLL;
	}

	public void setAliquotaCSLL(Double aliquotaCSLL) {
		this.aliquotaCSLL = aliquotaCSLL;
	}

	@Column(name = "VALOR_SALDO_CREDOR_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credor Anterior")
	public Double getValorSaldoCredorAnterior() {
		return valorSaldoCredorAnterior;
	}

	public void setValorSaldoCredorAnterior(Double valorSaldoCredorAnterior) {
		this.valorSaldoCredorAnterior = valorSaldoCredorAnterior;
	}

	@Column(name = "BASE_CALCULO_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Calculo CSLL")
	public Double getBaseCalculoCSLL() {
		return baseCalculoCSLL;
	}

	public void setBaseCalculoCSLL(Double baseCalculoCSLL) {
		this.baseCalculoCSLL = baseCalculoCSLL;
	}

	@Column(name = "VALOR_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor CSLL")
	public Double getValorCSLL() {
		return valorCSLL;
	}

	public void setValorCSLL(Double valorCSLL) {
		this.valorCSLL = valorCSLL;
	}

	/**
	 * Lazy: the CNAE is fetched on first access, which needs an open session. Outside a session,
	 * only a reference that is already initialized can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CNAE.class)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_APURACAO_CSLLPRESUMIDO_CNAE")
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

	@Column(name = "PERC_PRESUNCAO_MAJORADO_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao Majorado CSLL")
	public Double getPercPresuncaoMajoradoCSLL() {
		return percPresuncaoMajoradoCSLL;
	}

	public void setPercPresuncaoMajoradoCSLL(Double percPresuncaoMajoradoCSLL) {
		this.percPresuncaoMajoradoCSLL = percPresuncaoMajoradoCSLL;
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
	 * This is the owning side of the parent link, and column ID_APURACAO_CSLL_IRPJ is what ties
	 * the row to its parent. If the row is added to the parent's list without this being set, the
	 * cascade saves it with that column null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCSLLIRPJ.class)
	@JoinColumn(name = "ID_APURACAO_CSLL_IRPJ")
	@ForeignKey(name = "FK_APUR_CSLLP_APURAC_CSLL_IRPJ")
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
		// Uses the identifier field rather than any lazy association, so printing never triggers a
		// database load. Before the first save it falls back to Object.toString.
		return identificador == null ? super.toString() : "Apuracao CSLLPresumido: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCSLLPresumido)) {
			return false;
		}
		ApuracaoCSLLPresumido castOther = (ApuracaoCSLLPresumido) other;
		// A null other fails the instanceof test above, so equals(null) is false. When either id
		// is null, super.equals compares object identity. Ids are read through getters because
		// other may be a lazy proxy whose own fields are unset.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances share one hash, and an instance's hash changes once it is saved.
		// Keep unsaved instances out of hash-based collections until they have an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
