/*
 * Maps a row of DEVOLUC_PED_COMERC_PEDIDOS that attaches one PedidoComercio to a
 * DevolucaoPedComercio, both as lazily loaded many-to-one links with no cascade. The provider uses
 * the annotated getters for access, assigns identificador from a sequence on insert and uses
 * dataAtualizacao to detect concurrent updates. equals and hashCode rely on identificador, with
 * object identity standing in before it is set.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
 * Devolucao Ped Comercio Pedidos.
 */
@Entity
@Table(name = "DEVOLUC_PED_COMERC_PEDIDOS")
@QueryClassFinder(name = "Devolucao Ped Comercio Pedidos")
@DinamycReportClass(name = "Devolucao Ped Comercio Pedidos")
public class DevolucaoPedComercioPedidos implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private PedidoComercio pedidoComercio;
	private DevolucaoPedComercio devolucaoPedComercio;

	/**
	 * Sequence-backed key from GEN_DEVOLUC_PED_COMERC_PEDIDOS; it is filled when the row is
	 * inserted, not when the object is built.
	 */
	@Id
	@Column(name = "ID_DEVOLUC_PED_COMERC_PEDIDOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOLUC_PED_COMERC_PEDIDOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version timestamp: each update rewrites it, and a write carrying an out-of-date value fails
	 * instead of overwriting another session's change.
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
	 * Nothing cascades through this link or the parent link, so the PedidoComercio and the
	 * DevolucaoPedComercio must each be persisted separately. Both load lazily, so reading either
	 * outside an open session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PedidoComercio.class)
	@JoinColumn(name = "ID_PEDIDO_COMERCIO")
	@ForeignKey(name = "FK_DEV_PED_COME_PEDID_PEDI_COME")
	@DinamycReportMethods(name = "Pedido Comercio")
	public PedidoComercio getPedidoComercio() {
		return pedidoComercio;
	}

	public void setPedidoComercio(PedidoComercio pedidoComercio) {
		this.pedidoComercio = pedidoComercio;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DevolucaoPedComercio.class)
	@JoinColumn(name = "ID_DEVOLUCAO_PED_COMERCIO")
	@ForeignKey(name = "FK_DEV_PED_COM_PED_DEV_PED_COME")
	@DinamycReportMethods(name = "Devolucao Ped Comercio")
	public DevolucaoPedComercio getDevolucaoPedComercio() {
		return devolucaoPedComercio;
	}

	public void setDevolucaoPedComercio(DevolucaoPedComercio devolucaoPedComercio) {
		this.devolucaoPedComercio = devolucaoPedComercio;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Devolucao Ped Comercio Pedidos: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoPedComercioPedidos)) {
			return false;
		}
		DevolucaoPedComercioPedidos castOther = (DevolucaoPedComercioPedidos) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Both ids are non-null here; EqualsBuilder compares them with Long.equals, so two
		// different objects that both hold id 7 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, which keeps it in step with equals for saved rows: 629
		// before saving, 636 for id 7.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
