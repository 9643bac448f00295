/*
 * Maps rows of MOEDA to a JPA entity, with mappings on the getters and a table-level unique
 * constraint on the description. Besides the description it carries a preference flag and a
 * numeric code, each with a default for new instances, plus registration and version timestamps.
 * Equality and hashing go by the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "MOEDA", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_MOEDA", columnNames = {"DESCRICAO"})})
@DinamycReportClass(name = "Moeda")
public class Moeda implements Serializable {
    
    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    // Both defaults, 0 here and 1 for codModedaBC, apply only to instances built with new; loaded
    // rows take the stored values through the setters, including null.
    private Short preferencial = 0;
    private Integer codModedaBC = 1 ;        
    
    // The id is drawn from the GEN_MOEDA sequence on persist, so it is null before the first save.
    @Id
    @Column(name="ID_MOEDA")
    
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOEDA")
    
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Moeda")
    public Long getIdentificador(){
    	return this.identificador;
    }
    public void setIdentificador(Long identificador){
    	this.identificador = identificador;
    }
    
    // The table constraint makes this column unique, so saving a second record with the same
    // description fails at the database.
    @Column(name="descricao", length = 100)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    public String getDescricao(){
    	return this.descricao;
    }
    public void setDescricao(String descricao){
    	this.descricao = descricao;
    }
    
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
   
    // Optimistic-lock version: the provider refreshes this timestamp on each update and rejects an
    // update made against an outdated copy.
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    public String toString(){    			
    	return this.descricao;    	
    }
    
    // An other whose identifier is null never matches, so no two unsaved instances are equal;
    // otherwise EqualsBuilder compares the identifiers, and a null identifier on this side against
    // a set one gives false.
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Moeda)) {
            return false;
        }
        Moeda castOther = (Moeda) other;
        if (castOther.getIdentificador() == null) {
            return false;
        }else{
        	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
    }
    
    // Hashes the identifier only, so every unsaved instance shares the hash of null.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    @Column(name="preferencial")
    @DinamycReportMethods(name = "preferencial")
    public Short getPreferencial() {
        return preferencial;
    }

    public void setPreferencial(Short preferencial) {
        this.preferencial = preferencial;
    }

    @Column(name="cod_moeda_bc", length = 100)
    @DinamycReportMethods(name = "Codigo Moeda Banco Central")
    public Integer getCodModedaBC() {
        return codModedaBC;
    }

    public void setCodModedaBC(Integer codModedaBC) {
        this.codModedaBC = codModedaBC;
    }
    
}
