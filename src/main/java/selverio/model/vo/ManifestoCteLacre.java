/*
 * Maps MANIFESTO_CTE_LACRE, where each row stores one seal number of up to 60 characters belonging
 * to a single ManifestoCteEletronico. The manifesto link is a required lazy foreign key.
 * Annotations on the getters make the provider use these accessors, and toString shows only the
 * seal number.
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
@Table(name="MANIFESTO_CTE_LACRE")
@DinamycReportClass(name = "Manifesto CTe Lacre")
public class ManifestoCteLacre implements Serializable {

	// Fields

	private Long identificador;
	/**
	 * Required owner: ID_MAN_CTE_ELETRONICO is declared not nullable, so this must be set before
	 * the row is flushed.
	 */
	private ManifestoCteEletronico manifestoCteEletronico;
	private String numeroLacre;
	// Constructors

	/** default constructor */
	public ManifestoCteLacre() {
	}

	@Id
	@Column(name = "ID_MANIFESTO_CTE_LACRE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MANIFESTO_CTE_LACRE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
    @ManyToOne(fetch=FetchType.LAZY, targetEntity=ManifestoCteEletronico.class)
    @JoinColumn(name = "ID_MAN_CTE_ELETRONICO", nullable=false)
    @DinamycReportMethods(name = "Manifesto CTe Eletronico")
    @ForeignKey(name = "FK_MANIFESTO_CTE_LACRE_M")
	/**
	 * @return the manifesto
	 */
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	/**
	 * @param manifestoCteEletronico the manifesto to set
	 */
	public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}
	
	/**
	 * length=60 sizes the column; nothing in this class trims longer values.
	 */
	@Column(name = "NUMERO_LACRE", length=60)
	@DinamycReportMethods(name = "Numero Lacre")
	public String getNumeroLacre() {
		return numeroLacre;
	}

	public void setNumeroLacre(String numeroLacre) {
		this.numeroLacre = numeroLacre;
	}
	
    /**
     * Returns the seal number itself, which is null for a seal not yet filled in, so string
     * concatenation then yields the text null.
     */
    public String toString() {
        return numeroLacre;
    }
    
    public boolean equals(Object other) {
        if ( !(other instanceof ManifestoCteLacre) ) return false;
        ManifestoCteLacre castOther = (ManifestoCteLacre) other;
        
		// Ids are compared only when both exist; a missing id on either side falls back to Object
		// identity.
		if (getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
    }
    
	@Override
	public int hashCode() {
		// Agrees with equals, since identical ids give identical hashes; all unsaved seals share
		// one hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
