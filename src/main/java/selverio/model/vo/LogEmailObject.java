/*
 * Maps LOG_EMAIL_object as a JPA entity through annotated getters. Each row records an entity
 * name, an object id kept as text, a send timestamp, a numeric action type and the
 * ConfigEmailObject it belongs to. Ids come from the GEN_LOG_EMAIL_object sequence. Object's
 * equals and hashCode are kept, so instances are told apart by identity, even when two of them are
 * loaded from the same row in separate sessions.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_EMAIL_object")
@QueryClassFinder(name = "Log Email - Entidades")
@DinamycReportClass(name = "Log Email - Entidades")
public class LogEmailObject  implements Serializable  {

private Long identificador;
private String idObject;
private String entidade;
private Date dataEnvio;
/**
 * Defaults to 0, so a new row saved without calling setType stores 0 in tipo_acao; setType(null)
 * replaces that with null.
 */
private Short type=0;

private ConfigEmailObject configEmailObject;

@Id
@Column(name = "ID_LOG_EMAIL_object")
@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_EMAIL_object")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
@DinamycReportMethods(name = "Id. Log Email")
public Long getIdentificador() {
	return identificador;
}

/**
 * Kept as text in a column declared 4 characters wide; the setter takes any String and does no
 * length check.
 */
@Column(name = "id_object", length = 4)
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "idObject", name = "Id Entidade") })
@DinamycReportMethods(name = "Id entidade")
public String getIdObject() {
	return idObject;
}

@Temporal(value = TemporalType.TIMESTAMP)
@Column(name = "data_envio")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEnvio", name = "Data Envio") })
@DinamycReportMethods(name = "Data Envio")
public Date getDataEnvio() {
	return dataEnvio;
}

@ManyToOne
@JoinColumn(name = "ID_config_email_object")
@DinamycReportMethods(name = "Configuracao")
@ForeignKey(name = "FK_LOG_EMAIL_OBJECT_CONF_EMAIL")
public ConfigEmailObject getConfigEmailObject() {
	return configEmailObject;
}


/**
 * Declared 1000 characters wide and nullable; the finder and the report both expose it under the
 * label Entidade.
 */
@Column(name = "entidade", length = 1000)
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entidade", name = "Entidade") })
@DinamycReportMethods(name = "Entidade")
public String getEntidade() {
	return entidade;
}

public void setIdentificador(Long identificador) {
	this.identificador = identificador;
}

public void setIdObject(String assunto) {
	this.idObject = assunto;
}

public void setDataEnvio(Date dataEnvio) {
	this.dataEnvio = dataEnvio;
}
public void setConfigEmailObject(ConfigEmailObject configEmailObject) {
	this.configEmailObject = configEmailObject;
}
public void setEntidade(String entidade) {
	this.entidade = entidade;
}

@Column(name = "tipo_acao")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "type", name = "Tipo") })
@DinamycReportMethods(name = "Type")
public Short getType() {
	return type;
}
public void setType(Short type) {
	this.type = type;
}







}
