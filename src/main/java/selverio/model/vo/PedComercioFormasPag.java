/*
 * Records one payment line of a commerce order closing: a FormasPagCupomFiscal payment method with
 * the amount paid under it, attached to a FechamentoPedidoComercio. Both links are many-to-one, so
 * a closing paid through two methods is stored as two rows pointing at the same closing. It
 * overrides neither equals nor hashCode, so instances compare by reference.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PEDIDO_comercio_formas_pag")
@QueryClassFinder(name = "Pedido Comercio Formas Pagamento")
@DinamycReportClass(name = "Pedido Comercio Formas Pagamento")
public class PedComercioFormasPag implements Serializable {

	/**
	 * Assigned from the GEN_PEDIDO_comercio_formas_pag sequence when the row is persisted.
	 */
	private Long identificador;
	private FormasPagCupomFiscal formasPagCupomFiscal;
	/**
	 * Defaults to 0.0 to match the not-null valor column. A null passed to setValor would be
	 * rejected at insert.
	 */
	private Double valor = 0.0;
	private FechamentoPedidoComercio fechamentoPedidoComercio;

	@Id
	@Column(name = "id_PEDIDO_comercio_formas_pag", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PEDIDO_comercio_formas_pag")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The payment method row is loaded lazily, only when accessed, which needs an open persistence
	 * session. Its join column accepts null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_forma_pag_cp_fiscal")
	@DinamycReportMethods(name = "Forma Pagamento CP Fiscal")
	@ForeignKey(name="FK_PEDIDO_COM_FORMAS_PAG_FORMAS")
	public FormasPagCupomFiscal getFormasPagCupomFiscal() {
		return formasPagCupomFiscal;
	}

	public void setFormasPagCupomFiscal(FormasPagCupomFiscal formasPagCupomFiscal) {
		this.formasPagCupomFiscal = formasPagCupomFiscal;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * This join column also accepts null, so a payment line can be stored before it is tied to a
	 * closing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fecham_pedido_comercio")
	@DinamycReportMethods(name = "Pedido comercio")
	@ForeignKey(name="FK_PEDIDO_COM_FORMAS_PAG_FECHAM")
	public FechamentoPedidoComercio getFechamentoPedidoComercio() {
		return fechamentoPedidoComercio;
	}

	public void setFechamentoPedidoComercio(FechamentoPedidoComercio fechamentoPedidoComercio) {
		this.fechamentoPedidoComercio = fechamentoPedidoComercio;
	}
}
