/*
 * Maps one item of a GrupoCaractFormCarac: it pairs a GradeCor with a quantity and points back at
 * its parent entry. The parent's items collection is mapped by this class's grupoCaractFormCarac
 * property. As in the related entities, Hibernate accesses state through the annotated getters,
 * and equality rests on the generated id only.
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
@Table( name = "grupo_caract_form_carac_it" )
@QueryClassFinder( name = "Grupo Caracteristicas Form Caracteristicas Item" )
@DinamycReportClass( name = "Grupo Caracteristicas Form Caracteristicas Item" )
public class GrupoCaractFormCaracItem implements Serializable{

	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Defaults to 0.0 because the column is mapped not-null. An item saved without an explicit
	 * quantity stores zero, while setting null fails against the not-null column.
	 */
	private Double quantidade = 0.0;
	private GrupoCaractFormCarac grupoCaractFormCarac;
	
	@Id
	@Column( name = "ID_grupo_caract_form_carac_it", nullable = false )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_grupo_caract_form_carac_it" )
	@QueryFieldsFinder ( fields = { @QueryFieldFinder( field = "identificador", name = "Identificador" )} )
	@DinamycReportMethods( name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn( name = "id_grade_cor" )
	@DinamycReportMethods( name = "Grade Cor")
	@ForeignKey(name = "FK_GR_CARACT_FORM_CARAC_IT_GRAD" )
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column( name = "quantidade", precision = 6, scale = 15, nullable = false )
	@DinamycReportMethods( name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * Owning side of the parent's items collection, so the foreign key comes from this reference.
	 * It must be set on every item added to GrupoCaractFormCarac.getItens, otherwise the cascaded
	 * insert leaves the link empty.
	 */
	@ManyToOne
	@JoinColumn( name = "id_grupo_caract_form_carac" )
	@DinamycReportMethods( name = "Grupo Caracteristicas Form Caracteristicas")
	@ForeignKey(name = "FK_GR_CARACT_FORM_CARAC_IT_GRUP" )
	public GrupoCaractFormCarac getGrupoCaractFormCarac() {
		return grupoCaractFormCarac;
	}
	public void setGrupoCaractFormCarac(GrupoCaractFormCarac grupoCaractFormCarac) {
		this.grupoCaractFormCarac = grupoCaractFormCarac;
	}
	
	/**
	 * Equal when ids match, so new items with null ids all compare equal. Example: three unsaved
	 * items put into a hash set collapse into one, because they share both equality and hash code.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof GrupoCaractFormCaracItem) )return false;
		GrupoCaractFormCaracItem castOther = (GrupoCaractFormCaracItem) other;
		if ( castOther == null ) return false;
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
