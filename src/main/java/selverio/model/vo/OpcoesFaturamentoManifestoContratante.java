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

/**
 * The Class OpcoesFaturamentoManifestoContratante.
 */
@Entity
@Table(name = "OP_FAT_MANIFESTO_CONTRATANTE")
@DinamycReportClass(name = "Op. Faturamento Manifesto Contratante")
public class OpcoesFaturamentoManifestoContratante implements Serializable {

	/** The identificador. */
	private Long identificador;
	
	/** The tipo transportador mdfe. */
	private TipoTransportadorMDFe tipoTransportadorMDFe;
	
	/** The contratante. */
	private Pessoa contratante;
	
	/** The opcoes faturamento manifesto cte. */
	private OpcoesFaturamentoManifestoCte opcoesFaturamentoManifestoCte;

	/**
	 * Gets the identificador.
	 * 
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_OP_FAT_MANIFESTO_CONTRATANTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OP_FAT_MANIFESTO_CONTRATANT")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the row is first saved; the value comes from the
		// GEN_OP_FAT_MANIFESTO_CONTRATANT sequence.
		return identificador;
	}

	/**
	 * Sets the identificador.
	 * 
	 * @param identificador
	 *            the new identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Gets the tipo transportador mdfe.
	 * 
	 * @return the tipo transportador mdfe
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_transportador_mdfe")
	@DinamycReportMethods(name = "Tipo Transportador MDFe")
	@ForeignKey(name = "FK_OP_FAT_MAN_CONTRAT_TIPO_TR")
	public TipoTransportadorMDFe getTipoTransportadorMDFe() {
		return tipoTransportadorMDFe;
	}

	/**
	 * Sets the tipo transportador mdfe.
	 * 
	 * @param tipoTransportadorMDFe
	 *            the new tipo transportador mdfe
	 */
	public void setTipoTransportadorMDFe(TipoTransportadorMDFe tipoTransportadorMDFe) {
		this.tipoTransportadorMDFe = tipoTransportadorMDFe;
	}

	/**
	 * Gets the contratante.
	 * 
	 * @return the contratante
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_contratante")
	@DinamycReportMethods(name = "Contratante")
	@ForeignKey(name = "FK_OP_FAT_MAN_CONTRAT_CONTRAT")
	public Pessoa getContratante() {
		// The contracting party is loaded lazily, like the other links on this entity.
		return contratante;
	}

	/**
	 * Sets the contratante.
	 * 
	 * @param contratante
	 *            the new contratante
	 */
	public void setContratante(Pessoa contratante) {
		this.contratante = contratante;
	}

	/**
	 * Gets the opcoes faturamento manifesto cte.
	 * 
	 * @return the opcoes faturamento manifesto cte
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_OPCOES_FAT_MANIFESTO_CTE")
	@DinamycReportMethods(name = "Opcoes Faturamento Manifesto CTe")
	@ForeignKey(name = "FK_OP_FAT_MAN_CONTRAT_OPCOES")
	public OpcoesFaturamentoManifestoCte getOpcoesFaturamentoManifestoCte() {
		// This is the owning side of the contratantes list in OpcoesFaturamentoManifestoCte. Set
		// this field for the row to be linked, because adding the object to the parent's list
		// alone does not fill the join column.
		return opcoesFaturamentoManifestoCte;
	}

	/**
	 * Sets the opcoes faturamento manifesto cte.
	 * 
	 * @param opcoesFaturamentoCte
	 *            the new opcoes faturamento manifesto cte
	 */
	public void setOpcoesFaturamentoManifestoCte(OpcoesFaturamentoManifestoCte opcoesFaturamentoCte) {
		this.opcoesFaturamentoManifestoCte = opcoesFaturamentoCte;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Uses Object.toString, whose hash part comes from hashCode below, so the text changes
		// once the id is generated.
		return super.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesFaturamentoManifestoContratante))
			return false;
		// Unlike the sibling classes, this uses ||: if either side is unsaved, equality is object
		// identity, even when the other side has an id.
		if ((this.getIdentificador() == null) || (((OpcoesFaturamentoManifestoContratante) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			OpcoesFaturamentoManifestoContratante castOther = (OpcoesFaturamentoManifestoContratante) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash is constant while the id is null and changes after saving. Equal unsaved
		// instances are always the same object, so the equals/hashCode contract still holds.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
