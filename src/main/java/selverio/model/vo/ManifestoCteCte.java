/*
 * Maps MAN_CTE_CTE, an entity row that links one Cte to one ManifestoCteEletronico along with the
 * state and city where it is unloaded. All four links are optional lazy many-to-one foreign keys.
 * They are mapped on the getters, so the provider accesses state through them. Equality and
 * hashing follow the generated identifier.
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
@Table(name="MAN_CTE_CTE")
@DinamycReportClass(name = "Manifesto CTe CTe")
public class ManifestoCteCte implements Serializable {

	// Fields

	private Long identificador;
	/**
	 * Optional: ID_CTE carries no not-null rule, so a row can be stored without a Cte.
	 */
	private Cte cte;
	private ManifestoCteEletronico manifestoCteEletronico;
	/**
	 * The unloading state and city are stored as independent foreign keys; nothing here checks
	 * that the city lies in that state.
	 */
	private UnidadeFederativa ufDescarregamento;
	private Cidade cidadeDescarregamento;
	// Constructors

	/** default constructor */
	public ManifestoCteCte() {
	}

	/**
	 * The id column is declared not nullable, and its value comes from the GEN_MAN_CTE_CTE
	 * sequence when the row is persisted.
	 */
	@Id
	@Column(name = "ID_MAN_CTE_CTE", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MAN_CTE_CTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * LAZY on each link means these getters may return uninitialised proxies that need an open
	 * session on first access.
	 */
	@ManyToOne(targetEntity=Cte.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    @DinamycReportMethods(name = "CTe")
    @ForeignKey(name = "FK_MAN_CTE_CTE_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
	
    @ManyToOne(targetEntity=ManifestoCteEletronico.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_MAN_CTE_ELETRONICO")
    @DinamycReportMethods(name = "Manifesto CTe Eletronico")
    @ForeignKey(name = "FK_MAN_CTE_CTE_MANI")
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
    @ForeignKey(name = "FK_MAN_CTE_CTE_UF_DESCARREG")
	public UnidadeFederativa getUfDescarregamento() {
		return ufDescarregamento;
	}

	public void setUfDescarregamento(UnidadeFederativa ufDescarregamento) {
		this.ufDescarregamento = ufDescarregamento;
	}
	
	@ManyToOne(targetEntity=Cidade.class, fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_DESCARREGAMENTO")
    @DinamycReportMethods(name = "Cidade Descarregamento")
    @ForeignKey(name = "FK_MAN_CTE_CTE_CIDADE_DESCARREG")
	public Cidade getCidadeDescarregamento() {
		return cidadeDescarregamento;
	}

	public void setCidadeDescarregamento(Cidade cidadeDescarregamento) {
		this.cidadeDescarregamento = cidadeDescarregamento;
	}
	
    /**
     * An unsaved instance with a null identifier equals only itself, so several new rows stay
     * distinct inside a set.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ManifestoCteCte) ) return false;
        ManifestoCteCte castOther = (ManifestoCteCte) other;
        if ( this.getIdentificador() == null ) return this == other;
		// With this id set, a null id on the other side yields false; otherwise the two Long
		// values are compared, so 12 and 12 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();      
    }

	@Override
	public int hashCode() {
		// Hash of the identifier alone; every unsaved instance shares it, and set lookups then
		// settle through the reference check in equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
