/*
 * Persists one amount of a MetaControleGerLinha as a row in meta_controle_ger_lin_vr, pairing a
 * valorMeta figure with an IntervaloControleGerPer period. It owns the many-to-one link to its
 * line, so setMetaControleGerLinha writes the foreign key that the line's valoresLinhas collection
 * is mapped by. Equality and hashing use the generated id once it exists, and toString shows no
 * field values.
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
@Table(name = "meta_controle_ger_lin_vr")
@QueryClassFinder(name = "Meta Controle Gerencial Linha Valores")
@DinamycReportClass(name = "Meta Controle Gerencial Linha Valores")
public class MetaControleGerLinhaVlr implements Serializable {

	private Long identificador;
	private IntervaloControleGerPer intervaloControleGerPer;
	/**
	 * Starts at 0.0, so a new amount already meets the non-null valor_meta column before a figure
	 * is set; a null passed to setValorMeta would meet that constraint on flush.
	 */
	private Double valorMeta = 0.0;
	private MetaControleGerLinha metaControleGerLinha;

	/**
	 * The id comes from the GEN_meta_controle_ger_lin_vlr sequence on persist and is null before
	 * that.
	 */
	@Id
	@Column(name = "ID_meta_controle_ger_lin_vr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_ger_lin_vlr")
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
	 * This is the owning side of the line's mappedBy list, so id_meta_controle_ger_linha is filled
	 * only from this reference, not from adding the amount to that list.
	 */
	@ManyToOne
	@JoinColumn(name = "id_meta_controle_ger_linha")
	@DinamycReportMethods(name = "Meta Linha")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_GER_LIN_VR_LIN")
	public MetaControleGerLinha getMetaControleGerLinha() {
		return metaControleGerLinha;
	}

	public void setMetaControleGerLinha(
			MetaControleGerLinha metaControleGerLinha) {
		this.metaControleGerLinha = metaControleGerLinha;
	}

	/**
	 * Falls back to Object, so the result is the class name and identity hash, without the amount
	 * or its period.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Two amounts with assigned ids are equal when the ids match; otherwise only the same instance
	 * is equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MetaControleGerLinhaVlr))
			return false;
		MetaControleGerLinhaVlr castOther = (MetaControleGerLinhaVlr) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Uses only the id, so an amount's hash changes once it is persisted and given an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Links the amount to its period through id_intervalo_controle_ger_per; the column may be
	 * null, as the join sets no constraint.
	 */
	@ManyToOne
	@JoinColumn(name = "id_intervalo_controle_ger_per")
	@DinamycReportMethods(name = "Intervalo Controle Gerencial Periodo")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_GER_LIN_VR_INT")
	public IntervaloControleGerPer getIntervaloControleGerPer() {
		return intervaloControleGerPer;
	}

	public void setIntervaloControleGerPer(
			IntervaloControleGerPer intervaloControleGerPer) {
		this.intervaloControleGerPer = intervaloControleGerPer;
	}
}
