/*
 * Stores a percentual in PARTILHA_ICMS together with the period from dataInicial to dataFinal that
 * each row carries. JPA maps it through its getters. Equality and hashing are driven by the
 * generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "PARTILHA_ICMS")
@QueryClassFinder(name = "Partilha ICMS")
@DinamycReportClass(name = "Partilha ICMS")
public class PartilhaICMS implements Serializable {

	/**
	 * Filled from the GEN_PARTILHA_ICMS sequence on persist and null before that.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts at 0.0, so a new instance satisfies the not-null PERCENTUAL column before any value
	 * is set.
	 */
	private Double percentual = 0.0;

	@Id
	@Column(name = "ID_PARTILHA_ICMS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARTILHA_ICMS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so the time part of the Date is not stored.
	 * Both date columns accept null, so either end of the period may be open.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "PERCENTUAL", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual")
	public Double getPercentual() {
		return percentual;
	}

	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, which gives the class name and identity hash rather than
		// any field values.
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PartilhaICMS))
			return false;
		final PartilhaICMS castOther = (PartilhaICMS) other;
		// If either side has a null id, the instances compare by reference. Once both have ids,
		// they are equal exactly when the ids are equal, for example ids 7 and 7 give true and ids
		// 7 and 8 give false.
		return (this.getIdentificador() == null || castOther.getIdentificador() == null) ? super.equals(other) : new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses the same single field as equals, so instances with equal ids share a hash.
		// The hash of an unsaved instance changes once its id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
