/*
 * Persists one amount of a MetaControleContLinha as a row in meta_controle_cont_lin_vr, pairing a
 * valorMeta figure with an IntervaloControleContPer period. It owns the many-to-one link to its
 * line, so setMetaControleContLinha writes the foreign key that the line's valoresLinhas
 * collection reads back. Equality and hashing follow the same id-based rule as its parent entity,
 * and toString shows no field values.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "meta_controle_cont_lin_vr")
@QueryClassFinder(name = "Meta Controle Contabil Linha Valores")
@DinamycReportClass(name = "Meta Controle Contabil Linha Valores")
public class MetaControleContLinhaVlr implements Serializable {

	private Long identificador;
	private IntervaloControleContPer intervaloControleContPer;
	/**
	 * Starts at 0.0, so a new amount already meets the non-null valor_meta column before a figure
	 * is set; a null passed to setValorMeta would meet that constraint on flush.
	 */
	private Double valorMeta = 0.0;
	private MetaControleContLinha metaControleContLinha;

	/**
	 * The id comes from the GEN_meta_controle_cont_lin_vlr sequence on persist and is null before
	 * that.
	 */
	@Id
	@Column(name = "ID_meta_controle_cont_lin_vr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_cont_lin_vlr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor_meta", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Meta")
	public Double getValorMeta() {
		return valorMeta;
	}

	public void setValorMeta(Double valorMeta) {
		this.valorMeta = valorMeta;
	}

	/**
	 * This is the owning side of the line's mappedBy collection, so only this reference fills
	 * id_meta_controle_cont_linha; adding the amount to the line's list alone leaves that column
	 * empty.
	 */
	@ManyToOne
	@JoinColumn(name = "id_meta_controle_cont_linha")
	@DinamycReportMethods(name = "Meta Linha")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONT_CONT_LIN_VR_LINHA")
	public MetaControleContLinha getMetaControleContLinha() {
		return metaControleContLinha;
	}

	public void setMetaControleContLinha(
			MetaControleContLinha metaControleContLinha) {
		this.metaControleContLinha = metaControleContLinha;
	}

	/**
	 * Defers to Object, so the result is the class name and identity hash, not the amount or its
	 * period.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Matching ids decide equality once both are assigned; while either id is null, only the same
	 * instance is equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MetaControleContLinhaVlr))
			return false;
		MetaControleContLinhaVlr castOther = (MetaControleContLinhaVlr) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Uses only the id, so an amount's hash changes at the moment its id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Links the amount to its period through id_intervalo_controle_cont_per; the column may be
	 * null, as the join sets no constraint.
	 */
	@ManyToOne
	@JoinColumn(name = "id_intervalo_controle_cont_per")
	@DinamycReportMethods(name = "Intervalo Controle Contabil Periodo")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONT_CONT_LIN_VR_INTERV")
	public IntervaloControleContPer getIntervaloControleContPer() {
		return intervaloControleContPer;
	}

	public void setIntervaloControleContPer(
			IntervaloControleContPer intervaloControleContPer) {
		this.intervaloControleContPer = intervaloControleContPer;
	}
}
