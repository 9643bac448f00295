/*
 * Maps MANIFESTO_CTE_CONTRATANTE, where each row ties one Pessoa, as contratante, to one
 * ManifestoCteEletronico. Both links are required foreign keys loaded lazily. Mapping annotations
 * sit on the getters, so the provider goes through these accessors, and equality follows the
 * generated identifier once both sides have one.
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
@Table(name="MANIFESTO_CTE_CONTRATANTE")
@DinamycReportClass(name = "Manifesto CTe Contratante")
public class ManifestoCteContratante implements Serializable {

	// Fields

	private Long identificador;
	/**
	 * Owning side of the link to the manifesto; its join column is declared not nullable, so it
	 * must be set before the row is flushed.
	 */
	private ManifestoCteEletronico manifestoCteEletronico;
	/**
	 * Required contratante; its join column ID_PESSOA is declared not nullable and, like the
	 * manifesto, is fetched lazily.
	 */
	private Pessoa pessoa;
	// Constructors

	/** default constructor */
	public ManifestoCteContratante() {
	}

	@Id
	@Column(name = "ID_MANIFESTO_CTE_CONTRATANTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MANIFESTO_CTE_CONTRATANTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
    /**
     * With LAZY fetch the provider may hand back a proxy here, which is loaded on first use inside
     * an open session.
     */
    @ManyToOne(fetch=FetchType.LAZY, targetEntity=ManifestoCteEletronico.class)
    @JoinColumn(name = "ID_MAN_CTE_ELETRONICO", nullable=false)
    @DinamycReportMethods(name = "Manifesto CTe Eletronico")
    @ForeignKey(name = "FK_MAN_CTE_CONTRATANTE_MANIF")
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
     * Delegates to Object, which gives the class name and identity hash rather than any field
     * value.
     */
    public String toString() {
        return super.toString();
    }
    
    public boolean equals(Object other) {
        if ( !(other instanceof ManifestoCteContratante) ) return false;
        ManifestoCteContratante castOther = (ManifestoCteContratante) other;
        
		// Identifier equality applies only when both ids are non-null; if either is missing,
		// Object identity decides, so an unsaved row equals only itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
    }
    
	@Override
	public int hashCode() {
		// Depends only on the identifier, so all unsaved instances share one hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * @return the pessoa
	 */
	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable=false)
    @DinamycReportMethods(name = "Contratante")
    @ForeignKey(name = "FK_MAN_CTE_CONTRATANTE_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	/**
	 * @param pessoa the pessoa to set
	 */
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

}
