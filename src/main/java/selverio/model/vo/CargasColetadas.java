/*
 * Maps one load picked up under a collection order, with volume count, weight, fiscal document
 * number and kind of goods. Numeric fields start at zero so a new row has values before any setter
 * runs. Equality compares ids only when both sides have one and otherwise falls back to object
 * identity, while the hash is always id-based.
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
@Table(name = "CARGAS_COLETADAS")
@DinamycReportClass(name = "Cargas Coletadas")
public class CargasColetadas implements Serializable {

	private Long identificador;
	/**
	 * These zero defaults mean a new load saved without setters stores 0 rather than null, which
	 * also keeps the non-null PESO column satisfied.
	 */
	private Double volumes = 0.0;
	private Double peso = 0.0;
	private Long numeroDocumentoFiscal = 0l;
	private String especie;
	private OrdemColeta ordemColeta;

	@Id
	@Column(name = "ID_CARGAS_COLETADAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CARGAS_COLETADAS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Holds the number of volumes as a Double, defaulting to 0.0.
	 */
	@Column(name = "VOLUMES", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Volumes")
	public Double getVolumes() {
		return this.volumes;
	}

	public void setVolumes(Double volumes) {
		this.volumes = volumes;
	}

	/**
	 * Declared non-null, so setting peso to null before saving breaks the insert; the 0.0 default
	 * avoids this for untouched instances.
	 */
	@Column(name = "PESO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Peso")
	public Double getPeso() {
		return this.peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	/**
	 * Defaults to 0, so a row without a fiscal document number stores 0 instead of null.
	 */
	@Column(name = "NUMERO_DOCUMENTO_FISCAL")
	@DinamycReportMethods(name = "Numero Documento Fiscal")
	public Long getNumeroDocumentoFiscal() {
		return numeroDocumentoFiscal;
	}

	public void setNumeroDocumentoFiscal(Long numeroDocumentoFiscal) {
		this.numeroDocumentoFiscal = numeroDocumentoFiscal;
	}

	@Column(name = "ESPECIE", length = 100)
	@DinamycReportMethods(name = "Especie")
	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	/**
	 * Lazy link back to the owning collection order; it is loaded only when this getter is first
	 * used in an open session.
	 */
	@ManyToOne(targetEntity = OrdemColeta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_COLETA")
	@DinamycReportMethods(name = "Ordem Coleta")
	@ForeignKey(name = "FK_cargas_coletadas_ordem_col")
	public OrdemColeta getOrdemColeta() {
		return ordemColeta;
	}

	public void setOrdemColeta(OrdemColeta ordemColeta) {
		this.ordemColeta = ordemColeta;
	}

	/**
	 * Two saved loads are equal when their ids match; if either id is null, Object.equals applies,
	 * so two unsaved loads are equal only when they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CargasColetadas)) {
			return false;
		}
		CargasColetadas castOther = (CargasColetadas) other;

		return castOther.getIdentificador() != null && this.getIdentificador() != null ? new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals() : super.equals(other);
	}

	/**
	 * The hash comes from the id alone, so every unsaved load shares the same hash, and the hash
	 * changes once persisting assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
