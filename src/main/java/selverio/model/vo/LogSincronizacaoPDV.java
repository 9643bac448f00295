/*
 * Maps one row of LOG_SINCRONIZACAO_PDV, holding the request text, response text and error text of
 * one synchronization plus a numeric type code, and JPA reads the mapping from the getters.
 * DATA_SINCRONIZACAO is the version column, so the provider fills it on insert and refreshes it on
 * each update. Equality and hash follow the identifier alone, including when it is null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "LOG_SINCRONIZACAO_PDV")
@QueryClassFinder(name = "Log Sincronizacao PDV")
@DinamycReportClass(name = "Log Sincronizacao PDV")
public class LogSincronizacaoPDV implements Serializable{
	
	private Long identificador;
	/**
	 * Defaults to 0 when the caller sets no type.
	 */
	private Short tipoSincronizacao = 0;
	private String request;
	private String response;
	private Timestamp dataSincronizacao;
	private String error;

	@Id
	@Column(name = "ID_LOG_SINCRONIZACAO_PDV", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_SINCRONIZACAO_PDV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "TIPO_SINCRONIZACAO")
	@DinamycReportMethods(name = "Tipo de Sincronizacao")
	public Short getTipoSincronizacao() {
		return tipoSincronizacao;
	}

	@Column(name = "REQUEST")
	@DinamycReportMethods(name = "Requisicao")
	public String getRequest() {
		return request;
	}

	@Column(name = "RESPONSE")
	@DinamycReportMethods(name = "Resposta")
	public String getResponse() {
		return response;
	}
	
	@Column(name = "ERROR")
	@DinamycReportMethods(name = "Erros")
	public String getError() {
		return error;
	}

	/**
	 * As the version, this is set by the provider rather than the caller. An update against a row
	 * whose stored value has changed fails with an optimistic-lock error.
	 */
	@Version
	@Column(name = "DATA_SINCRONIZACAO")
	@DinamycReportMethods(name = "Data Sincronizacao")
	public Timestamp getDataSincronizacao() {
		return dataSincronizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setTipoSincronizacao(Short tipoSincronizacao) {
		this.tipoSincronizacao = tipoSincronizacao;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setResponse(String response) {
		this.response = response;
	}
	
	public void setError(String error) {
		this.error = error;
	}

	public void setDataSincronizacao(Timestamp dataSincronizacao) {
		this.dataSincronizacao = dataSincronizacao;
	}

	@Override
	public String toString() {
		// A saved log prints as "Log numero: " plus its identifier, for example "Log numero: 42";
		// an unsaved one falls back to Object.toString.
		return this.identificador != null ? "Log numero: " + this.identificador : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LogSincronizacaoPDV))
			return false;
		LogSincronizacaoPDV castOther = (LogSincronizacaoPDV) other;
		// Compares identifiers even when they are null, so any two unsaved logs are equal, while a
		// saved log and an unsaved one never are.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, consistent with equals, so all unsaved logs share one hash
		// value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
