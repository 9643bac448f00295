/*
 * Maps a row of DEVOLUC_PED_COMERCIO_ITENS that ties one ItemPedidoComercio to a parent
 * DevolucaoPedComercio and carries a quantity, qtdeDevolver. The annotations sit on the getters,
 * so the provider reads and writes the state through these getters and setters. It fills
 * identificador from a database sequence on insert and keeps dataAtualizacao as a version stamp.
 * Both links load lazily, and equality and hashing follow identificador once it is assigned.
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
 * Devolucao Ped Comercio Itens.
 */
@Entity
@Table(name = "DEVOLUC_PED_COMERCIO_ITENS")
@QueryClassFinder(name = "Devolucao Ped Comercio Itens")
@DinamycReportClass(name = "Devolucao Ped Comercio Itens")
public class DevolucaoPedComercioItens implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ItemPedidoComercio itemPedidoComercio;
	/**
	 * Starts at 0.0, so a new line persists zero rather than NULL when no quantity is set;
	 * setQtdeDevolver accepts null and stores it as given.
	 */
	private Double qtdeDevolver = 0.0;
	private DevolucaoPedComercio devolucaoPedComercio;

	/**
	 * identificador stays null until the insert takes a value from GEN_DEVOLUC_PED_COMERCIO_ITENS,
	 * so equals and hashCode treat new instances by identity until then.
	 */
	@Id
	@Column(name = "ID_DEVOLUC_PED_COMERCIO_ITENS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOLUC_PED_COMERCIO_ITENS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column: the provider sets this timestamp on insert and refreshes it on each update.
	 * An update whose copy no longer matches the stored timestamp fails as a stale-object
	 * conflict, so leave the value to the provider rather than setting it by hand.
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
	 * Lazy: the item is fetched on first access, which needs an open session; nothing cascades
	 * through this link or the parent link, so both referenced rows must already be persisted when
	 * this row is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemPedidoComercio.class)
	@JoinColumn(name = "ID_ITEM_PEDIDO_COMERCIO")
	@ForeignKey(name = "FK_DEV_PED_COM_ITE_IT_PED_COME")
	@DinamycReportMethods(name = "Item Pedido Comercio")
	public ItemPedidoComercio getItemPedidoComercio() {
		return itemPedidoComercio;
	}

	public void setItemPedidoComercio(ItemPedidoComercio itemPedidoComercio) {
		this.itemPedidoComercio = itemPedidoComercio;
	}

	@Column(name = "QTDE_DEVOLVER", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Qtde Devolver")
	public Double getQtdeDevolver() {
		return qtdeDevolver;
	}

	public void setQtdeDevolver(Double qtdeDevolver) {
		this.qtdeDevolver = qtdeDevolver;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DevolucaoPedComercio.class)
	@JoinColumn(name = "ID_DEVOLUCAO_PED_COMERCIO")
	@ForeignKey(name = "FK_DEV_PED_COM_ITE_DEV_PED_COME")
	@DinamycReportMethods(name = "Devolucao Ped Comercio")
	public DevolucaoPedComercio getDevolucaoPedComercio() {
		return devolucaoPedComercio;
	}

	public void setDevolucaoPedComercio(DevolucaoPedComercio devolucaoPedComercio) {
		this.devolucaoPedComercio = devolucaoPedComercio;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Devolucao Ped Comercio Itens: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoPedComercioItens)) {
			return false;
		}
		DevolucaoPedComercioItens castOther = (DevolucaoPedComercioItens) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, using HashCodeBuilder(17, 37): a null id gives 629 and id 5
		// gives 634. The value therefore changes when the insert assigns the id, so add instances
		// to hash-based sets or map keys only after they are saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
