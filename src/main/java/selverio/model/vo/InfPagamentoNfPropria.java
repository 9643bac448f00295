/*
 * Holds one payment line of an own-issued invoice as a JPA entity: the amount, gross value and
 * change, the link to its NotaFiscalPropria, payment conditions, payment method, the NFe payment
 * type, card and TEF data, and the Titulo rows it produced. State flows through the annotated
 * getters and setters, and every association is loaded lazily. The DATA_ATUALIZACAO timestamp is
 * the version column for optimistic locking. Saving, merging or removing an instance carries over
 * to its titles, and identity rests on the generated id alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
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
 * Inf Pagamento Nf Propria.
 */
@Entity
@Table(name = "INF_PAGAMENTO_NF_PROPRIA")
@QueryClassFinder(name = "Inf Pagamento Nf Propria")
@DinamycReportClass(name = "Inf Pagamento Nf Propria")
public class InfPagamentoNfPropria implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private CondicoesPagamento condicoesPagamento;
	/**
	 * Starts as an empty list, so a new instance never returns null from getTitulos; setTitulos
	 * can still replace it with null.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private MeioPagamento meioPagamento;
	/**
	 * Numeric fields start at zero, so a new row stores 0 rather than null unless a setter passes
	 * null.
	 */
	private Double valor = 0.0;
	private String parcelas;
	private Short tipoPagDifal = 0;
	private NotaFiscalPropria notaFiscalPropria;
	private Short tipoPagRetido = 0;
	private Double valorBruto = 0.0;
	private Double valorTroco = 0.0;
	private TipoPagamentoNFe tipoPagamentoNFe;
	private BandeiraTEF bandeiraTEF;
	private Short numeroParcelas = 0;
	private Short permitirTEF = 0;
	private BandeiraCartaoNFe bandeiraCartaoNFe;
	private Pessoa credenciadoraCreditoDebito;
	private String nrAutorizacao;
	/**
	 * The only Short field with no default, so it stays null until set.
	 */
	private Short tipoIntegracao;

	@Id
	@Column(name = "ID_INF_PAGAMENTO_NF_PROPRIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_PAGAMENTO_NF_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: the provider sets and checks this timestamp on update, and an update
	 * carrying an older value fails with an optimistic-lock error, so callers should leave it to
	 * the provider.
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
	 * Lazy: outside an open session, reading a property of the returned proxy raises Hibernate's
	 * lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_INF_PAG_NF_PROPR_CONDI_PAGAM")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	/**
	 * CascadeType.ALL covers persist, merge, refresh, detach and remove, so saving this entity
	 * saves new titles, and deleting it also deletes every title in the join table
	 * INF_PAGAM_NF_PROPRIA_TITULOS.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "INF_PAGAM_NF_PROPRIA_TITULOS", joinColumns = { @JoinColumn(name = "ID_INF_PAGAMENTO_NF_PROPRIA") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@ForeignKey(name = "FK_INF_PAG_NF_PRO_INF_PAG_NF", inverseName = "FK_INF_PAG_NF_PRO_INF_PAG_NF_2")
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	/**
	 * Replaces the whole collection reference; the provider then rewrites the join-table rows for
	 * this entity on flush.
	 */
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_INF_PAG_NF_PROPR_MEIO_PAGAM")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	/**
	 * Precision and scale shape only the column, at 15 digits with 2 decimals; this class does not
	 * round the Double it holds.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "PARCELAS", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "parcelas", name = "Parcelas") })
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@Column(name = "TIPO_PAG_DIFAL")
	@DinamycReportMethods(name = "Tipo Pag Difal")
	public Short getTipoPagDifal() {
		return tipoPagDifal;
	}

	public void setTipoPagDifal(Short tipoPagDifal) {
		this.tipoPagDifal = tipoPagDifal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
	@ForeignKey(name = "FK_INF_PAG_NF_PRO_NOTA_FISC_PRO")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Column(name = "TIPO_PAG_RETIDO")
	@DinamycReportMethods(name = "Tipo Pag Retido")
	public Short getTipoPagRetido() {
		return tipoPagRetido;
	}

	public void setTipoPagRetido(Short tipoPagRetido) {
		this.tipoPagRetido = tipoPagRetido;
	}

	@Column(name = "VALOR_BRUTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bruto")
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	@Column(name = "VALOR_TROCO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoPagamentoNFe.class)
	@JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE")
	@ForeignKey(name = "FK_INF_PAG_NF_PRO_TIPO_PAG_NFE")
	@DinamycReportMethods(name = "Tipo Pagamento NFe")
	public TipoPagamentoNFe getTipoPagamentoNFe() {
		return tipoPagamentoNFe;
	}

	public void setTipoPagamentoNFe(TipoPagamentoNFe tipoPagamentoNFe) {
		this.tipoPagamentoNFe = tipoPagamentoNFe;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BandeiraTEF.class)
	@JoinColumn(name = "ID_BANDEIRA_TEF")
	@ForeignKey(name = "FK_INF_PAGAM_NF_PROPR_BAND_TEF")
	@DinamycReportMethods(name = "Bandeira TEF")
	public BandeiraTEF getBandeiraTEF() {
		return bandeiraTEF;
	}

	public void setBandeiraTEF(BandeiraTEF bandeiraTEF) {
		this.bandeiraTEF = bandeiraTEF;
	}

	@Column(name = "NUMERO_PARCELAS")
	@DinamycReportMethods(name = "Numero Parcelas")
	public Short getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Short numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	@Column(name = "PERMITIR_TEF")
	@DinamycReportMethods(name = "Permitir TEF")
	public Short getPermitirTEF() {
		return permitirTEF;
	}

	public void setPermitirTEF(Short permitirTEF) {
		this.permitirTEF = permitirTEF;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString, which uses the overridden hashCode of
		// 629, giving "selverio.model.vo.InfPagamentoNfPropria@275"; id 12 gives "Inf Pagamento Nf
		// Propria: 12".
		return identificador == null ? super.toString() : "Inf Pagamento Nf Propria: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfPagamentoNfPropria)) {
			return false;
		}
		InfPagamentoNfPropria castOther = (InfPagamentoNfPropria) other;
		// If either id is null, only the same object is equal, so two unsaved payment lines with
		// equal amounts are distinct.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Reads the other side through getIdentificador, so a lazy Hibernate proxy, a subclass of
		// this type, passes the instanceof check and compares by its id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// 17 times 37 plus the id's hash: id 12 gives 641, and every unsaved instance gives 629.
		// The value changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * No ForeignKey annotation here, so any constraint name in generated DDL comes from the
	 * provider.
	 */
	@ManyToOne(targetEntity = BandeiraCartaoNFe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BANDEIRA_CARTAO_NFE")
	public BandeiraCartaoNFe getBandeiraCartaoNFe() {
		return bandeiraCartaoNFe;
	}

	public void setBandeiraCartaoNFe(BandeiraCartaoNFe bandeiraCartaoNFe) {
		this.bandeiraCartaoNFe = bandeiraCartaoNFe;
	}

	/**
	 * Joins a Pessoa through ID_PESSOA_CREDENCIADORA; loaded lazily like the other references.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_CREDENCIADORA")
	public Pessoa getCredenciadoraCreditoDebito() {
		return credenciadoraCreditoDebito;
	}

	public void setCredenciadoraCreditoDebito(Pessoa credenciadoraCreditoDebito) {
		this.credenciadoraCreditoDebito = credenciadoraCreditoDebito;
	}

	/**
	 * No length is given, so the JPA default of 255 applies to the column.
	 */
	@Column(name = "NR_AUTORIZACAO")
	public String getNrAutorizacao() {
		return nrAutorizacao;
	}

	public void setNrAutorizacao(String nrAutorizacao) {
		this.nrAutorizacao = nrAutorizacao;
	}

	/**
	 * Stored as a plain number with no constraint in this class; null until set.
	 */
	@Column(name = "TIPO_INTEGRACAO")
	public Short getTipoIntegracao() {
		return tipoIntegracao;
	}

	public void setTipoIntegracao(Short tipoIntegracao) {
		this.tipoIntegracao = tipoIntegracao;
	}
}
