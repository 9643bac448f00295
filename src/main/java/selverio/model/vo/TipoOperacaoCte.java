/*
 * Maps TIPO_operacao_cte as a minimal JPA entity: a sequence-generated identifier and a required
 * description of up to 50 characters, both accessed through the getters. There is no version
 * column, so concurrent updates are not checked by a version. Equality and hashing use the
 * identifier alone, and toString returns the description.
 */
package selverio.model.vo;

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
@Table(name = "TIPO_operacao_cte")
@DinamycReportClass(name="Tipo Operacao CTe")
public class TipoOperacaoCte implements Serializable {

	private Long identificador;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_operacao_cte")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_operacao_cte")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Operacao CTe")
	public Long getIdentificador() {
		return identificador;
	}
	
	
	/**
	 * Unlike the other operation types, nothing here makes the description unique, so duplicate
	 * descriptions are accepted.
	 */
	@Column(name = "DESCRICAO", nullable = false, length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
	/**
	 * Goes through the getter, and returns null when no description is set.
	 */
	public String toString(){
		return this.getDescricao();
	}
	
	/**
	 * Two instances with equal identifiers are equal, and two unsaved instances with null ids are
	 * equal too. A null argument already fails the instanceof test.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof TipoOperacaoCte) ) return false;
		TipoOperacaoCte castOther = (TipoOperacaoCte) other;
		if (castOther == null){
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Uses the identifier alone, for example 17*37+5 = 634 for id 5.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
