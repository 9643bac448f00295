/*
 * Maps ROTA_CLIENTE_PEDIDO_PEDIDO, a join row linking one Pedido to the RotaClientePedido that
 * lists it. This side owns the ID_ROTA_CLIENTE_PEDIDO column, so a link added to the parent's list
 * is only persisted once setRotaClientePedido is called here. Saving this row also saves or merges
 * its Pedido, while the parent's cascade saves and deletes these rows.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_CLIENTE_PEDIDO_PEDIDO")
@QueryClassFinder(name = "Rota Cliente Pedido Pedido")
@DinamycReportClass(name = "Rota Cliente Pedido Pedido")
public class RotaClientePedidoPedido implements Serializable {

	@Id
	@Column(name = "ID_ROTA_CLIENTE_PEDIDO_PEDIDO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_CLIENTE_PEDIDO_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	private Long identificador;
	private Pedido pedido;
	private RotaClientePedido rotaClientePedido;

	/**
	 * The cascade covers merge, persist and save-update but not delete. Removing this link,
	 * including as an orphan of the parent, leaves the Pedido row in place, and an unsaved Pedido
	 * set here is inserted along with the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_ROTA_CLIENTE_PEDIDO_PEDIDO_P")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_CLIENTE_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_ROTA_CLIENTE_PEDIDO_PEDIDO_R")
	public RotaClientePedido getRotaClientePedido() {
		return rotaClientePedido;
	}

	public void setRotaClientePedido(RotaClientePedido rotaClientePedido) {
		this.rotaClientePedido = rotaClientePedido;
	}

	/**
	 * Shows the identifier once it is assigned; before save it falls back to Object's
	 * class-and-hash text.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * Two links with ids 3 and 3 are equal. When either id is null, only the same instance
	 * matches.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RotaClientePedidoPedido))
			return false;
		RotaClientePedidoPedido castOther = (RotaClientePedidoPedido) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * The hash follows the identifier, so it changes when the sequence assigns one on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
