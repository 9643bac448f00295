/*
 * Maps LOG_EMAIL as a JPA entity through annotated getters; each row records a subject, a creation
 * timestamp and the Usuario linked to it. Ids come from the GEN_LOG_EMAIL sequence. equals
 * compares ids once both sides have one and falls back to object identity before that, and
 * toString shows the id when one is present.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_EMAIL")
@QueryClassFinder(name = "Log Email")
@DinamycReportClass(name = "Log Email")
public class LogEmail implements Serializable {

private Long identificador;
private Date dataCadastro;
private Usuario usuario;

private String assunto;



@Id
@Column(name = "ID_LOG_EMAIL")
@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_EMAIL")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
@DinamycReportMethods(name = "Id. Log Email")
public Long getIdentificador() {
	return identificador;
}

@ManyToOne
@JoinColumn(name = "ID_USUARIO")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario") })
@DinamycReportMethods(name = "Usuario")
@ForeignKey(name = "FK_LOG_EMAIL_USARIO")
public Usuario getUsuario() {
	return usuario;
}

/**
 * Declared 1000 characters wide and nullable; the setter does no length check.
 */
@Column(name = "ASSUNTO", length = 1000)
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "assunto", name = "Assunto") })
@DinamycReportMethods(name = "Assunto")
public String getAssunto() {
	return assunto;
}

public void setIdentificador(Long identificador) {
	this.identificador = identificador;
}

public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
}

public void setAssunto(String assunto) {
	this.assunto = assunto;
}

@Override
public String toString() {
	// Prints the id once it is assigned; before persist it falls back to Object's
	// class-name-and-hash form, which uses the overridden hashCode.
	return getIdentificador() != null ? getIdentificador().toString() : super.toString();
}

@Override
public boolean equals(Object other) {

	if (!(other instanceof LogEmail))
		return false;
	// If either side has no id yet, identity decides, so two unsaved instances differ unless they
	// are the same object; once both have ids, the ids alone decide, so two objects with id 5 are
	// equal whatever their subjects are.
	if (this.getIdentificador() == null || ((LogEmail) other).getIdentificador() == null)
		return super.equals(other);
	LogEmail castOther = (LogEmail) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
}

@Override
public int hashCode() {
	// A null id hashes to HashCodeBuilder's fixed seed value, so all unsaved instances share one
	// hash; this still agrees with equals, because identity-equal objects have the same id.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
}

/**
 * TIMESTAMP keeps the time of day; the column is nullable, and nothing in this class sets it
 * automatically.
 */
@Temporal(value = TemporalType.TIMESTAMP)
@Column(name = "DATA_CADASTRO")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
@DinamycReportMethods(name = "Data Cadastro")
public Date getDataCadastro() {
	return dataCadastro;
}

public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
}

}
