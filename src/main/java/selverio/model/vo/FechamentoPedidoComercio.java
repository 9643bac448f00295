/*
 * Maps one closing of a group of commerce orders to the FECHAM_PEDIDO_comercio table. It holds the
 * amount received, the change, and the discount and surcharge figures, together with the orders it
 * closes and their payment-method rows. Both lists are owned on the child side through a
 * fechamentoPedidoComercio property, but they cascade differently. Orders are only saved, merged
 * and refreshed along with the closing, while payment rows are fully cascaded and deleted as
 * orphans. No method here derives one amount from another, so the totals agree only if callers set
 * them together.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "FECHAM_PEDIDO_comercio")
@DinamycReportClass(name = "Fechamento Pedido Comercio")
public class FechamentoPedidoComercio implements Serializable {

	private Long identificador;
	private List<PedidoComercio> pedidosComercio;
	private List<PedComercioFormasPag> formasPagCupomFiscal;
	private Double valorRecebido = 0.0;
	private Double valorTroco = 0.0;
	private Double percDesconto = 0.0;
	private Double valorDesconto = 0.0;
	private Double valorTotalBruto;
	private Double valorTotal;
	private Double percAcrescimo = 0.0;
	private Double valorAcrescimo = 0.0;
	private Short tipoDesconto;
	private Short tipoAcrescimo;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	/**
	 * Field initializers have already zeroed the received, change, discount and surcharge figures
	 * before this body runs. The body adds the gross and net totals, both type codes and empty
	 * lists, so a new instance has no null amount and the non-null valor_total and valor_acrescimo
	 * columns are covered.
	 */
	public FechamentoPedidoComercio() {
		this.valorTotalBruto = 0.0;
		this.valorTotal = 0.0;
		this.tipoDesconto = (short) 0;
		this.tipoAcrescimo = (short) 0;
		this.pedidosComercio = new ArrayList<>();
		this.formasPagCupomFiscal = new ArrayList<>();
	}

	/**
	 * The id comes from sequence GEN_fecham_PEDIDO_comercio on persist; until then it is null,
	 * which switches equals to identity and toString to the default form.
	 */
	@Id
	@Column(name = "id_fecham_pedido_comercio", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_fecham_PEDIDO_comercio")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Saving or merging the closing also saves or merges each order in this list, but no delete
	 * cascade is declared, so deleting the closing or dropping an order from the list leaves the
	 * order row in place. The link column is written from each order's own
	 * fechamentoPedidoComercio property, not from membership in this list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoPedidoComercio")
	@Cascade({
			org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.REFRESH })
	@DinamycReportMethods(name = "Pedidos Comercio")
	public List<PedidoComercio> getPedidosComercio() {
		return pedidosComercio;
	}

	public void setPedidosComercio(List<PedidoComercio> pedidosComercio) {
		this.pedidosComercio = pedidosComercio;
	}

	/**
	 * Payment rows are saved and deleted with the closing, and a row removed from this list is
	 * deleted as an orphan.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoPedidoComercio")
	@DinamycReportMethods(name = "Formas de pagamento")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<PedComercioFormasPag> getFormasPagCupomFiscal() {
		return formasPagCupomFiscal;
	}

	public void setFormasPagCupomFiscal(
			List<PedComercioFormasPag> formasPagCupomFiscal) {
		this.formasPagCupomFiscal = formasPagCupomFiscal;
	}

	@Column(name = "valor_recebido", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Recebido")
	public Double getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(Double valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	@Column(name = "valor_troco", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "valor_total_bruto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Bruto")
	public Double getValorTotalBruto() {
		return valorTotalBruto;
	}

	public void setValorTotalBruto(Double valorTotalBruto) {
		this.valorTotalBruto = valorTotalBruto;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "perc_acrescimo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Percentual Acrescimo")
	public Double getPercAcrescimo() {
		return percAcrescimo;
	}

	public void setPercAcrescimo(Double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Acrescimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	/**
	 * Both type codes start at 0 from the constructor; this class gives no meaning to other
	 * values.
	 */
	@Column(name = "tipo_desconto")
	@DinamycReportMethods(name = "Tipo desconto")
	public Short getTipoDesconto() {
		return tipoDesconto;
	}

	@Column(name = "tipo_Acrescimo")
	@DinamycReportMethods(name = "Tipo Acrescimo")
	public Short getTipoAcrescimo() {
		return tipoAcrescimo;
	}

	public void setTipoAcrescimo(Short tipoAcrescimo) {
		this.tipoAcrescimo = tipoAcrescimo;
	}

	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	/**
	 * Shows the id once one is assigned, and otherwise Object's class-name-and-hash form, so
	 * unsaved instances still print differently.
	 */
	@Override
	public String toString() {
		return (this.getIdentificador() != null ? this.getIdentificador()
				.toString() : super.toString());
	}

	/**
	 * When both ids are set they decide equality; if either is null the check falls back to Object
	 * identity. For example, a saved closing with id 7 and a new one with no id are unequal even
	 * when every amount matches, and an unsaved instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FechamentoPedidoComercio))
			return false;
		if (this.getIdentificador() != null
				&& ((FechamentoPedidoComercio) other).getIdentificador() != null) {
			FechamentoPedidoComercio castOther = (FechamentoPedidoComercio) other;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hashes the id alone, so every instance with a null id gets the same hash, which still agrees
	 * with the identity fallback in equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Stores the calendar day only, and the column accepts null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version that Hibernate fills on each insert and update; an update from a
	 * stale copy is rejected, so application code should leave this field alone.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
