/*
 * Maps a record of reported totals, a money value and a quantity, attached to one ItemProdNFCTe in
 * item_prod_nf_cte_inf. Both totals start at zero, so a new instance already fills their not-null
 * columns. Persisting or merging the record also carries its ItemProdNFCTe along through the
 * cascade on that link. Equality and hashing follow the generated identifier in the same way as
 * ItemProdNFCTe.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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

@Entity
@Table(name = "item_prod_nf_cte_inf")
@DinamycReportClass(name = "Item NF CTe Informados")
public class ItemProdNFCTeInf implements Serializable {
	
	private Long identificador;
	private Double valorTotal;
	private Double quantidadeTotal = 0d;
	private ItemProdNFCTe itemProdNFCte;
	
	/**
	 * Zeroing valorTotal here, like the field initializer on quantidadeTotal, keeps a freshly
	 * built instance from writing null into a not-null column.
	 */
	public ItemProdNFCTeInf() {
		valorTotal = 0d;
	}
		
	@Id
	@Column(name = "ID_item_prod_nf_cte_inf", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prod_nf_cte_inf")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="valor_total", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name="Valor Total dos Itens")
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name="quantidade_total", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name="Quantidade Total dos Itens")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	
	/**
	 * MERGE and PERSIST cascade across this link. Persisting this row also persists an unsaved
	 * ItemProdNFCTe, and merging it merges that item's state. Removal is not cascaded, so deleting
	 * this row leaves the item in place.
	 */
	@ManyToOne(cascade={CascadeType.MERGE, CascadeType.PERSIST})
	@JoinColumn(name = "id_item_prod_nf_Cte")
	@ForeignKey(name = "FK_ITEM_PROD_NF_CTE_INF_IT_P_NF")
	public ItemProdNFCTe getItemProdNFCte() {
		return itemProdNFCte;
	}
	public void setItemProdNFCte(ItemProdNFCTe itemProdNFCte) {
		this.itemProdNFCte = itemProdNFCte;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemProdNFCTeInf))
			return false;
		ItemProdNFCTeInf castOther = (ItemProdNFCTeInf) other;
		
		// When either identifier is missing, the result is Object identity; only two saved rows
		// are compared by key.
		if(this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash comes from the identifier alone, so it agrees with equals once both sides are
		// saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
