/*
 * Maps one row of secf_parte_b_lalur_lacs as a JPA entity with property access. It holds
 * descriptive account and entry texts, two dates, a tax code with an opening balance and its
 * indicator, and a lazy link to the SpedEcf it belongs to. It overrides neither equals nor
 * hashCode, so two instances compare equal only when they are the same object, even if they carry
 * the same identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "secf_parte_b_lalur_lacs")
@QueryClassFinder(name = "Secf Conta Parte B Lalur Lacs")
@DinamycReportClass(name = "Secf Conta Parte B Lalur Lacs")
public class SecfParteBLalurLacs implements Serializable {

	private  Long identificador;
	private  String codigoConta;
	private  String descricaoConta;
	private  Date dataFinalApuracao;
	private  String codigoLancamentoOrigem;
	private  String descricaoLancamentoOrigem;
	private  Date dataLimite;
	private  Short codigoTributo;
	/**
	 * Starts at 0.0 because valor_saldo_inicial is declared not null; a null set here would fail
	 * when the row is flushed.
	 */
	private  Double valorSaldoInicial = 0.0;
	private  Short indicadorSaldoInicial;
	private  String cnpjSituacaoEspecial;
	private  SpedEcf spedEcf;

	/**
	 * The tax code and the balance indicator start at 0 so that new rows store zero rather than
	 * null in both columns.
	 */
	public SecfParteBLalurLacs() {
		codigoTributo = 0;
		indicadorSaldoInicial = 0;
	}

	/**
	 * identificador stays null until persist draws the next value from
	 * gen_secf_parte_b_lalur_lacs; with property access the provider writes it back through the
	 * setter.
	 */
	@Id
	@Column(name = "id_secf_parte_b_lalur_lacs", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_parte_b_lalur_lacs")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The lengths on this and the other string columns size the columns only when the schema is
	 * generated; no check here keeps Java values within them.
	 */
	@Column(name = "codigo_conta", length = 20)
	@DinamycReportMethods(name = "Codigo Conta")
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(final String codigoConta) {
		this.codigoConta = codigoConta;
	}

	@Column(name = "descricao_conta", length = 200)
	@DinamycReportMethods(name = "Descricao Conta")
	public String getDescricaoConta() {
		return descricaoConta;
	}

	public void setDescricaoConta(final String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

	/**
	 * TemporalType.DATE keeps just the calendar date, so any time of day on the Date is dropped on
	 * write and does not come back on read.
	 */
	@Column(name = "data_final_apur")
	@DinamycReportMethods(name = "Data Final Apuracao")
	@Temporal(TemporalType.DATE)
	public Date getDataFinalApuracao() {
		return dataFinalApuracao;
	}

	public void setDataFinalApuracao(final Date dataFinalApuracao) {
		this.dataFinalApuracao = dataFinalApuracao;
	}

	@Column(name = "codigo_lanc_origem", length = 20)
	@DinamycReportMethods(name = "Codigo Lancamento Origem")
	public String getCodigoLancamentoOrigem() {
		return codigoLancamentoOrigem;
	}

	public void setCodigoLancamentoOrigem(final String codigoLancamentoOrigem) {
		this.codigoLancamentoOrigem = codigoLancamentoOrigem;
	}

	@Column(name = "descricao_lanc_origem", length = 200)
	@DinamycReportMethods(name = "Descricao Lancamento Origem")
	public String getDescricaoLancamentoOrigem() {
		return descricaoLancamentoOrigem;
	}

	public void setDescricaoLancamentoOrigem(final String descricaoLancamentoOrigem) {
		this.descricaoLancamentoOrigem = descricaoLancamentoOrigem;
	}

	@Column(name = "data_limite")
	@DinamycReportMethods(name = "Data Limite")
	@Temporal(TemporalType.DATE)
	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(final Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	@Column(name = "codigo_tributo")
	@DinamycReportMethods(name = "Codigo Tributo")
	public Short getCodigoTributo() {
		return codigoTributo;
	}

	public void setCodigoTributo(final Short codigoTributo) {
		this.codigoTributo = codigoTributo;
	}

	/**
	 * Held as a Double, so amounts carry binary floating-point rounding; for example 0.1 + 0.2
	 * yields 0.30000000000000004.
	 */
	@Column(name = "valor_saldo_inicial", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Saldo Inicial")
	public Double getValorSaldoInicial() {
		return valorSaldoInicial;
	}

	public void setValorSaldoInicial(final Double valorSaldoInicial) {
		this.valorSaldoInicial = valorSaldoInicial;
	}

	@Column(name = "ind_saldo_inicial")
	@DinamycReportMethods(name = "Indicador Saldo Inicial")
	public Short getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}

	public void setIndicadorSaldoInicial(final Short indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}

	@Column(name = "cnpj_sit_especial", length = 14)
	@DinamycReportMethods(name = "CNPJ Situacao Especial")
	public String getCnpjSituacaoEspecial() {
		return cnpjSituacaoEspecial;
	}

	public void setCnpjSituacaoEspecial(final String cnpjSituacaoEspecial) {
		this.cnpjSituacaoEspecial = cnpjSituacaoEspecial;
	}

	/**
	 * Fetched lazily: the SpedEcf is loaded on first access within an open session, and reading it
	 * after the session closes can fail.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped Ecf")
	@ForeignKey(name = "FK_secf_parte_lalur_sped")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(final SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}
}
