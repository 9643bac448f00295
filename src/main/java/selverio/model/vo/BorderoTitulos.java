/*
 * Maps a bordero of titles as a subclass entity of BorderoFinanceiro. Its row in BORDERO_TITULOS
 * is keyed by id_bordero_titulos, which joins to the parent entity's row. It links Titulo entities
 * through the ITEM_BORDERO_TITULOS join table and also holds a list of ItemBorderoCobranca
 * children. Equality and hashing rest on the inherited identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BORDERO_TITULOS")
@QueryClassFinder(name = "Borderô de Títulos")
@PrimaryKeyJoinColumn(name = "id_bordero_titulos")
@DinamycReportClass(name = "Borderô Títulos")
public class BorderoTitulos extends BorderoFinanceiro implements Serializable{
	
	private List<Titulo> itemBorderoTitulos;
	/**
	 * Every constructor starts with this empty list. ItemBorderoCobranca.borderoCobranca owns the
	 * foreign key, so each item added here must also point back to this bordero or its row is
	 * saved unlinked.
	 */
	private List<ItemBorderoCobranca> itemBorderoCobranca = new ArrayList<ItemBorderoCobranca>();
	
	public BorderoTitulos() {
		this.itemBorderoTitulos = new ArrayList<Titulo>();
	}
	
	/**
	 * Assigns the key, carteira and date through the inherited setters.
	 */
	public BorderoTitulos(Long identificador,  CarteiraCobranca carteira, Date dataBordero){
		setIdentificador(identificador);
		setCarteiraCobranca(carteira);
		setDataBordero(dataBordero);
	}
	
	/**
	 * This side owns the join table, so adding or removing a Titulo here only inserts or deletes
	 * rows in ITEM_BORDERO_TITULOS. The cascades carry persist, merge, refresh and save-update to
	 * each Titulo. None of them removes it, so deleting the bordero leaves the titles in place.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })  
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "ITEM_BORDERO_TITULOS", joinColumns = @JoinColumn(name = "ID_BORDERO_TITULOS"), inverseJoinColumns = @JoinColumn(name = "ID_TITULO"))
	@DinamycReportMethods(name = "Itens Borderô Títulos")
	@ForeignKey(name="FK_ITEM_BORDERO_bord_tit", inverseName="FK_ITEM_BORDERO_titulo")
	public List<Titulo> getItemBorderoTitulos() {
		return itemBorderoTitulos;
	}

	public void setItemBorderoTitulos(List<Titulo> itemBorderoTitulos) {
		this.itemBorderoTitulos = itemBorderoTitulos;
	}
	
	@Override
	public boolean equals(Object other) {
		// Null or any other type is unequal. Two borderos with the same identificador are equal,
		// including two whose identificador is null.
		if (!(other instanceof BorderoTitulos))
			return false;
		BorderoTitulos castOther = (BorderoTitulos) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	

	// The title-change jobs take a title off the bordero by removing its item, and delete a
	// bordero of one item whole.
	@OneToMany(mappedBy = "borderoCobranca", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Item Bordero Cobranca")
	public List<ItemBorderoCobranca> getItemBorderoCobranca() {
		return itemBorderoCobranca;
	}

	public void setItemBorderoCobranca(List<ItemBorderoCobranca> itemBorderoCobranca) {
		this.itemBorderoCobranca = itemBorderoCobranca;
	}

}
