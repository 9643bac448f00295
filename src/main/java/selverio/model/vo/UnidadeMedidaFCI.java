/*
 * JPA entity for the UNIDADE_MEDIDA_FCI table that holds an identifier, a description and a short
 * code. Mapping, query-finder and dynamic-report annotations sit on the getters, so the
 * persistence provider reads and writes the fields through these accessors. Equality and hashing
 * both depend only on the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "UNIDADE_MEDIDA_FCI")
@QueryClassFinder(name = "Unidade de Medida FCI")
@DinamycReportClass(name = "Unidade Medida FCI")
public class UnidadeMedidaFCI implements Serializable {

    private Long identificador;
    private String descricao;
    private String sigla;

    @Id
    @Column(name = "ID_UNIDADE_MEDIDA_FCI", nullable = false, unique = true)
    @QueryFieldsFinder(fields = { 
	    @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Unidade Medida FCI")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column (name="DESCRICAO", nullable=false, length=120)    
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "descricao", name = "Descricao")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }
    
    
    /**
     * The column is at most 4 characters and declared non-null, so a longer or missing code is
     * rejected when the row is written.
     */
    @Column (name="SIGLA", nullable=false, length=4)    
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "sigla", name = "Sigla")})
    @DinamycReportMethods(name = "Sigla")
    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
    
    @Override
    public String toString() {
	
	// For example, sigla "KG" and descricao "Quilo" give "KG - Quilo"; a null part prints as
	// "null".
	return this.getSigla() + " - " + this.getDescricao();
    }

    @Override
    public boolean equals (Object other) {
	// A null argument fails instanceof, so equals(null) returns false.
	if ( !(other instanceof UnidadeMedidaFCI) ) return false;
	UnidadeMedidaFCI castOther = (UnidadeMedidaFCI) other;
	// Only the identifier is compared, so two instances that both have a null identifier are
	// equal.
	return new EqualsBuilder()
	    .append(this.getIdentificador(), castOther.getIdentificador() )
	    .isEquals();
	}	

	@Override
	public int hashCode() {
	    // Built from the same single field as equals, which keeps equal objects on equal hash
	    // codes.
	    return new HashCodeBuilder()
		    .append(this.getIdentificador() ).toHashCode();
	}	    

}
