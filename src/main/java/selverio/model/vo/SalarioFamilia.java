/*
 * Maps a row of salario_familia that holds only a generated identifier and a list of
 * FilhoSalFamiliaColab children. The children own the link through their salarioFamilia property,
 * and every operation cascades to them with orphan removal. Equality uses the identifier once both
 * sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "salario_familia")
@DinamycReportClass(name = "Salario Familia")
public class SalarioFamilia implements Serializable {
    
    private Long identificador;
    /**
     * Initialized empty so a new instance can take children before it is saved.
     */
    private List<FilhoSalFamiliaColab> filho = new ArrayList<>();
    
    @Id
    @Column(name = "id_salario_familia")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_salario_familia")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Id. Salario Familia")
    public Long getIdentificador() {
        return identificador;
    }
    
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Transient, so it is not mapped to a column; it returns the identifier under a second name.
     */
    @Transient
    public Long getChavePrimaria() {
        return identificador;
    }
    
    /**
     * Always returns an empty string, so printing an instance shows nothing.
     */
    @Override
    public String toString() {
        return "";
    }
    
    /**
     * Compares identifiers when both are set; otherwise it falls back to Object identity, so an
     * unsaved instance equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof SalarioFamilia) )
            return false;
        SalarioFamilia castOther = (SalarioFamilia) other;
        if (castOther == null)
            return false;
        if (getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "salarioFamilia")
    @Cascade({
            org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.ALL
    })
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Filho")
    public List<FilhoSalFamiliaColab> getFilho() {
        return filho;
    }
    
    public void setFilho(List<FilhoSalFamiliaColab> filho) {
        this.filho = filho;
    }
    
}
