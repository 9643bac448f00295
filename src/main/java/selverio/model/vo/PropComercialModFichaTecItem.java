/*
 * Maps one row of PROP_com_FICHA_TEC_ITEM through JPA property access, since the mapping
 * annotations sit on the getters. Each row is a text value of up to 1000 characters, tied to one
 * ItemModeloFichaTecnica and to one PropComercialModFichaTec. Both links are many-to-one foreign
 * keys with no cascade, so the referenced rows must already exist or be saved separately. Identity
 * follows the database key once one is assigned and falls back to object identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
@Table(name="PROP_com_FICHA_TEC_ITEM")
@QueryClassFinder(name = "Proposta Comercial Ficha Tecnica Item")
@DinamycReportClass(name = "Proposta Comercial Ficha Tecnica Item")
public class PropComercialModFichaTecItem implements Serializable {

	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	private String valor;
	private PropComercialModFichaTec propComercialModFichaTec;
	
	public PropComercialModFichaTecItem() {
	}
	/**
	 * The key is drawn from the sequence GEN_PROP_com_FICHA_TEC_ITEM on insert, so it stays null
	 * on a new instance until it is saved.
	 */
	@Id
	@Column(name="ID_PROP_com_FICHA_TEC_ITEM")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_PROP_com_FICHA_TEC_ITEM")
    @QueryFieldsFinder(fields={
			@QueryFieldFinder(name = "Identificador", field = "identificador")
			})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@ManyToOne
	@JoinColumn(name = "id_item_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Item Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PROP_COM_FICHA_TEC_ITEM_IT_M")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}
	public void setItensModeloFichaTecnica(
			ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}
	@Column(name="Valor",length=1000)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}

	
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PropComercialModFichaTecItem))
			return false;
		PropComercialModFichaTecItem castOther = (PropComercialModFichaTecItem) other;
		// With a missing key on either side the check drops to Object.equals. Two unsaved items
		// are equal only when they are the same instance, and a saved item never equals a separate
		// unsaved copy of itself.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
	           return  super.equals(other);
	        }
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null key is appended as null, so every unsaved item shares one hash. The hash changes
		// when the key is assigned on save, which matters for items held in hash-based sets across
		// a save.
		return new HashCodeBuilder().append(getIdentificador())
				.toHashCode();
	}
	/**
	 * This entity's table holds the foreign key in id_prop_comercial_mod_ficha_tec, so the link to
	 * the parent is written from this property.
	 */
	@ManyToOne
	@JoinColumn(name = "id_prop_comercial_mod_ficha_tec")
	@DinamycReportMethods(name = "Prosp Pessoas Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PROP_COM_FICHA_TEC_ITEM_P_M_")
	public PropComercialModFichaTec getPropComercialModFichaTec() {
		return propComercialModFichaTec;
	}
	public void setPropComercialModFichaTec(
			PropComercialModFichaTec propComercialModFichaTec) {
		this.propComercialModFichaTec = propComercialModFichaTec;
	}
	
	
}
