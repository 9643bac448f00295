/*
 * Maps LOG_COTACAO_COMPRA as an entity whose only state is its generated identificador, so each
 * persist of a new instance inserts a row holding just a fresh value from GEN_LOG_COTACAO_COMPRA.
 * It has no version column, so updates are not checked for concurrent changes. Equality and
 * hashing rest solely on that id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Log of a purchase quotation.
 */
@Entity
@Table(name = "LOG_COTACAO_COMPRA")
@QueryClassFinder(name = "Log Cotacao Compra")
@DinamycReportClass(name = "Log Cotacao Compra")
public class LogCotacaoCompra implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only mapped value; null until the provider assigns it on persist.
	 */
	private Long identificador;

	@Id
	@Column(name = "ID_LOG_COTACAO_COMPRA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_COTACAO_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		// Object's default text until saved; with id 42 it prints "Log Cotacao Compra: 42".
		return identificador == null ? super.toString() : "Log Cotacao Compra: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LogCotacaoCompra)) {
			return false;
		}
		LogCotacaoCompra castOther = (LogCotacaoCompra) other;
		// Ids are read through getters so a lazy proxy reports its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Identity fallback: an unsaved instance equals only itself.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash to HashCodeBuilder's 17 × 37 = 629, and the hash changes when
		// the id is assigned at persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
