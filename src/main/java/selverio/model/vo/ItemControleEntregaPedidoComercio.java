/*
 * Maps a row of ITEM_CONTROLE_ENTREG_PED_COM as a JPA entity. Each row links a delivery-control
 * record to a commerce order item and records the quantity delivered for that item. Both links are
 * lazy many-to-one joins, so the referenced objects load only when their getters are first used
 * inside a persistence session. Annotations on the getters drive both the table mapping and the
 * dynamic report labels. saldoEstoqueItem is transient and lives only in memory.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name = "ITEM_CONTROLE_ENTREG_PED_COM")
@DinamycReportClass (name = "Item Controle Entrega Pedido Comercio")
public class ItemControleEntregaPedidoComercio implements Serializable {

	private Long identificador;
	
	private ControleEntregaPedidoComercio controleEntregaPedidoComercio;
	private ItemPedidoComercio itemPedidoComercio;
	
	// Starts at zero so that a new row already satisfies the not-null QTDE_ENTREGUE column before
	// any quantity is set.
	private Double quantidadeEntregue = 0.0;
	// Held only in memory and never written to the table, because its getter is marked transient;
	// each new instance starts it at zero.
	private Double saldoEstoqueItem = 0.0;
	
	@Id
	@Column (name = "ID_ITEM_CONTROLE_ENTREG_PED_COM")
	@GeneratedValue (generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_ENTREG_PED_CO")
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_CONTROLE_ENTREGA_PED_COM")
	@DinamycReportMethods (name = "Controle Entrega Pedido Comercio")
	@ForeignKey(name="FK_ITEM_CONT_ENTR_PED_COM_CONTR")
	public ControleEntregaPedidoComercio getControleEntregaPedidoComercio() {
		return controleEntregaPedidoComercio;
	}

	public void setControleEntregaPedidoComercio(ControleEntregaPedidoComercio controleEntregaPedidoComercio) {
		this.controleEntregaPedidoComercio = controleEntregaPedidoComercio;
	}
	
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_ITEM_PEDIDO_COMERCIO")
	@DinamycReportMethods (name = "Item Pedido Comercio")
	@ForeignKey(name="FK_ITEM_CONT_ENTR_PED_COM_ITEM")
	public ItemPedidoComercio getItemPedidoComercio() {
		return itemPedidoComercio;
	}

	public void setItemPedidoComercio(ItemPedidoComercio itemPedidoComercio) {
		this.itemPedidoComercio = itemPedidoComercio;
	}
	
	@Column (name = "QTDE_ENTREGUE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods (name = "Quantidade Entregue")
	public Double getQuantidadeEntregue() {
		return quantidadeEntregue;
	}

	public void setQuantidadeEntregue(Double quantidadeEntregue) {
		this.quantidadeEntregue = quantidadeEntregue;
	}

	@Override
	public String toString() {
		// Delegates to Object, so the text is the class name plus the identity hash and shows no
		// field values.
		return super.toString();
	}

	public boolean equals(Object other){
		if ( !(other instanceof ItemControleEntregaPedidoComercio) ) return false;
		// Ids are compared only when both sides have one. If either id is null, the check falls
		// back to Object identity, so two distinct unsaved items are never equal.
		if(getIdentificador() != null && ((ItemControleEntregaPedidoComercio) other).getIdentificador() != null ){
			ItemControleEntregaPedidoComercio castOther = (ItemControleEntregaPedidoComercio) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		else {
			return super.equals(other);
		}
	}

	public int hashCode(){
		// Hashes only the id, so every unsaved item gets the same hash. The hash changes once an
		// id is assigned, which matters for an item placed in a hash set before it is saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Transient
	public Double getSaldoEstoqueItem() {
		return saldoEstoqueItem;
	}

	public void setSaldoEstoqueItem(Double saldoEstoqueItem) {
		this.saldoEstoqueItem = saldoEstoqueItem;
	}
}
