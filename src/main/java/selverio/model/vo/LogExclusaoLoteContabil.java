/*
 * Maps table LOG_EXCLUSAO_LOTE_CONTABIL to an entity holding a generated identifier, a lot number
 * and a date of exclusion. All mapping sits on the getters, so the provider uses property access
 * and goes through each getter and setter pair when it loads and saves. Equality and hash code
 * depend on the identifier alone; numeroLote and dataExclusao play no part in them.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Log Exclusao Lote Contabil.
 */
@Entity
@Table(name = "LOG_EXCLUSAO_LOTE_CONTABIL")
@QueryClassFinder(name = "Log Exclusao Lote Contabil")
@DinamycReportClass(name = "Log Exclusao Lote Contabil")
public class LogExclusaoLoteContabil implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Stored as a plain number in NUMERO_LOTE. No relationship is mapped, so loading this entity
	 * never loads a lot.
	 */
	private Long numeroLote;
	private Date dataExclusao;

	@Id
	@Column(name = "ID_LOG_EXCLUSAO_LOTE_CONTABIL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_EXCLUSAO_LOTE_CONTABIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NUMERO_LOTE")
	@DinamycReportMethods(name = "Numero Lote")
	public Long getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Long numeroLote) {
		this.numeroLote = numeroLote;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a value of 14:30 on some day is read back
	 * as midnight of that day.
	 */
	@Column(name = "DATA_EXCLUSAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Exclusao")
	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	@Override
	public String toString() {
		// Only the identifier appears: id 7 prints "Log Exclusao Lote Contabil: 7", and numeroLote
		// and dataExclusao are not shown.
		return identificador == null ? super.toString() : "Log Exclusao Lote Contabil: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LogExclusaoLoteContabil)) {
			return false;
		}
		LogExclusaoLoteContabil castOther = (LogExclusaoLoteContabil) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, and every unsaved instance hashes
		// to the same value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
