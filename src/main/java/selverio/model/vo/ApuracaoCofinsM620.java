/*
 * Maps one row of APURACAO_COFINS_M620 as a JPA entity recording an adjustment under an
 * ApuracaoCofinsM610 parent, tagged with a CodigoAjustePisCofins code. Its apuracaoCofinsM610
 * property holds the foreign key behind the parent's mappedBy list, so it must point at the parent
 * for the link to be written. Amount, direction flag, linked document number, free-text
 * description and reference date are stored as set. Equality and hashing come from the generated
 * identificador.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_COFINS_M620")
@DinamycReportClass(name = "Apuracao Cofins M620")
public class ApuracaoCofinsM620 implements Serializable{
	private Long identificador;
	private ApuracaoCofinsM610 apuracaoCofinsM610;
	private CodigoAjustePisCofins codigoAjustePisCofins;
	/**
	 * Starts at 0.0. Nothing here ties it to tipoAjuste, so the amount and its direction are set
	 * independently.
	 */
	private Double valorAjuste = 0.0;	
	private Short tipoAjuste;
	private String numeroDocVinculado;
	private String descricaoAjuste;	
	private Date dataReferenciaAjuste;

	public ApuracaoCofinsM620(){		
	}
	
	@Id
	@Column(name = "ID_APURACAO_COFINS_M620", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M620")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * This side owns the id_apuracao_cofins_m610 column. Adding the entity to the parent's list
	 * without calling setApuracaoCofinsM610 leaves that column null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_cofins_m610")
	@DinamycReportMethods(name = "Apuracao Cofins M610")
	@ForeignKey(name = "FK_APUR_COFINS_M620_AP_M610")
	public ApuracaoCofinsM610 getApuracaoCofinsM610() {
		return apuracaoCofinsM610;
	}
	
	public void setApuracaoCofinsM610(ApuracaoCofinsM610 apuracaoCofinsM610) {
		this.apuracaoCofinsM610 = apuracaoCofinsM610;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_COD_AJUSTE_PIS_COFINS")
	@DinamycReportMethods(name = "Ajuste Pis Cofins")
	@ForeignKey(name = "FK_APUR_COFINS_M620_COD_AJUSTE")
	public CodigoAjustePisCofins getCodigoAjustePisCofins() {
		return codigoAjustePisCofins;
	}

	public void setCodigoAjustePisCofins(CodigoAjustePisCofins codigoAjustePisCofins) {
		this.codigoAjustePisCofins = codigoAjustePisCofins;
	}

	@Column(name = "vr_ajuste", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Ajsute")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	/**
	 * The label documents 0 for reduction and 1 for increase, but any Short or null is accepted.
	 */
	@Column(name = "tipo_ajuste", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tipo Ajuste (0-Reducao 1-Acrescimo)")
	public Short getTipoAjuste() {
		return tipoAjuste;
	}

	public void setTipoAjuste(Short tipoAjuste) {
		this.tipoAjuste = tipoAjuste;
	}

	/**
	 * The length sets the generated column size to 100 characters, and to 500 for descricaoAjuste
	 * below. Longer strings are not trimmed here, so the database decides what happens to them.
	 */
	@Column(name = "num_doc_vinculado", length = 100)
	@DinamycReportMethods(name = "Numero Doc Vinculado")
	public String getNumeroDocVinculado() {
		return numeroDocVinculado;
	}

	public void setNumeroDocVinculado(String numeroDocVinculado) {
		this.numeroDocVinculado = numeroDocVinculado;
	}

	@Column(name = "descricao_ajuste", length = 500)
	@DinamycReportMethods(name = "Descricao Ajuste")
	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped on
	 * save and does not come back on load.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_ajuste")
	@DinamycReportMethods(name = "Data Ajuste")
	public Date getDataReferenciaAjuste() {
		return dataReferenciaAjuste;
	}

	public void setDataReferenciaAjuste(Date dataReferenciaAjuste) {
		this.dataReferenciaAjuste = dataReferenciaAjuste;
	}
	
	@Override
	public String toString() {			
		return super.toString();			
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM620)) return false;
		// Both identifiers must be non-null for an id comparison. Otherwise equality falls back to
		// the same object reference.
		if((this.getIdentificador() != null) && (((ApuracaoCofinsM620)other).getIdentificador() != null)){
			ApuracaoCofinsM620 castOther = (ApuracaoCofinsM620) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
		
	@Override
	public int hashCode() {
		// Unsaved instances all hash to 629 (17 * 37 for a null id), and the value changes once
		// the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}	
	
	
}
