/*
 * Maps one link row that ties a purchase-order item to a purchase need through two lazy
 * many-to-one foreign keys. The row's identity is a sequence-generated identifier, and equals and
 * hashCode both read only that identifier.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.ForeignKey;

/**
 * Each instance is one row; the same item or need may appear in many rows, one row per pairing.
 */
@Entity
@Table(name = "ITEM_ORDEM_COMPRA_NEC_COMPRA")
@DinamycReportClass(name = "Item Ordem Compra Necessidade Compra")
public class ItemOrdemCompraNecCompra implements Serializable {

	private Long identificador;
	private ItemOrdemCompra itemOrdemCompra;
	private NecessidadeCompra necessidadeCompra;

	@Id
	@Column(name = "ID_ITEM_ORDEM_COMPRA_NEC_COMPRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ORDEM_COMPRA_NEC_COMPR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch the getter may hand back a Hibernate proxy, so reading its fields after the
	 * session has closed can throw instead of loading.
	 */
	@ManyToOne(targetEntity = ItemOrdemCompra.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Item Ordem Compra")
	@ForeignKey(name = "FK_ITEM_OC_NEC_COMPRA_ITEM_OC")
	public ItemOrdemCompra getItemOrdemCompra() {
		return itemOrdemCompra;
	}

	public void setItemOrdemCompra(ItemOrdemCompra itemOrdemCompra) {
		this.itemOrdemCompra = itemOrdemCompra;
	}

	@ManyToOne(targetEntity = NecessidadeCompra.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NECESSIDADE_COMPRA")
	@DinamycReportMethods(name = "Necessidade Compra")
	@ForeignKey(name = "FK_ITEM_OC_NEC_COMPRA_NEC_COMPR")
	public NecessidadeCompra getNecessidadeCompra() {
		return necessidadeCompra;
	}

	public void setNecessidadeCompra(NecessidadeCompra necessidadeCompra) {
		this.necessidadeCompra = necessidadeCompra;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOrdemCompraNecCompra)) {
			return false;
		}
		ItemOrdemCompraNecCompra castOther = (ItemOrdemCompraNecCompra) other;
		if (castOther == null) {
			return false;
		}
		// EqualsBuilder treats two nulls as equal, so two unsaved links with no identifier yet
		// compare equal to each other.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null identifier hashes to 629 (seed 17 times 37). The value changes once the sequence
		// assigns an id, so add links to hash-based collections only after they are saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
