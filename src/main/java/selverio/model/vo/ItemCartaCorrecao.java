/*
 * Maps one numbered line of text belonging to a CartaCorrecao to ITEM_CARTA_CORRECAO, with columns
 * read through the getters. The parent is a lazy many-to-one, toString shows the description, and
 * equality compares generated ids while an unsaved argument matches only the same instance.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CARTA_CORRECAO")
@QueryClassFinder(name = "Item Carta de Correcoes")
@DinamycReportClass(name = "Item Carta de Correcao")
public class  ItemCartaCorrecao implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0 rather than null, so an item number is stored even when setItem is never called.
	 */
	private Short item = 0;
	private String descricao;
	private CartaCorrecao cartaCorrecao;

	@Id
	@Column(name = "ID_ITEM_CARTA_CORRECAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CARTA_CORRECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ITEM")
	@DinamycReportMethods(name = "Item")
	public Short getItem() {
		return item;
	}

	public void setItem(Short item) {
		this.item = item;
	}

	/**
	 * length = 300 sets the size of the DESCRICAO column when Hibernate generates the schema.
	 */
	@Column(name = "DESCRICAO", length = 300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy: the CartaCorrecao may come back as a proxy that loads on first access and needs an
	 * open session to do so.
	 */
	@ManyToOne(targetEntity = CartaCorrecao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTA_CORRECAO")
	@DinamycReportMethods(name = "Carta Correcao")
	@ForeignKey(name = "FK_ITEM_CARTA_CORR_CARTA")
	public CartaCorrecao getCartaCorrecao() {
		return cartaCorrecao;
	}

	public void setCartaCorrecao(CartaCorrecao cartaCorrecao) {
		this.cartaCorrecao = cartaCorrecao;
	}

	@Override
	public String toString() {

		// Returns null when no description has been set, so code that prints or joins items must
		// handle a null string.
		return this.getDescricao();

	}

	/**
	 * An unsaved argument is equal only to the same instance, so new objects held in
	 * collections can still be found and removed.
	 */
	@Override
	public boolean equals(final Object other) {

		if (this == other)
			return true;
		if (!(other instanceof ItemCartaCorrecao))
			return false;
		ItemCartaCorrecao castOther = (ItemCartaCorrecao) other;

		if (castOther.getIdentificador() == null) {
			return false;
		}

		// Reached only when the argument has an id; if this item is still unsaved, the builder
		// compares null with that id and returns false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved item hashes to 629 (17 * 37 from the builder's defaults), and the value
		// changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
