/*
 * Maps table grupo_tipo_doc, which holds a sequence-generated id and a description, and registers
 * both fields for the query finder and dynamic reports. Equality compares ids when both instances
 * have one and otherwise falls back to object identity. toString shows the description when
 * present.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "grupo_tipo_doc")
@QueryClassFinder(name = "Grupo Tipo Documento Financeiro")
@DinamycReportClass(name = "Grupo Tipo Documento Financeiro")
public class GrupoTipoDoc implements Serializable{
	
	private Long identificador;
	private String descricao;
	
	/**
	 * The id is generated from sequence GEN_grupo_tipo_doc and is searchable as "Identificador".
	 */
	@Id
	@Column(name = "ID_grupo_tipo_doc")
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_grupo_tipo_doc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Searchable as "Descricao" and limited to 100 characters.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length=100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	/**
	 * Falls back to Object.toString when descricao is null, so the result is never null.
	 */
	@Override
	public String toString() {
		return this.getDescricao() != null ? this.getDescricao() : super.toString();
	}
	
	/**
	 * If either side lacks an id, uses Object identity, so an unsaved instance equals only itself.
	 * For example, id 5 against id 5 gives true, while id null against id 5 gives false. Otherwise
	 * the ids alone decide.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoTipoDoc))
			return false;
		if((this.getIdentificador() == null) || ((GrupoTipoDoc) other).getIdentificador() == null){
			return super.equals(other);
		}
		GrupoTipoDoc castOther = (GrupoTipoDoc) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the id, which stays consistent with equals: identity matches are the same object
	 * and id matches share the id. Every unsaved instance hashes alike, and the hash changes once
	 * an id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
