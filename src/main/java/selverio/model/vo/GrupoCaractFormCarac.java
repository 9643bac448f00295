/*
 * Maps one characteristic entry of a characteristic-formulation group. Each row points at a
 * CaracteristicaProduto and at its parent GrupoCaractFormulacao, and it owns a list of
 * GrupoCaractFormCaracItem rows. The mapping annotations sit on the getters, so Hibernate reads
 * and writes state through these accessors. Their property names are what the mappedBy strings in
 * the related classes refer to. Identity rests on the generated id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "grupo_caract_form_carac" )
@QueryClassFinder( name = "Grupo Caracteristicas Form Caracteristicas" )
@DinamycReportClass( name = "Grupo Caracteristicas Form Caracteristicas" )
public class GrupoCaractFormCarac implements Serializable{

	private Long identificador;
	private CaracteristicaProduto caractertisticaProduto;
	private GrupoCaractFormulacao grupoCaractFormulacao;
	/**
	 * Starts empty so a new entry can take items before it is saved. Once the entity is managed,
	 * change this list in place: swapping a delete-orphan collection for another instance through
	 * setItens makes Hibernate fail at flush.
	 */
	private List<GrupoCaractFormCaracItem> itens =  new ArrayList<GrupoCaractFormCaracItem>();
	
	@Id
	@Column( name = "ID_grupo_caract_form_carac", nullable = false )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_grupo_caract_form_carac" )
	@QueryFieldsFinder ( fields = { @QueryFieldFinder( field = "identificador", name = "Identificador" )} )
	@DinamycReportMethods( name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn( name = "id_caracteristica_produto" )
	@DinamycReportMethods( name = "Caracteristicas Produto")
	@ForeignKey(name = "FK_GRUPO_CARACT_FORM_CARAC_CAR" )
	public CaracteristicaProduto getCaractertisticaProduto() {
		return caractertisticaProduto;
	}
	public void setCaractertisticaProduto(
			CaracteristicaProduto caractertisticaProduto) {
		this.caractertisticaProduto = caractertisticaProduto;
	}
	
	/**
	 * Owning side of GrupoCaractFormulacao.getCaracteristicasForm. The foreign key is written from
	 * this reference, so an entry added only to the parent's list is stored without its parent.
	 */
	@ManyToOne
	@JoinColumn( name = "id_grupo_caract_produto" )
	@DinamycReportMethods( name = "Caracteristicas Produto")
	@ForeignKey(name = "FK_GRUPO_CARACT_FORM_CARAC_GRU" )
	public GrupoCaractFormulacao getGrupoCaractFormulacao() {
		return grupoCaractFormulacao;
	}
	public void setGrupoCaractFormulacao(GrupoCaractFormulacao grupoCaractFormulacao) {
		this.grupoCaractFormulacao = grupoCaractFormulacao;
	}
	
	/**
	 * Each item added here also needs setGrupoCaractFormCarac pointing back, since only that side
	 * writes the key. Saving or deleting this entry cascades to its items, and an item dropped
	 * from the list is deleted.
	 */
	@OneToMany( mappedBy = "grupoCaractFormCarac" )
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Itens das caracteristicas")
	public List<GrupoCaractFormCaracItem> getItens() {
		return itens;
	}
	public void setItens(List<GrupoCaractFormCaracItem> itens) {
		this.itens = itens;
	}
	
	/**
	 * Equal when ids match. The ids are read through the getter so a Hibernate proxy answers with
	 * its id. Two unsaved entries both hold null and compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof GrupoCaractFormCarac) )return false;
		GrupoCaractFormCarac castOther = (GrupoCaractFormCarac) other;
		if ( castOther == null ) return false;
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
