/*
 * Persists a write-off of a ChequeTerceiros, recording the user who made it, the Empresa, the
 * dates, the value and an observation, and the ModeloLancBancario and ContaValores that apply. The
 * gerarMovFinanceiro flag sits alongside a linked MovimentoBancario, whose save and delete cascade
 * from this record. Mapping is on the getters, so the provider uses the accessors, and identity
 * rests on the generated identificador alone.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "baixa_cheque_terc")
@DinamycReportClass(name = "Baixa cheque terceiros")
public class BaixaChequeTerceiros implements Serializable{

	/**
	 * Set from the Gen_baixa_cheque_terc sequence on insert; the column is declared non-null.
	 */
	private Long identificador;
	private String observacao;
	private Date dataCadastro;
	private Date dataBaixa;	
	private ChequeTerceiros chequeTerceiros;
	private Usuario usuario;
	private MovimentoBancario movimentoFinanceiro;
	private Empresa empresa;
	private ModeloLancBancario modeloLancBancario;
	private ContaValores contaValor;
	/**
	 * Starts at 1, so a record created without setting it is stored with 1.
	 */
	private Short gerarMovFinanceiro = 1;
	/**
	 * Starts at zero, so an unset value is stored as 0.0 rather than null.
	 */
	private Double valorBaixa = 0.0;
	
	
	@Id
	@Column(name = "id_baixa_cheque_terc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName="Gen_baixa_cheque_terc", name="sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="observacao", length=300)
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * TIMESTAMP keeps the time of day along with the date, for both dataCadastro and dataBaixa.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Each association in this entity is lazy, so its target is loaded on first access and needs
	 * an open session at that point.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cheque_terceiros")
	@DinamycReportMethods(name="Cheque de Terceiros")
	@ForeignKey(name="FK_baixa_ch_terc_ch_terceiros")
	public ChequeTerceiros getChequeTerceiros() {
		return chequeTerceiros;
	}
	public void setChequeTerceiros(ChequeTerceiros chequeTerceiros) {
		this.chequeTerceiros = chequeTerceiros;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name="Usuario")
	@ForeignKey(name="FK_baixa_ch_terc_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The only cascading link in this entity: saving, updating or deleting the write-off does the
	 * same to its MovimentoBancario.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_movimento_financeiro")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Movimento Financeiro")
	@ForeignKey(name="FK_baixa_ch_terc_mov_financeiro")
	public MovimentoBancario getMovimentoFinanceiro() {
		return movimentoFinanceiro;
	}
	public void setMovimentoFinanceiro(MovimentoBancario movimentoFinanceiro) {
		this.movimentoFinanceiro = movimentoFinanceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_baixa_ch_terc_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(value = TemporalType.TIMESTAMP)
	@DinamycReportMethods(name="Data baixa")
	@Column(name = "data_baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}
	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_lanc_bancario")
	@DinamycReportMethods(name="Modelo Lancamento bancario")
	@ForeignKey(name="FK_baixa_ch_terc_mod_lanc_banc")
	public ModeloLancBancario getModeloLancBancario() {
		return modeloLancBancario;
	}
	public void setModeloLancBancario(ModeloLancBancario modeloLancBancario) {
		this.modeloLancBancario = modeloLancBancario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conta_valor")
	@DinamycReportMethods(name="Conta Valor")
	@ForeignKey(name="FK_baixa_ch_terc_conta_valor")
	public ContaValores getContaValor() {
		return contaValor;
	}
	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}
	
	@Column(name="gerar_mov_financeiro")
	@DinamycReportMethods(name="Gerar Movimento Financeiro")
	public Short getGerarMovFinanceiro() {
		return gerarMovFinanceiro;
	}
	public void setGerarMovFinanceiro(Short gerarMovFinanceiro) {
		this.gerarMovFinanceiro = gerarMovFinanceiro;
	}
	
	
	/**
	 * Returns observacao unchanged, so the result is null when no observation was set.
	 */
	public String toString() {
		return getObservacao();
	}
	
	/**
	 * Compares identificador alone through EqualsBuilder; hashCode below uses the same value, so
	 * equal instances hash alike.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof BaixaChequeTerceiros))
			return false;
		BaixaChequeTerceiros castOther = (BaixaChequeTerceiros) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Precision 15 and scale 2 allow up to 15 digits in total, with 2 after the decimal point, for
	 * example 1234.56.
	 */
	@Column(name = "VALOR_BAIXA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Baixa")
	public Double getValorBaixa() {
		return valorBaixa;
	}

	public void setValorBaixa(Double valorBaixa) {
		this.valorBaixa = valorBaixa;
	}

}
