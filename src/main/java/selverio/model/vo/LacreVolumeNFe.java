/*
 * Maps table LACRE_VOLUME_NFE as a JPA entity holding one seal number string of up to 60
 * characters attached to a VolumeNFe, with equality based on the generated identifier once it
 * exists.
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
@Table(name = "LACRE_VOLUME_NFE")
@DinamycReportClass(name = "Lacre Volume NFe")
public class LacreVolumeNFe implements Serializable {

	private Long identificador;
	private String lacre;
	private VolumeNFe volumeNFe;

	
	public LacreVolumeNFe(){
		
	}
	
	@Id
	@Column(name = "ID_LACRE_VOLUME_NFE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LACRE_VOLUME_NFE")
	@DinamycReportMethods(name = "Id. Lacre Volume NFe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NR_LACRE", length = 60)
	@DinamycReportMethods(name = "Nr Lacre")
	public String getLacre() {
		return lacre;
	}

	public void setLacre(String lacre) {
		this.lacre = lacre;
	}

	@ManyToOne
	@JoinColumn(name = "id_volume_nfe")
	@DinamycReportMethods(name = "Volume NFe")
	@ForeignKey(name = "FK_LACRE_VOLUME_NFE_VOLUME_NFE")
	public VolumeNFe getVolumeNFe() {
		return volumeNFe;
	}

	public void setVolumeNFe(VolumeNFe volumeNFe) {
		this.volumeNFe = volumeNFe;
	}

	/**
	 * Delegates to Object.toString, giving the class name and identity hash rather than the seal
	 * number.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LacreVolumeNFe))
			return false;
		// Identifiers are compared only when both are set; if either object is unsaved, equality
		// falls back to Object identity, so two new seals with the same number stay distinct.
		if (this.getIdentificador() != null && ((LacreVolumeNFe) other).getIdentificador() != null) {
			LacreVolumeNFe castOther = (LacreVolumeNFe) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hash of the identifier alone: with the builder's defaults (seed 17, multiplier 37) an
	 * unsaved seal hashes to 17*37 = 629 and one with id 5 to 629 + 5 = 634, so the value changes
	 * when the identifier is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
