package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
 * Geracao Titulo Pedido.
 */
@Entity
@Table(name = "GERACAO_TITULO_PEDIDO")
@QueryClassFinder(name = "Geracao Titulo Pedido")
@DinamycReportClass(name = "Geracao Titulo Pedido")
public class GeracaoTituloPedido implements Serializable {

	/**
	 * Fixed at 1, so the JVM does not derive a serial id from the class shape and field changes do
	 * not alter it.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Pedido pedido;
	/**
	 * Mapped as TemporalType.DATE, so any time of day set here is dropped when the row is written.
	 */
	private Date dataTituloST;
	private CondicoesPagamento condicaoPagamentoST;

	@Id
	@Column(name = "ID_GERACAO_TITULO_PEDIDO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_TITULO_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the optimistic-lock version. Hibernate sets it on each update, and an update
	 * carrying an older value than the row fails instead of overwriting.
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
	 * Lazy: this may return an uninitialised proxy, which can only be read while the session that
	 * loaded this entity is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pedido.class)
	@JoinColumn(name = "ID_PEDIDO")
	@ForeignKey(name = "FK_GERACAO_TITULO_PEDIDO_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_TITULO_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTituloST", name = "Data Titulo ST") })
	@DinamycReportMethods(name = "Data Titulo ST")
	public Date getDataTituloST() {
		return dataTituloST;
	}

	public void setDataTituloST(Date dataTituloST) {
		this.dataTituloST = dataTituloST;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICAO_PAGAMENTO_ST")
	@ForeignKey(name = "FK_GER_TITU_PEDI_COND_PAGAM_ST")
	@DinamycReportMethods(name = "Condicao Pagamento ST")
	public CondicoesPagamento getCondicaoPagamentoST() {
		return condicaoPagamentoST;
	}

	public void setCondicaoPagamentoST(CondicoesPagamento condicaoPagamentoST) {
		this.condicaoPagamentoST = condicaoPagamentoST;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Geracao Titulo Pedido: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoTituloPedido)) {
			return false;
		}
		GeracaoTituloPedido castOther = (GeracaoTituloPedido) other;
		// Reads the id through the getter because other may be a lazy Hibernate proxy, whose own
		// fields are never filled.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance gets the same hash from a null id, and the hash changes once an
		// id is assigned. An instance put in a hash-based collection before saving cannot be found
		// there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
