/*
 * Maps one row of inf_comp_inventario_sped, which holds an ICMS value and its calculation base for
 * one InventarioSped entry, linked to an IncidenciaIcms. JPA reads and writes the row through the
 * annotated getters, and the same getters are exposed to the dynamic report builder under their
 * display names. Two instances count as equal by their generated identifier once both have one,
 * and by object identity before that.
 */
package selverio.model.vo;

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
@Table(name = "inf_comp_inventario_sped")
@DinamycReportClass(name = "Inf. Compl. Inventario Sped")
public class InfCompInventarioSped implements Serializable{

	/**
	 * Stays null until the GEN_inf_inventario_sped sequence assigns it on persist, and equals
	 * depends on that.
	 */
	private Long identificador;
	private IncidenciaIcms incidenciaIcms;
	/**
	 * Both amounts start at 0.00 so that a new row meets the non-null constraints on vlr_icms and
	 * vlr_bc_icms even if no setter is called.
	 */
	private Double vlrIcms = 0.00;
	private Double vlrBCIcms = 0.00;
	private InventarioSped inventarioSped;
	
	public InfCompInventarioSped(){
		super();
	}
	
	@Id
	@Column(name = "ID_inf_inventario_sped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_inf_inventario_sped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_incidencia_icms")
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_INF_COMP_INVENTARIO_SPED_ICM")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}
	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@Column(name = "vlr_icms", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor ICMS")
	public Double getVlrIcms() {
		return vlrIcms;
	}
	public void setVlrIcms(Double vlrIcms) {
		this.vlrIcms = vlrIcms;
	}

	@Column(name = "vlr_bc_icms", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Base. Calc. ICMS")
	public Double getVlrBCIcms() {
		return vlrBCIcms;
	}
	public void setVlrBCIcms(Double vlrBCIcms) {
		this.vlrBCIcms = vlrBCIcms;
	}

	@ManyToOne
	@JoinColumn(name = "id_inventario_sped")
	@DinamycReportMethods(name = "Inventario Sped")
	@ForeignKey(name = "FK_INF_COMP_INVENTARIO_SPED_INV")
	public InventarioSped getInventarioSped() {
		return inventarioSped;
	}
	public void setInventarioSped(InventarioSped inventarioSped) {
		this.inventarioSped = inventarioSped;
	}
	
	/**
	 * For example, two saved rows with identifier 7 are equal even as separate objects, while an
	 * unsaved instance is equal only to itself.
	 */
	public boolean equals (Object other) {
	    if ( !(other instanceof InfCompInventarioSped) ) return false;
	    InfCompInventarioSped castOther = (InfCompInventarioSped) other;        
	    if (castOther == null) return false;
	    if (this.getIdentificador() != null && castOther.getIdentificador() != null){
	    	return new EqualsBuilder()
	         .append(this.getIdentificador(), castOther.getIdentificador())
	         .isEquals();
	    }else{
	    	// Reached when either side has no identifier yet, so the test falls back to reference
	    	// identity.
	    	return super.equals(other);
	    }
	    
	}

	/**
	 * Uses only the identifier, so rows that are equal by id also share a hash code.
	 */
	public int hashCode() {
	    return new HashCodeBuilder()
	        .append(getIdentificador())
	        .toHashCode();
	}	
}
