/*
 * Maps MAN_CTE_NFE, a row that links one NotaFiscalPropria to one ManifestoCteEletronico along
 * with the state and city where it is unloaded. Every link is an optional lazy many-to-one mapped
 * on its getter, so the provider reads and writes through these accessors. Equality and hashing
 * rest on the generated identifier alone, with no special case for unsaved rows.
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
@Table(name="MAN_CTE_NFE")
@DinamycReportClass(name = "Manifesto CTe NFe")
public class ManifestoCteNfe implements Serializable {

	// Fields

	private Long identificador;
	/**
	 * The NotaFiscalPropria carried by this row, stored in ID_NFE; no not-null rule is declared on
	 * it.
	 */
	private NotaFiscalPropria nfe;
	private ManifestoCteEletronico manifestoCteEletronico;
	/**
	 * The unloading state and city are separate keys; this class does not check that they agree.
	 */
	private UnidadeFederativa ufDescarregamento;
	private Cidade cidadeDescarregamento;
	// Constructors

	/** default constructor */
	public ManifestoCteNfe() {
	}

	/**
	 * The GEN_MAN_CTE_NFE sequence fills this on persist; the column itself is declared not
	 * nullable.
	 */
	@Id
	@Column(name = "ID_MAN_CTE_NFE", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MAN_CTE_NFE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * LAZY fetch: the note is loaded only when first accessed, which needs an open session.
	 */
	@ManyToOne(targetEntity=NotaFiscalPropria.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_NFE")
    @DinamycReportMethods(name = "NFe")
    @ForeignKey(name = "FK_MAN_CTE_NFE_NP")
	public NotaFiscalPropria getNfe() {
		return nfe;
	}

	public void setNfe(NotaFiscalPropria nfe) {
		this.nfe = nfe;
	}
	
    @ManyToOne(targetEntity=ManifestoCteEletronico.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_MAN_CTE_ELETRONICO")
    @DinamycReportMethods(name = "Manifesto CTe Eletronico")
    @ForeignKey(name = "FK_MAN_CTE_NFE_MAN_ELT")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return manifestoCteEletronico;
	}

	public void setManifestoCteEletronico(
			ManifestoCteEletronico manifestoCteEletronico) {
		this.manifestoCteEletronico = manifestoCteEletronico;
	}
	
	@ManyToOne(targetEntity=UnidadeFederativa.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_UF_DESCARREGAMENTO")
    @DinamycReportMethods(name = "UF Descarregamento")
    @ForeignKey(name = "FK_MAN_CTE_NFE_UF_DESCARREG")
	public UnidadeFederativa getUfDescarregamento() {
		return ufDescarregamento;
	}

	public void setUfDescarregamento(UnidadeFederativa ufDescarregamento) {
		this.ufDescarregamento = ufDescarregamento;
	}
	
	@ManyToOne(targetEntity=Cidade.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_DESCARREGAMENTO")
    @DinamycReportMethods(name = "Cidade Descarregamento")
    @ForeignKey(name = "FK_MAN_CTE_NFE_CIDADE_DESCARREG")
	public Cidade getCidadeDescarregamento() {
		return cidadeDescarregamento;
	}

	public void setCidadeDescarregamento(Cidade cidadeDescarregamento) {
		this.cidadeDescarregamento = cidadeDescarregamento;
	}
	
	
    public boolean equals(Object other) {
        if ( !(other instanceof ManifestoCteNfe) ) return false;
        ManifestoCteNfe castOther = (ManifestoCteNfe) other;
		// EqualsBuilder treats two nulls as equal, so two unsaved rows compare equal here; once
		// saved, rows match only when their Long ids match, for example 5 and 5.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();      
    }
    
	@Override
	public int hashCode() {
		// Uses the same single input as equals, so equal rows always hash alike, and all unsaved
		// rows share one hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
