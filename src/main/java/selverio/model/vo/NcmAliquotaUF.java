/*
 * Stores an ICMS rate for one pairing of an Ncm with a UnidadeFederativa, mapped to table
 * ncm_aliquota_uf. Both references load lazily through ID_NCM and ID_UF under named foreign keys.
 * Each getter is listed for dynamic reports. Identity follows the sequence-generated id once
 * assigned, and object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ncm_aliquota_uf")
@DinamycReportClass(name = "Ncm Aliquota UF")
public class NcmAliquotaUF implements Serializable {

	private Long identificador;
	
	private Ncm ncm;
	
	private UnidadeFederativa uf;
	
	/**
	 * Starts at 0.0 so the non-nullable Aliquota_icms column has a value when no rate is set.
	 */
	private Double aliquotaIcms = 0.0;
	
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ncm_aliquota_uf")
	@Column(name = "ID_ncm_aliquota_uf")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy fetch: the UnidadeFederativa may be a proxy until first accessed.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_UF")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name="FK_NCM_ALIQUOTA_UF_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}
	
	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}
	
	/**
	 * The column is declared not null, so a null rate is not stored.
	 */
	@Column(name="Aliquota_icms", nullable=false, precision=4, scale=15)
	@DinamycReportMethods(name = "Aliquota Icms")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	
	/**
	 * Uses Object.toString, the class name plus the hex of hashCode(). Since hashCode is id-based
	 * here, two instances with the same id print the same text.
	 */
	public String toString() {
		return super.toString();
	}
	

	/**
	 * If either id is null, this falls back to reference identity. Otherwise only ids are
	 * compared, so ids 3 and 3 are equal even for different objects.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof NcmAliquotaUF))
			return false;
		if (getIdentificador() == null || ((NcmAliquotaUF) other).getIdentificador() == null)
			return super.equals(other);
		NcmAliquotaUF castOther = (NcmAliquotaUF) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hash from the id only. It changes once persisting assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazily loaded Ncm through ID_NCM with foreign key FK_NCM_ALIQUOTA_UF_NCM.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_NCM")
	@DinamycReportMethods(name = "Ncm")
	@ForeignKey(name="FK_NCM_ALIQUOTA_UF_NCM")
	public Ncm getNcm() {
		return ncm;
	}
	
	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}
}
