/*
 * Maps one payment row of NFCE_PAGAMENTO that belongs to an NFCe, holding three amounts, a parcel
 * count, Short settings and lazy links to TipoPagamentoNFe, BandeiraTEF, ChequeTerceiros,
 * CondicoesPagamento and MeioPagamento. State is read and written through the annotated getters
 * and setters. Equality and hashing use only the generated identifier, so an unsaved payment
 * matches no other instance.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_PAGAMENTO.
 */
@Entity
@Table(name = "NFCE_PAGAMENTO")
@QueryClassFinder(name = "NFCe Pagamento")
@DinamycReportClass(name = "NFCe Pagamento")
public class NFCePagamento implements Serializable {

	private Long identificador;
	private NFCe nfce;
	private TipoPagamentoNFe tipoPagamentoNFe;
	/**
	 * The three amounts start at 0.0 and are independent: no setter here derives one from another,
	 * so setting valor leaves valorLiquido and valorTroco unchanged.
	 */
	private Double valor = 0.0;
	private BandeiraTEF bandeiraTEF;
	private ChequeTerceiros chequeTerceiros;
	private CondicoesPagamento condicoesPagamento;
	private Double valorLiquido = 0.0;
	private Double valorTroco = 0.0;
	private MeioPagamento meioPagamento;
	/**
	 * Starts at 1, unlike the Short settings below, which start at 0; a null column on load still
	 * replaces either default.
	 */
	private Short numeroParcelas = 1;
	private Short permitirTEF = 0;
	private Short status = 0;

	/**
	 * Assigned from sequence GEN_NFCE_PAGAMENTO on persist and null until then.
	 */
	@Id
	@Column(name = "ID_NFCE_PAGAMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_PAGAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy link to the owning NFCe through ID_NFCE; the getter can return an uninitialized proxy,
	 * which in Hibernate cannot be read after its session closes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE")
	@ForeignKey(name = "FK_NFCE_PAGAMENTO_NFCE")
	@DinamycReportMethods(name = "Nfce")
	public NFCe getNfce() {
		return nfce;
	}

	public void setNfce(NFCe nfce) {
		this.nfce = nfce;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE")
	@ForeignKey(name = "FK_NFCE_PAGAM_TIPO_PAGAMEN_N_FE")
	@DinamycReportMethods(name = "Tipo Pagamento NFe")
	public TipoPagamentoNFe getTipoPagamentoNFe() {
		return tipoPagamentoNFe;
	}

	public void setTipoPagamentoNFe(TipoPagamentoNFe tipoPagamentoNFe) {
		this.tipoPagamentoNFe = tipoPagamentoNFe;
	}

	/**
	 * Precision and scale describe the column only; the Double field itself keeps whatever
	 * fraction it is given, so 10.005 stays 10.005 in memory.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BANDEIRA_TEF")
	@ForeignKey(name = "FK_NFCE_PAGAMENTO_BANDEIRA_TEF")
	@DinamycReportMethods(name = "Bandeira TEF")
	public BandeiraTEF getBandeiraTEF() {
		return bandeiraTEF;
	}

	public void setBandeiraTEF(BandeiraTEF bandeiraTEF) {
		this.bandeiraTEF = bandeiraTEF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CHEQUE_TERCEIROS")
	@ForeignKey(name = "FK_NFCE_PAGAMEN_CHEQUE_TERCEIR")
	@DinamycReportMethods(name = "Cheque Terceiros")
	public ChequeTerceiros getChequeTerceiros() {
		return chequeTerceiros;
	}

	public void setChequeTerceiros(ChequeTerceiros chequeTerceiros) {
		this.chequeTerceiros = chequeTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_NFCE_PAGAMEN_CONDICO_PAGAMEN")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@Column(name = "VALOR_LIQUIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Liquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@Column(name = "VALOR_TROCO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_NFCE_PAGAMEN_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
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

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The same reference is always equal, even before an identifier exists.
		if (this == other) {
			return true;
		}
		if (!(other instanceof NFCePagamento)) {
			return false;
		}
		NFCePagamento castOther = (NFCePagamento) other;
		// An argument still lacking an identifier is never equal to another instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Compares identifiers only: payments 5 and 5 are equal whatever their amounts; if this
		// one is unsaved and the argument is 5, null against 5 gives false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the identifier alone, as equals does; the hash changes when persist assigns the
		// identifier, so an unsaved payment kept in a hashed collection has to be re-added after
		// saving to be found.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the identifier, or null before persist.
		return String.valueOf(getIdentificador());
	}
}
