/*
 * Payment bordero: a BorderoFinanceiro subtype stored in BORDERO_PAGAMENTO, joined to the parent
 * table by id_bordero_titulos, holding the list of payment items. Each item's borderoPagamento
 * property owns the link. Saves, deletes and orphan removals cascade from the bordero to the
 * items.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "BORDERO_PAGAMENTO")
@QueryClassFinder(name = "Borderô Pagamento")
@PrimaryKeyJoinColumn(name="id_bordero_titulos")
@DinamycReportClass(name = "Borderô Pagamento")
public class BorderoPagamento extends BorderoFinanceiro 
	implements Serializable{

	private List<ItemBorderoPagamento> itemBordero;

	/**
	 * The no-argument constructor is the one that creates the item list.
	 */
	public BorderoPagamento() {
		this.itemBordero = new ArrayList<ItemBorderoPagamento>();
	}

	/**
	 * Sets id, portfolio and date through the inherited setters but leaves itemBordero null, so
	 * getItemBordero returns null until a list is set.
	 */
	public BorderoPagamento(Long id, CarteiraCobranca carteiraCobranca, Date dataBordero){
		this.setIdentificador(id);
		this.setCarteiraCobranca(carteiraCobranca);
		this.setDataBordero(dataBordero);
	}

	/**
	 * Lazy inverse side: the foreign key is written from each item's borderoPagamento, so a new
	 * item needs that reference set as well as being added here.
	 */
	@OneToMany(mappedBy = "borderoPagamento", fetch=FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Bordero Pagamento")
	public List<ItemBorderoPagamento> getItemBordero() {
		return itemBordero;
	}

	public void setItemBordero(List<ItemBorderoPagamento> itemBordero) {
		this.itemBordero = itemBordero;
	}

	/**
	 * Same id-only rule as the parent, but it accepts only BorderoPagamento arguments, so a plain
	 * BorderoFinanceiro with the same id is not equal here.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BorderoPagamento)) {
			return false;
		}
		BorderoPagamento castOther = (BorderoPagamento) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Same hash as the parent's, so objects that are equal by id keep equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

}
