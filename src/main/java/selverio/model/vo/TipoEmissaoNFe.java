/*
 * JPA entity for rows of TIPO_emissao_nfe, carrying a code, a description, a note and an ativo
 * flag. The application assigns the ids, and equals and hashCode rest on that id alone.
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
@Table( name = "TIPO_emissao_nfe" )
@DinamycReportClass( name = "Tipo Emissao NFe" )
public class TipoEmissaoNFe implements Serializable{

	private Long identificador; 
	private Short codigo = 0;	
	private String descricao;
	private String observacao;
	/**
	 * New instances start with ativo at 1 and codigo at 0, and loaded rows take the column values
	 * instead.
	 */
	private Short ativo = 1;
	
	@Id 
	@Column( name = "ID_TIPO_emissao_nfe" )
	@DinamycReportMethods( name = "Id. Tipo Emissao NFe" )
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
	@Column( name = "DESCRICAO", length = 100 )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Compares only the ids. An argument of another type, or null, returns false.
	 */
	public boolean equals( Object other ) {		
		if ( !( other instanceof TipoEmissaoNFe ) ) {
			return false;
		}
		TipoEmissaoNFe castOther = ( TipoEmissaoNFe ) other;		
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}
	
	/**
	 * Joins the code and the description with " - ": codigo 2 and descricao "Teste" give "2 -
	 * Teste". A null field prints as the word null, for example "2 - null".
	 */
	public String toString(){
		return this.codigo + " - " + this.descricao;
	}
	@Column(name="observacao", length = 500)
	@DinamycReportMethods( name = "Observacao" )
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name="ativo")
	@DinamycReportMethods( name = "Ativo" )
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
