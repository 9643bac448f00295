/*
 * Maps an ICMS incidence row: a unique code of up to four characters, labelled CST for the query
 * finder, a description and two Integer flags for whether ICMS and ICMS ST are calculated. Ids
 * come from the GEN_INCIDENCIA_ICMS sequence. equals, hashCode and getChavePrimaria all work from
 * that id alone.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "INCIDENCIA_ICMS", uniqueConstraints = @UniqueConstraint(name = "UNQ1_INCIDENCIA_ICMS", columnNames = { "CODIGO" }))
@QueryClassFinder(name = "Incidencia ICMS")
@DinamycReportClass(name = "Incidência ICMS")
public class IncidenciaIcms implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long identificador;
	private String codigo;
	private String descricao;
	// Both flags default to 0 because their columns are declared nullable = false. The report
	// label on getCalculaIcms reads 0 as no and 1 as yes.
	private Integer calculaIcms = 0;
	private Integer IcmsSt = 0;

	@Id
	@Column(name = "id_incidencia_icms")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INCIDENCIA_ICMS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "codigo", unique = true, nullable = false, length = 4)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "CST", length = 4) })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	// Besides codigo, the description is also declared unique and not null at column level, up to
	// 1000 characters.
	@Column(name = "descricao", unique = true, nullable = false, length = 1000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "calcula_icms", nullable = false)
	@DinamycReportMethods(name = "Calcula ICMS(0-Nao/1-Sim)")
	public Integer getCalculaIcms() {
		return calculaIcms;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setCalculaIcms(Integer calculaIcms) {
		this.calculaIcms = calculaIcms;
	}
	
    // Matches on identificador only; two unsaved instances, both with a null id, compare equal.
    public boolean equals(Object other) {
        if (!(other instanceof IncidenciaIcms)) {
            return false;
        }
        IncidenciaIcms castOther = (IncidenciaIcms) other;
	  	if (castOther == null){
			return false;
	  	}
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    } 
    
    // Hashes the same single id that equals compares, so equal objects share a hash.
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    } 
    
    // Joins code and description with a hyphen; for example, "01" and "Abc" give "01-Abc", and a
    // null part prints as "null".
    public String toString(){
    	return getCodigo()+"-"+getDescricao();
    }
    
	// @Transient keeps this getter out of the mapping, which property access would otherwise try
	// to map as a column. It simply returns the id.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	// The persistent property is named icmsSt, taken from this getter rather than from the
	// capitalised field.
	@Column(name = "calcula_icms_st", nullable = false)
	@DinamycReportMethods(name = "ICMS ST")
	public Integer getIcmsSt() {
		return IcmsSt;
	}
   
	public void setIcmsSt(Integer IcmsSt) {
		this.IcmsSt = IcmsSt;
	}	
}
