/*
 * Maps one row of ITEM_FORM_FASES as a JPA entity, annotated on its getters, that ties a
 * FaseProdutiva to a FormulacaoFases and holds two child lists: ItemFormFasesProdutivas rows and
 * ItemPerdaFormFasesProd rows. Both lists are the inverse side of a many-to-one held by each
 * child, so the children's back-references write the foreign keys while the lists drive cascading
 * saves and deletes. Identity rests on the generated identificador, in the same way as in the
 * child entity.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_FORM_FASES")
@DinamycReportClass(name = "Item Form Fases")
public class ItemFormulacaoFases implements Serializable {

	private Long identificador;
	private FaseProdutiva faseProdutiva;
	private FormulacaoFases formulacaoFases;
	/**
	 * Both lists start empty, so a new instance can take children before it is saved.
	 */
	private List<ItemFormFasesProdutivas> itensFormFasesProdutivas = new ArrayList<ItemFormFasesProdutivas>();
	private List<ItemPerdaFormFasesProd> itemPerdaFormFaseProd = new ArrayList<ItemPerdaFormFasesProd>();

	@Id
	@Column(name = "ID_ITEM_FORM_FASES", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FORM_FASES")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both parent references are lazy and are fetched only when first accessed.
	 */
	@ManyToOne(targetEntity = FaseProdutiva.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FASE_PRODUTIVA")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name = "FK_ITEM_FORM_FASES_FASE")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	@ManyToOne(targetEntity = FormulacaoFases.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORMULACAO_FASES")
	@DinamycReportMethods(name = "Form. Fases")
	@ForeignKey(name = "FK_ITEM_FORM_FASES_FORM")
	public FormulacaoFases getFormulacaoFases() {
		return formulacaoFases;
	}

	public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
		this.formulacaoFases = formulacaoFases;
	}

	/**
	 * Every operation cascades to the children, and delete-orphan removes a child's row once the
	 * child is taken out of this list. Because mappedBy makes the child's itemFormulacaoFase the
	 * owner, adding to this list alone does not set the child's ID_ITEM_FORM_FASES.
	 * FetchMode.SELECT loads the list with its own query on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "itemFormulacaoFase")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Form Fases.")
	public List<ItemFormFasesProdutivas> getItensFormFasesProdutivas() {
		return itensFormFasesProdutivas;
	}

	public void setItensFormFasesProdutivas(List<ItemFormFasesProdutivas> itensFormFasesProdutivas) {
		this.itensFormFasesProdutivas = itensFormFasesProdutivas;
	}

	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemFormulacaoFases))
			return false;
		// Unless both sides have identifiers, equality falls back to object identity.
		if ((getIdentificador() == null) || (((ItemFormulacaoFases) other).getIdentificador() == null))
			return super.equals(other);
		ItemFormulacaoFases castOther = (ItemFormulacaoFases) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances hash alike, and the hash changes when the key is set.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Follows the same cascade and orphan rules as the list above, and is owned by the child's
	 * itemFormulacaoFases property.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "itemFormulacaoFases")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Perda")
	public List<ItemPerdaFormFasesProd> getItemPerdaFormFaseProd() {
		return itemPerdaFormFaseProd;
	}

	public void setItemPerdaFormFaseProd(List<ItemPerdaFormFasesProd> itemPerdaFormFaseProd) {
		this.itemPerdaFormFaseProd = itemPerdaFormFaseProd;
	}

}
