/*
 * Holds one payment line of a Pedido as a JPA entity: the gross, net and surcharge amounts,
 * payment conditions and installments, payment method, NFe payment type, the card settlement date
 * and the Titulo rows generated for it. The provider reads and writes state through the annotated
 * getters and setters and loads every association lazily. DATA_ATUALIZACAO serves as the
 * optimistic-locking version, and save, merge and delete cascade from a line to its titles.
 * Equality and hashing depend on the generated id alone.
 */
package selverio.model.vo;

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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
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
 * Inf Pagamento Pedido.
 */
@Entity
@Table(name = "INF_PAGAMENTO_PEDIDO")
@QueryClassFinder(name = "Inf Pagamento Pedido")
@DinamycReportClass(name = "Inf Pagamento Pedido")
public class InfPagamentoPedido implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The amount fields start at zero so a new row stores 0 rather than null; no method here
	 * derives one amount from another.
	 */
	private Double valorLiquido = 0.0;
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private MeioPagamento meioPagamento;
	/**
	 * Initialised empty so getTitulos on a new instance returns an empty list rather than null.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Date dataFinanceiraCartao;
	private Pedido pedido;
	private Double valor = 0.0;
	private Double valorAcrescimo = 0.0;
	/**
	 * Both Short fields default to 0, so new rows store 0 unless a setter passes another value or
	 * null.
	 */
	private Short tipoPagST = 0;
	private Short naoGerarComissao = 0;
	private TipoPagamentoNFe tipoPagamentoNFe;

	@Id
	@Column(name = "ID_INF_PAGAMENTO_PEDIDO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_PAGAMENTO_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: the provider sets and compares it on every update, and an update from a
	 * stale copy fails with an optimistic-lock error.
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

	@Column(name = "VALOR_LIQUIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Liquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_INF_PAGAM_PEDIDO_CONDI_PAGAM")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_INF_PAGAM_PEDIDO_MEIO_PAGAM")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	/**
	 * CascadeType.ALL includes remove, so deleting this line also deletes each title in
	 * INF_PAGAMENTO_PEDIDO_TITULOS, and persisting it saves any new titles in the list.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "INF_PAGAMENTO_PEDIDO_TITULOS", joinColumns = { @JoinColumn(name = "ID_INF_PAGAMENTO_PEDIDO") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@ForeignKey(name = "FK_INF_PAG_PED_INF_PAG_PED_TIT", inverseName = "FK_INF_PAG_PED_INF_PAG_PED_2")
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	/**
	 * TemporalType.DATE keeps only the date, so any time of day set on the Date is lost after a
	 * save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINANCEIRA_CARTAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinanceiraCartao", name = "Data Financeira Cartao") })
	@DinamycReportMethods(name = "Data Financeira Cartao")
	public Date getDataFinanceiraCartao() {
		return dataFinanceiraCartao;
	}

	public void setDataFinanceiraCartao(Date dataFinanceiraCartao) {
		this.dataFinanceiraCartao = dataFinanceiraCartao;
	}

	/**
	 * Lazy many-to-one to the owning Pedido; reading its properties needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pedido.class)
	@JoinColumn(name = "ID_PEDIDO")
	@ForeignKey(name = "FK_INF_PAGAMENTO_PEDIDO_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	/**
	 * The column holds 15 digits with 2 decimals; this class does not round the Double it holds.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "VALOR_ACRESCIMO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Acrescimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	@Column(name = "TIPO_PAG_ST")
	@DinamycReportMethods(name = "Tipo Pag ST")
	public Short getTipoPagST() {
		return tipoPagST;
	}

	public void setTipoPagST(Short tipoPagST) {
		this.tipoPagST = tipoPagST;
	}

	@Column(name = "NAO_GERAR_COMISSAO")
	@DinamycReportMethods(name = "Nao Gerar Comissao")
	public Short getNaoGerarComissao() {
		return naoGerarComissao;
	}

	public void setNaoGerarComissao(Short naoGerarComissao) {
		this.naoGerarComissao = naoGerarComissao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoPagamentoNFe.class)
	@JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE")
	@ForeignKey(name = "FK_INF_PAG_PEDI_TIPO_PAGAM_NFE")
	@DinamycReportMethods(name = "Tipo Pagamento NFe")
	public TipoPagamentoNFe getTipoPagamentoNFe() {
		return tipoPagamentoNFe;
	}

	public void setTipoPagamentoNFe(TipoPagamentoNFe tipoPagamentoNFe) {
		this.tipoPagamentoNFe = tipoPagamentoNFe;
	}

	@Override
	public String toString() {
		// Unsaved instances print through Object.toString with the overridden hash 629, giving
		// "selverio.model.vo.InfPagamentoPedido@275"; id 30 gives "Inf Pagamento Pedido: 30".
		return identificador == null ? super.toString() : "Inf Pagamento Pedido: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfPagamentoPedido)) {
			return false;
		}
		InfPagamentoPedido castOther = (InfPagamentoPedido) other;
		// If either id is null, only the same object is equal, so two unsaved lines with equal
		// values differ.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Uses the getter on the other side, so a lazy Hibernate proxy of this type compares by
		// its id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// 17*37 plus the id's hash: id 30 gives 659, and every unsaved instance gives 629. The
		// hash changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
