/*
 * Maps one row of ITEM_NOTA_PROPRIA_IS to an object with a generated id, an optimistic-lock stamp
 * and three figures: base, rate and value. The mapping is on the getters, so the provider goes
 * through them. No figure is derived from another, so callers set valorIS along with its base and
 * rate.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Selective tax (Imposto Seletivo) of one item of an own invoice.
 */
@Entity
@Table(name = "ITEM_NOTA_PROPRIA_IS")
@QueryClassFinder(name = "Item Nota Propria Is")
@DinamycReportClass(name = "Item Nota Propria Is")
public class ItemNotaPropriaIs implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * All three figures start at 0.0, so any left unset persist as zero rather than null.
	 */
	private Double valorIS = 0.0;
	private Double valorBaseCalcIS = 0.0;
	private Double aliquotaIS = 0.0;

	@Id
	@Column(name = "ID_ITEM_NOTA_PROPRIA_IS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_PROPRIA_IS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider refreshes this stamp on every update and rejects an update whose stamp no
	 * longer matches the stored row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Stored with 2 decimals, so a base of 10.005 does not survive the round trip exactly.
	 */
	@Column(name = "VALOR_BASE_CALC_IS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calc. IS")
	public Double getValorBaseCalcIS() {
		return valorBaseCalcIS;
	}

	public void setValorBaseCalcIS(Double valorBaseCalcIS) {
		this.valorBaseCalcIS = valorBaseCalcIS;
	}

	/**
	 * Scale 4, unlike the scale 2 of the base and the value, so a rate such as 12.3456 is stored
	 * in full.
	 */
	@Column(name = "ALIQUOTA_IS", precision = 15, scale = 4)
	@DinamycReportMethods(name = "Aliquota IS")
	public Double getAliquotaIS() {
		return aliquotaIS;
	}

	public void setAliquotaIS(Double aliquotaIS) {
		this.aliquotaIS = aliquotaIS;
	}

	@Column(name = "VALOR_IS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IS")
	public Double getValorIS() {
		return valorIS;
	}

	public void setValorIS(Double valorIS) {
		this.valorIS = valorIS;
	}

	/**
	 * Id 7 prints "Item Nota Propria Is: 7"; with no id, Object.toString is used.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Nota Propria Is: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNotaPropriaIs)) {
			return false;
		}
		ItemNotaPropriaIs castOther = (ItemNotaPropriaIs) other;
		// Ids are taken through getters so a lazy proxy of this class compares by its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the id feeds the hash, which keeps it in line with equals for saved items.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
