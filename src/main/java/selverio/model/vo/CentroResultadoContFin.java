/*
 * JPA entity mapped to table centro_resultado_cont_fin. It holds a description, an optional owning
 * Empresa and a registration date, keyed by a sequence-generated Long. All mapping annotations sit
 * on the getters, so the persistence provider uses property access and moves state through these
 * getters and setters. Equality and hashing use only the identifier, and toString shows only the
 * description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The table-level unique constraint on DESCRICAO makes the database reject a second row with the
 * same description.
 */
@Entity
@Table(name = "centro_resultado_cont_fin"
, uniqueConstraints =  {@UniqueConstraint(columnNames = {"DESCRICAO"}, name = "UNQ1_CENTRO_RESULTADO_CONT_FIN")})
@QueryClassFinder(name = "Centro Resultado")
@DinamycReportClass(name = "Centro Resultado")
public class CentroResultadoContFin implements Serializable {

    private Long identificador;
    private String descricao;
	private Empresa empresa;
	private Date dataCadastro;

    // The identifier is drawn from sequence GEN_centro_resultado_cont_fin when the entity is
    // persisted and is null before that.
    @Id 
    @Column(name = "ID_centro_resultado_cont_fin", unique = true, nullable = false)  
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")  
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_centro_resultado_cont_fin")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name="Identificador", field = "identificador")})    
    @DinamycReportMethods(name = "Identificador") 
    public Long getIdentificador() {
        return identificador;
    }
 
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name="Descricao", field = "descricao")})
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
    	this.descricao = descricao;
    }   
    
	// Fetched lazily, so the returned Empresa may be a proxy that needs an open persistence
	// context to load its fields.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name ="FK_centro_res_cont_fin")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// TemporalType.DATE keeps only the calendar date, so a time of day set here is not kept after
	// a reload.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
    @Override
    public boolean equals(Object other) {
        // Two instances whose identifiers are both null, such as two unsaved ones, compare equal
        // here, because EqualsBuilder treats a pair of nulls as equal.
        if ( !(other instanceof CentroResultadoContFin) ) return false;
        CentroResultadoContFin castOther = (CentroResultadoContFin) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the identifier alone to match equals, so the value changes when persisting
        // assigns an id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    @Override
    public String toString() {
        // Returns the description alone, or null when it is unset.
        return descricao;
    }
}
