/*
 * Holds one payment line of a third-party invoice as a JPA entity: the amount, its
 * NotaFiscalTerceiros, the payment method, the NFe payment type and the Titulo rows linked through
 * a join table. Annotations sit on the getters, so the provider uses property access, and each
 * association loads lazily. DATA_ATUALIZACAO is the version column for optimistic locking, and
 * identity rests on the generated id alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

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
 * Inf Pagamento Nf Terceiros.
 */
@Entity
@Table(name = "INF_PAGAMENTO_NF_TERCEIROS")
@QueryClassFinder(name = "Inf Pagamento Nf Terceiros")
@DinamycReportClass(name = "Inf Pagamento Nf Terceiros")
public class InfPagamentoNfTerceiros implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private MeioPagamento meioPagamento;
	/**
	 * Starts empty, so getTitulos on a new instance returns an empty list rather than null.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	/**
	 * Defaults to zero so a new row stores 0 instead of null; the column keeps 2 decimals, but
	 * this class does not round the Double.
	 */
	private Double valor = 0.0;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	private TipoPagamentoNFe tipoPagamentoNFe;

	@Id
	@Column(name = "ID_INF_PAGAMENTO_NF_TERCEIROS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_PAGAMENTO_NF_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: the provider updates and checks this timestamp, and an update based on an
	 * older value fails with an optimistic-lock error.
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_INF_PAG_NF_TERCE_MEIO_PAGAM")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	/**
	 * No cascade here: titles placed in this list must already be persisted, or flushing fails on
	 * the transient reference, and deleting this entity only removes its join-table rows, not the
	 * titles.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "INF_PAGAM_NF_TERCEIR_TITULOS", joinColumns = { @JoinColumn(name = "ID_INF_PAGAMENTO_NF_TERCEIROS") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@ForeignKey(name = "FK_INF_PAG_NF_TER_INF_PAG_NF", inverseName = "FK_INF_PAG_NF_TER_INF_PAG_NF_2")
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Lazy proxy; touching its properties outside an open session raises Hibernate's lazy
	 * initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
	@ForeignKey(name = "FK_INF_PAG_NF_TER_NOTA_FISC_TER")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoPagamentoNFe.class)
	@JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE")
	@ForeignKey(name = "FK_INF_PAG_NF_TER_TIPO_PAG_NFE")
	@DinamycReportMethods(name = "Tipo Pagamento NFe")
	public TipoPagamentoNFe getTipoPagamentoNFe() {
		return tipoPagamentoNFe;
	}

	public void setTipoPagamentoNFe(TipoPagamentoNFe tipoPagamentoNFe) {
		this.tipoPagamentoNFe = tipoPagamentoNFe;
	}

	@Override
	public String toString() {
		// An unsaved instance prints through Object.toString with the overridden hash 629, giving
		// "selverio.model.vo.InfPagamentoNfTerceiros@275"; id 8 gives "Inf Pagamento Nf Terceiros:
		// 8".
		return identificador == null ? super.toString() : "Inf Pagamento Nf Terceiros: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfPagamentoNfTerceiros)) {
			return false;
		}
		InfPagamentoNfTerceiros castOther = (InfPagamentoNfTerceiros) other;
		// A null id on either side falls back to identity, so two unsaved lines with equal values
		// are unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Reads the other side through its getter, so a lazy Hibernate proxy of this type compares
		// by its id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// 17 times 37 plus the id's hash: id 8 gives 637, an unsaved instance gives 629. The value
		// changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
