/*
 * Persists one ApuracaoCSLLReal row in its own table. It repeats the leading amount, percentage,
 * rate, base and CSLL columns of ApuracaoCSLLPresumido and adds valorDespesaIndedutivel,
 * valorReducao, valorOutrosCreditos, valorOutrosDebitos, valorCsllRetido, valorOutrasCompensacoes,
 * valorSaldoCredor and valorCSLLRecolher. It links lazily to a CNAE and to an ApuracaoCSLLIRPJ.
 * That parent maps no list of these rows, so its cascade never reaches them, and callers save and
 * delete them on their own. Every value is set by callers; none is derived here.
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
 * Apuracao CSLLReal.
 */
@Entity
@Table(name = "APURACAO_CSLLREAL")
@QueryClassFinder(name = "Apuracao CSLLReal")
@DinamycReportClass(name = "Apuracao CSLLReal")
public class ApuracaoCSLLReal implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The 0.0 defaults only cover new instances. Loading goes through the setters, so a NULL
	 * column arrives as null and must be handled before unboxing.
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
	private Double valorDespesaIndedutivel = 0.0;
	private Double valorReducao = 0.0;
	private Double valorOutrosCreditos = 0.0;
	private Double valorOutrosDebitos = 0.0;
	private Double valorCsllRetido = 0.0;
	private Double valorOutrasCompensacoes = 0.0;
	private ApuracaoCSLLIRPJ apuracaoCSLLIRPJ;
	private Double valorSaldoCredor = 0.0;
	private Double valorCSLLRecolher = 0.0;

	/**
	 * Stays null until the first save, which takes the value from sequence GEN_APURACAO_CSLLREAL.
	 * Equality and hashing depend on it.
	 */
	@Id
	@Column(name = "ID_APURACAO_CSLLREAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_CSLLREAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version maintained by Hibernate. An update from a copy holding an older
	 * timestamp is rejected instead of overwriting a concurrent change.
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
	 * Annotations on the getters give property access, so these accessors run on every load and
	 * flush. A setter must work before the rest of the object is filled in.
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
	 * only an already initialized reference can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CNAE.class)
	@JoinColumn(name = "ID_CNAE")
	@ForeignKey(name = "FK_APURACAO_CSLLREAL_CNAE")
	@DinamycReportMethods(name = "Cnae")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	@Column(name = "VALOR_DESPESA_INDEDUTIVEL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Despesa Indedutivel")
	public Double getValorDespesaIndedutivel() {
		return valorDespesaIndedutivel;
	}

	public void setValorDespesaIndedutivel(Double valorDespesaIndedutivel) {
		this.valorDespesaIndedutivel = valorDespesaIndedutivel;
	}

	@Column(name = "VALOR_REDUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Reducao")
	public Double getValorReducao() {
		return valorReducao;
	}

	public void setValorReducao(Double valorReducao) {
		this.valorReducao = valorReducao;
	}

	@Column(name = "VALOR_OUTROS_CREDITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Outros Creditos")
	public Double getValorOutrosCreditos() {
		return valorOutrosCreditos;
	}

	public void setValorOutrosCreditos(Double valorOutrosCreditos) {
		this.valorOutrosCreditos = valorOutrosCreditos;
	}

	@Column(name = "VALOR_OUTROS_DEBITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Outros Debitos")
	public Double getValorOutrosDebitos() {
		return valorOutrosDebitos;
	}

	public void setValorOutrosDebitos(Double valorOutrosDebitos) {
		this.valorOutrosDebitos = valorOutrosDebitos;
	}

	@Column(name = "VALOR_CSLL_RETIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Csll Retido")
	public Double getValorCsllRetido() {
		return valorCsllRetido;
	}

	public void setValorCsllRetido(Double valorCsllRetido) {
		this.valorCsllRetido = valorCsllRetido;
	}

	@Column(name = "VALOR_OUTRAS_COMPENSACOES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Outras Compensacoes")
	public Double getValorOutrasCompensacoes() {
		return valorOutrasCompensacoes;
	}

	public void setValorOutrasCompensacoes(Double valorOutrasCompensacoes) {
		this.valorOutrasCompensacoes = valorOutrasCompensacoes;
	}

	/**
	 * One-way link. ApuracaoCSLLIRPJ maps no collection onto ID_APURACAO_CSLL_IRPJ, so these rows
	 * are neither loaded nor cascaded from the parent. Deleting a parent that such rows still
	 * reference runs into the foreign key FK_APUR_CSLLRE_APURAC_CSLL_IRPJ declared here.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCSLLIRPJ.class)
	@JoinColumn(name = "ID_APURACAO_CSLL_IRPJ")
	@ForeignKey(name = "FK_APUR_CSLLRE_APURAC_CSLL_IRPJ")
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

	/**
	 * Stored as the caller sets it. It is not recomputed when the values it comes from change, so
	 * callers must update it together with them.
	 */
	@Column(name = "VALOR_CSLL_RECOLHER", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor CSLLRecolher")
	public Double getValorCSLLRecolher() {
		return valorCSLLRecolher;
	}

	public void setValorCSLLRecolher(Double valorCSLLRecolher) {
		this.valorCSLLRecolher = valorCSLLRecolher;
	}

	@Override
	public String toString() {
		// Reads the identifier field only, so printing never triggers a lazy load. Before the
		// first save it falls back to Object.toString.
		return identificador == null ? super.toString() : "Apuracao CSLLReal: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCSLLReal)) {
			return false;
		}
		ApuracaoCSLLReal castOther = (ApuracaoCSLLReal) other;
		// A null other already failed instanceof. Ids are read through getters because other may
		// be a lazy proxy that passes instanceof but leaves its own fields unset.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier and so changes at the first save. Unsaved instances held
		// in a hash set, or used as map keys, are lost there once saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
