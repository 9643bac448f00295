/*
 * Maps LOG_ENVIO_EMAIL_BI as a JPA entity through annotated getters. Each row ties an EnvioEmailBI
 * to when a send happened and when the next one is due, plus a description and a text of the
 * addresses sent to. Ids come from the GEN_LOG_ENVIO_EMAIL_BI sequence. equals compares ids when
 * both are set and otherwise falls back to identity, hashCode hashes the id, and toString returns
 * the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_ENVIO_EMAIL_BI")
@QueryClassFinder(name = "Envio Email Business Intelligence")
@DinamycReportClass(name = "Envio Email Business Intelligence")
public class LogEnvioEmailBI implements Serializable{


private Long identificador;
private Date dataHoraEnvio;
private Date dataProximoEnvio;
private String descricao;
private String emailsEnviados;

private EnvioEmailBI envioEmailBI;

/**
 * JPA builds instances through this no-argument constructor when it loads rows.
 */
public LogEnvioEmailBI() {
}

@Id
@Column(name = "ID_LOG_ENVIO_EMAIL_BI")
@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_ENVIO_EMAIL_BI")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
@DinamycReportMethods(name = "Identificador")
public Long getIdentificador() {
	return identificador;
}


/**
 * TIMESTAMP keeps the time of day; the column is nullable.
 */
@Temporal(TemporalType.TIMESTAMP)
@Column(name = "DATA_HORA_ENVIO")
@DinamycReportMethods(name = "Data Hora Envio")
public Date getDataHoraEnvio() {
	return dataHoraEnvio;
}

/**
 * Fetching is lazy, so this getter may return a proxy that loads on first access; the join column
 * is nullable, so a log row can exist without any EnvioEmailBI.
 */
@ManyToOne(fetch = FetchType.LAZY, targetEntity = EnvioEmailBI.class)
@JoinColumn(name = "ID_ENVIO_EMAIL_BI")
@DinamycReportMethods(name = "Envio Email Business Intelligence")
@ForeignKey(name="FK_LOG_ENVIO_EMAIL_BI_ENVIO_BI_")
public EnvioEmailBI getEnvioEmailBI() {
	return envioEmailBI;
}


public void setIdentificador(Long identificador) {
	this.identificador = identificador;
}



public void setDataHoraEnvio(Date dataHoraEnvio) {
	this.dataHoraEnvio = dataHoraEnvio;
}

public void setEnvioEmailBI(EnvioEmailBI envioEmailBI) {
	this.envioEmailBI = envioEmailBI;
}


@Override
public String toString() {
	// Returns descricao directly, which is null for a log saved without a description.
	return descricao;
}

@Override
public boolean equals(Object other) {

	if (!(other instanceof LogEnvioEmailBI))
		return false;
	LogEnvioEmailBI castOther = (LogEnvioEmailBI) other;
	// Ids decide only when both are present, so objects with ids 7 and 7 are equal; if either id
	// is null, Object's identity check is used instead.
	if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	} else {
		return super.equals(other);
	}
}

@Override
public int hashCode() {
	// A null id gives HashCodeBuilder's fixed seed, so all unsaved instances share one hash; the
	// hash changes once an id is assigned.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
}


/**
 * Declared 300 characters wide and nullable; the setter does no length check.
 */
@Column(name = "descricao", length = 300)
@DinamycReportMethods(name = "Descricao")
public String getDescricao() {
	return descricao;
}

public void setDescricao(String descricao) {
	this.descricao = descricao;
}

/**
 * All recipients are stored as a single string in a column declared 2000 characters wide; the
 * setter does no length check.
 */
@Column(name = "emails_enviados", length = 2000)
@DinamycReportMethods(name = "Emails Enviados")
public String getEmailsEnviados() {
	return emailsEnviados;
}

public void setEmailsEnviados(String emailsEnviados) {
	this.emailsEnviados=emailsEnviados;
}

/**
 * TIMESTAMP keeps the time of day; null is allowed, so a log may carry no next send date.
 */
@Temporal(value = TemporalType.TIMESTAMP)
@Column(name = "DATA_proximo_ENVIO")
@DinamycReportMethods(name = "Data Próximo Envio")
public Date getDataProximoEnvio() {
	return dataProximoEnvio;
}

public void setDataProximoEnvio(Date dataProximoEnvio) {
	this.dataProximoEnvio = dataProximoEnvio;
}
	

}
