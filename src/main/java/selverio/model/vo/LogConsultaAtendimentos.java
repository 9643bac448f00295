/*
 * Maps LOG_CONSULTA_ATENDIMENTOS as a JPA entity through its annotated getters; each row pairs a
 * UsuarioClienteContSistemas with the time of a consultation. The key comes from the
 * GEN_LOG_CONSULTA_ATENDIMENTOS sequence. No equals or hashCode override is declared, so two
 * instances are equal only when they are the same object. The compiler-supplied no-argument
 * constructor covers what JPA needs.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_CONSULTA_ATENDIMENTOS")
@QueryClassFinder(name = "Log Consulta Atendimentos")
@DinamycReportClass(name = "Log Consulta Atendimentos")
public class LogConsultaAtendimentos {

private Long identificador;
private UsuarioClienteContSistemas usuarioClienteContSistemas;
private Date dataConsulta;



@Id
@Column(name = "ID_LOG_CONSULTA_ATENDIMENTOS", nullable = false)
@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_CONSULTA_ATENDIMENTOS")
@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
@DinamycReportMethods(name = "Identificador")
public Long getIdentificador() {
	return identificador;
}

/**
 * No targetEntity is given, so the related type is taken from the getter's return type; fetching
 * is lazy, and nullable = false means an insert with no user set fails.
 */
@ManyToOne(fetch = FetchType.LAZY)
@JoinColumn(name = "ID_usuario_cli_cont_sistemas", nullable = false)
@DinamycReportMethods(name = "Usuario")
@ForeignKey(name = "FK_LOG_CONSULTA_ATENDIMENTOS_US")
public UsuarioClienteContSistemas getUsuarioClienteContSistemas() {
	return usuarioClienteContSistemas;
}

/**
 * TIMESTAMP keeps both date and time, and the column is nullable, so a row can be saved with no
 * consultation time.
 */
@Temporal(value = TemporalType.TIMESTAMP)
@DinamycReportMethods(name = "Data Consulta")
@Column(name = "data_consulta")
public Date getDataConsulta() {
	return dataConsulta;
}

public void setIdentificador(Long identificador) {
	this.identificador = identificador;
}

public void setUsuarioClienteContSistemas(UsuarioClienteContSistemas usuarioClienteContSistemas) {
	this.usuarioClienteContSistemas = usuarioClienteContSistemas;
}

public void setDataConsulta(Date dataConsulta) {
	this.dataConsulta = dataConsulta;
}



}
