/*
 * JPA/Hibernate entity for the CONTROLE_CAIXA_FISCAL table. Each row records one open-to-close
 * session of a CaixaFiscal by a Usuario: the opening and closing timestamps, a status and a
 * realizado flag, and paired money totals per payment form. Each total has a plain field and an
 * Inf counterpart, labelled "Informado" in reports. The row also links the session's Titulo rows
 * and up to two MovimentoBancario rows and a TransferenciaContaValor, which are saved and deleted
 * together with it. The class computes none of its totals, and every setter stores exactly what
 * the caller passes. The QueryFieldsFinder and DinamycReportMethods annotations only attach the
 * search and report labels shown.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTROLE_CAIXA_FISCAL")
@DinamycReportClass(name = "Controle Caixa Fiscal")
public class ControleCaixaFiscal implements Serializable {

	/**
	 * Null on a new instance until the sequence assigns it at persist time, and equals and
	 * hashCode depend on it.
	 */
	private Long identificador;
	private CaixaFiscal caixaFiscal;
	private Usuario usuario;
	/**
	 * Starts at 0 so a new session persists a defined status without an explicit setStatus call.
	 */
	private Short status = 0;
	private Date dataAbertura;
	private Date dataFechamento;
	private Long idControleCaixaCupom;
	/**
	 * Starts as an empty list, so getTitulos returns a non-null list on a new instance unless
	 * setTitulos(null) is called.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	/**
	 * Managed by Hibernate as the optimistic-lock version (see getDataAtualizacao), so application
	 * code should not assign it.
	 */
	private Timestamp dataAtualizacao;
	private MovimentoBancario movimentoBancario;
	private MovimentoBancario movimentoBancarioDiferenca;
	/**
	 * Every money field starts at 0.0, so a freshly built entity already satisfies the nullable =
	 * false columns such as valor_cartao_debito and valor_suprimento. Setting one of those to null
	 * makes the insert or update fail.
	 */
	private Double valorDinheiro = 0.0;
	private Double valorCartaoCredito = 0.0;
	private Double valorCartaoDebito = 0.0;
	private Double valorCheque = 0.0;
	private Double valorCrediario = 0.0;
	private Double valorTroco = 0.0;
	private Double valorSangria = 0.0;
	private Double valorSuprimento = 0.0;
	private Double valorTEFDebito = 0.0;
	private Double valorTEFCredito = 0.0;
	private Double valorDinheiroInf = 0.0;
	private Double valorCartaoCreditoInf = 0.0;
	private Double valorCartaoDebitoInf = 0.0;
	private Double valorChequeInf = 0.0;
	private Double valorCrediarioInf = 0.0;
	private Double valorTEFDebitoInf = 0.0;
	private Double valorTEFCreditoInf = 0.0;
	private Double valorTotalSistema = 0.0;
	private Double valorTotalInformado = 0.0;
	private Double valorRemanescenteCaixa = 0.0;
	/**
	 * Stored as a Short column like status, not a boolean, and it defaults to 0.
	 */
	private Short realizado = 0;
	private Double valorTotalDinheiroSistema = 0.0;
	private Double valorTotalDinheiroInf = 0.0;
	private Double valorDiferencaDinheiro = 0.0;
	private TransferenciaContaValor transferenciaContaValor;

	/**
	 * JPA needs a public or protected no-argument constructor to instantiate loaded rows.
	 */
	public ControleCaixaFiscal() {
	}

	/**
	 * The generator named "sequence" reads GEN_controle_caixa_fiscal, so ids come from that
	 * database sequence rather than from the caller.
	 */
	@Id
	@Column(name = "ID_controle_caixa_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_controle_caixa_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * JPA fetches a ManyToOne eagerly by default, so loading a session also loads its CaixaFiscal.
	 */
	@ManyToOne
	@JoinColumn(name = "id_caixa_fiscal")
	@DinamycReportMethods(name = "Caixa Fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "caixaFiscal.descricao", name = "Caixa Fiscal") })
	@ForeignKey(name = "FK_controle_caix_fis_cai_fis")
	public CaixaFiscal getCaixaFiscal() {
		return caixaFiscal;
	}

	public void setCaixaFiscal(CaixaFiscal caixaFiscal) {
		this.caixaFiscal = caixaFiscal;
	}

	/**
	 * Two search labels are declared here: one filters on the user's identificador and one on
	 * usuario.pessoa.nome, which is a path through Usuario into its pessoa.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.identificador", name = "Id. Usuário"),
			@QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuário") })
	@ForeignKey(name = "FK_controle_caix_fis_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "status")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * TemporalType.TIMESTAMP keeps both date and time of day, so two openings on the same day stay
	 * distinguishable.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_ABERTURA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAbertura", name = "Data Abertura") })
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_FECHAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento", name = "Data Fechamento") })
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@Override
	public String toString() {
		// The text shown for a session is only its opening timestamp as formatted by
		// DateUtil.dateToStr. Two sessions opened at the same moment therefore print alike.
		return DateUtil.dateToStr(getDataAbertura());
	}

	@Override
	public boolean equals(Object other) {
		// A null argument also lands here, because instanceof is false for null.
		if (!(other instanceof ControleCaixaFiscal)) {
			return false;
		}
		// Ids are compared only when both sides have one. For example, a saved instance with id 5
		// equals a separately loaded copy with id 5. If either id is still null, the code falls
		// back to Object identity, so two unsaved instances with identical values are unequal.
		if (getIdentificador() != null && ((ControleCaixaFiscal) other).getIdentificador() != null) {
			ControleCaixaFiscal castOther = (ControleCaixaFiscal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, so its value changes when the id is assigned on persist. An
		// unsaved instance kept in a HashSet or as a HashMap key must be re-inserted after saving,
		// or lookups will miss it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Kept as a bare Long column with no mapped relation. Loading the session does not load
	 * anything by this id, and nothing checks it against another table.
	 */
	@Column(name = "ID_CONTROLE_CAIXA_CUPOM")
	public Long getIdControleCaixaCupom() {
		return idControleCaixaCupom;
	}

	public void setIdControleCaixaCupom(Long idControleCaixaCupom) {
		this.idControleCaixaCupom = idControleCaixaCupom;
	}

	/**
	 * mappedBy means the link is stored on the Titulo side through its controleCaixaFiscal
	 * property. Adding a Titulo to this list without setting that property on the Titulo does not
	 * persist the link. With DELETE_ORPHAN, removing a Titulo from the list deletes its row on
	 * flush. On a managed instance the list should be mutated in place rather than replaced
	 * through setTitulos, because Hibernate tracks the original collection for orphan removal.
	 */
	@OneToMany(mappedBy = "controleCaixaFiscal", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	/**
	 * Hibernate writes a new timestamp on each update and includes the old one in the UPDATE
	 * condition. Saving a copy loaded before someone else's change therefore fails with an
	 * optimistic-lock error instead of silently overwriting it.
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
	 * The foreign key id_movimento_bancario lives in this table. With ALL plus DELETE and
	 * DELETE_ORPHAN, saving the session also saves this MovimentoBancario. Deleting the session,
	 * or replacing this reference and flushing, deletes the old movement row.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "id_movimento_bancario")
	@DinamycReportMethods(name = "Movimento Bancario Vendas a Vista")
	@ForeignKey(name = "FK_controle_caix_fis_m_banc")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	/**
	 * Each money value is held as a Double, so sums built from these fields carry binary
	 * floating-point rounding, not exact cents.
	 */
	@Column(name = "valor_dinheiro", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Dinheiro")
	public Double getValorDinheiro() {
		return valorDinheiro;
	}

	public void setValorDinheiro(Double valorDinheiro) {
		this.valorDinheiro = valorDinheiro;
	}

	@Column(name = "valor_cartao_credito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cartao Credito")
	public Double getValorCartaoCredito() {
		return valorCartaoCredito;
	}

	public void setValorCartaoCredito(Double valorCartaoCredito) {
		this.valorCartaoCredito = valorCartaoCredito;
	}

	/**
	 * Unlike valor_dinheiro and valor_cartao_credito above, this column is declared not null, so
	 * the 0.0 default matters here.
	 */
	@Column(name = "valor_cartao_debito", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Cartao Debito")
	public Double getValorCartaoDebito() {
		return valorCartaoDebito;
	}

	public void setValorCartaoDebito(Double valorCartaoDebito) {
		this.valorCartaoDebito = valorCartaoDebito;
	}

	@Column(name = "valor_cheque", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cheque")
	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	@Column(name = "valor_crediario", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Crediario")
	public Double getValorCrediario() {
		return valorCrediario;
	}

	public void setValorCrediario(Double valorCrediario) {
		this.valorCrediario = valorCrediario;
	}

	@Column(name = "valor_troco", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}

	@Column(name = "valor_sangria", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Sangria")
	public Double getValorSangria() {
		return valorSangria;
	}

	public void setValorSangria(Double valorSangria) {
		this.valorSangria = valorSangria;
	}

	@Column(name = "valor_suprimento", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Suprimento")
	public Double getValorSuprimento() {
		return valorSuprimento;
	}

	public void setValorSuprimento(Double valorSuprimento) {
		this.valorSuprimento = valorSuprimento;
	}

	@Column(name = "valor_tef_debito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor TEF Debito")
	public Double getValorTEFDebito() {
		return valorTEFDebito;
	}

	public void setValorTEFDebito(Double valorTEFDebito) {
		this.valorTEFDebito = valorTEFDebito;
	}

	@Column(name = "valor_tef_credito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor TEF Credito")
	public Double getValorTEFCredito() {
		return valorTEFCredito;
	}

	public void setValorTEFCredito(Double valorTEFCredito) {
		this.valorTEFCredito = valorTEFCredito;
	}

	@Column(name = "valor_dinheiro_inf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Dinheiro Informado")
	public Double getValorDinheiroInf() {
		return valorDinheiroInf;
	}

	public void setValorDinheiroInf(Double valorDinheiroInf) {
		this.valorDinheiroInf = valorDinheiroInf;
	}

	@Column(name = "valor_cartao_credito_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cartao Credito Informado")
	public Double getValorCartaoCreditoInf() {
		return valorCartaoCreditoInf;
	}

	public void setValorCartaoCreditoInf(Double valorCartaoCreditoInf) {
		this.valorCartaoCreditoInf = valorCartaoCreditoInf;
	}

	@Column(name = "valor_cartao_debito_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cartao Debito Informado")
	public Double getValorCartaoDebitoInf() {
		return valorCartaoDebitoInf;
	}

	public void setValorCartaoDebitoInf(Double valorCartaoDebitoInf) {
		this.valorCartaoDebitoInf = valorCartaoDebitoInf;
	}

	@Column(name = "valor_cheque_inf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Cheque Informado")
	public Double getValorChequeInf() {
		return valorChequeInf;
	}

	public void setValorChequeInf(Double valorChequeInf) {
		this.valorChequeInf = valorChequeInf;
	}

	@Column(name = "valor_crediario_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Crediario Informado")
	public Double getValorCrediarioInf() {
		return valorCrediarioInf;
	}

	public void setValorCrediarioInf(Double valorCrediarioInf) {
		this.valorCrediarioInf = valorCrediarioInf;
	}

	@Column(name = "valor_tef_debito_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor TEF Debito Informado")
	public Double getValorTEFDebitoInf() {
		return valorTEFDebitoInf;
	}

	public void setValorTEFDebitoInf(Double valorTEFDebitoInf) {
		this.valorTEFDebitoInf = valorTEFDebitoInf;
	}

	@Column(name = "valor_tef_credito_inf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Tef Credito Informado")
	public Double getValorTEFCreditoInf() {
		return valorTEFCreditoInf;
	}

	public void setValorTEFCreditoInf(Double valorTEFCreditoInf) {
		this.valorTEFCreditoInf = valorTEFCreditoInf;
	}

	/**
	 * Stored as given. No code here adds the per-payment fields into this total, so callers must
	 * keep it consistent with them.
	 */
	@Column(name = "valor_total_sistema", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Sistema")
	public Double getValorTotalSistema() {
		return valorTotalSistema;
	}

	public void setValorTotalSistema(Double valorTotalSistema) {
		this.valorTotalSistema = valorTotalSistema;
	}

	/**
	 * Set independently of the Inf fields, in the same way as valorTotalSistema.
	 */
	@Column(name = "valor_total_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Informado")
	public Double getValorTotalInformado() {
		return valorTotalInformado;
	}

	public void setValorTotalInformado(Double valorTotalInformado) {
		this.valorTotalInformado = valorTotalInformado;
	}

	/**
	 * Uses its own join column, so this MovimentoBancario is separate from the one in
	 * getMovimentoBancario. It has the same cascade: it is saved and deleted with the session and
	 * removed on flush when replaced.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO_DIF_CAIXA")
	@DinamycReportMethods(name = "Movimento Bancario Diferenca Caixa")
	@ForeignKey(name = "FK_controle_caix_fis_m_b_dif")
	public MovimentoBancario getMovimentoBancarioDiferenca() {
		return movimentoBancarioDiferenca;
	}

	public void setMovimentoBancarioDiferenca(MovimentoBancario movimentoBancarioDiferenca) {
		this.movimentoBancarioDiferenca = movimentoBancarioDiferenca;
	}

	/**
	 * Not null in the schema, so a value of 0.0 is the minimum a caller can leave here.
	 */
	@Column(name = "valor_reman_caixa", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Remanescente Caixa")
	public Double getValorRemanescenteCaixa() {
		return valorRemanescenteCaixa;
	}

	public void setValorRemanescenteCaixa(Double valorRemanescenteCaixa) {
		this.valorRemanescenteCaixa = valorRemanescenteCaixa;
	}

	@Column(name = "realizado")
	@DinamycReportMethods(name = "Realizado")
	public Short getRealizado() {
		return realizado;
	}

	public void setRealizado(Short realizado) {
		this.realizado = realizado;
	}

	/**
	 * The property name differs from its column valor_total_dinheiro_caixa. Queries written
	 * against the entity use valorTotalDinheiroSistema, while native SQL uses the column name.
	 */
	@Column(name = "valor_total_dinheiro_caixa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Dinheiro Caixa")
	public Double getValorTotalDinheiroSistema() {
		return valorTotalDinheiroSistema;
	}

	public void setValorTotalDinheiroSistema(Double valorTotalDinheiroSistema) {
		this.valorTotalDinheiroSistema = valorTotalDinheiroSistema;
	}

	@Column(name = "valor_total_dinheiro_inf", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Dinheiro Informado")
	public Double getValorTotalDinheiroInf() {
		return valorTotalDinheiroInf;
	}

	public void setValorTotalDinheiroInf(Double valorTotalDinheiroInf) {
		this.valorTotalDinheiroInf = valorTotalDinheiroInf;
	}

	/**
	 * Stored independently of valorTotalDinheiroSistema and valorTotalDinheiroInf. Nothing here
	 * derives it from them, and its column is not null.
	 */
	@Column(name = "valor_diferenca_dinheiro", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Diferenca Dinheiro")	
	public Double getValorDiferencaDinheiro() {
		return valorDiferencaDinheiro;
	}

	public void setValorDiferencaDinheiro(Double valorDiferencaDinheiro) {
		this.valorDiferencaDinheiro = valorDiferencaDinheiro;
	}
	
	
	/**
	 * This is the third owned one-to-one reference, with the same cascade as the two
	 * MovimentoBancario links. Deleting the session deletes this TransferenciaContaValor as well.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "id_transferencia_conta_valor")
	@DinamycReportMethods(name = "Transferencia Conta Valor")
	@ForeignKey(name = "FK_controle_caix_fis_tr_c_vlr")
	public TransferenciaContaValor getTransferenciaContaValor() {
		return transferenciaContaValor;
	}

	public void setTransferenciaContaValor(TransferenciaContaValor transferenciaContaValor) {
		this.transferenciaContaValor = transferenciaContaValor;
	}
	
}
