/*
 * JPA entity for a row of tipo_documento_arrecadacao, holding a code and a description. Equality
 * and hashing use only identificador, and toString returns the description.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_documento_arrecadacao")
@DinamycReportClass(name = "Tipo Documento Arrecadacao")
public class TipoDocumentoArrecadacao implements Serializable{

	private Long identificador;	
	/**
	 * Defaults to 0 for new instances until it is set or loaded.
	 */
	private Short codigo = 0;	
	private String descricao;		

	/**
	 * No generator is declared, so the application assigns the identifier and must set it before
	 * persisting.
	 */
	@Id  
	@Column(name = "id_tipo_doc_arrecadacao")
	@DinamycReportMethods( name = "Id. Tipo Documento Arrecadacao" )			
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods( name = "Codigo" )
	@Column( name = "CODIGO" )
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods( name = "Descricao" )
	@Column( name = "DESCRICAO", length = 250 )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public String toString() {
		return this.descricao;
	}
	
	/**
	 * A null argument or one of another type returns false through instanceof. Otherwise the ids
	 * decide, so rows with equal ids are equal whatever their code or description.
	 */
	public boolean equals( Object other ) {		
		if ( !( other instanceof TipoDocumentoArrecadacao ) ) {
			return false;
		}
		TipoDocumentoArrecadacao castOther = ( TipoDocumentoArrecadacao ) other;		
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}

	/**
	 * Hashes only the id, matching equals. A null id gives HashCodeBuilder's 17*37 = 629.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}
}
