/*
 * Maps one connection session in log_usuarios_conectados: the user and company, the connecting IP,
 * the login and logout timestamps, and the hours connected. The mapping annotations sit on the
 * getters, so Hibernate uses property access. Every property is exposed to the dynamic report
 * builder.
 */
package selverio.model.vo;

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
@Table(name = "log_usuarios_conectados")
@DinamycReportClass(name = "Log usuarios Conectados")
public class LogUsuariosConectados implements Serializable {
	private Long identificador;
	private Date dataLogin;
	private Date dataLogout;
	private String ipConexao;
	private Usuario usuario;
	private Empresa empresa;
	/**
	 * Starts at 0.0 so that the NOT NULL horas_conectado column has a value even if nothing sets
	 * it.
	 */
	private Double horasConectado = 0.0;

	/**
	 * The value comes from the GEN_log_usuarios_conectados sequence when the record is persisted.
	 */
	@Id
	@Column(name = "ID_log_usuarios_conectados")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_log_usuarios_conectados")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long idConexao) {
		this.identificador = idConexao;
	}

	@Column(name = "IP_CONEXAO", length = 500)
	@DinamycReportMethods(name = "IP Conexao")
	public String getIpConexao() {
		return ipConexao;
	}

	public void setIpConexao(String ipConexao) {
		this.ipConexao = ipConexao;
	}

	/**
	 * Eager many-to-one by JPA default, so loading a session record also loads its Usuario.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOG_USUARIOS_CONECTADOS_USER")	
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Override
	public boolean equals(Object other) {
		// Returns false whenever the argument has no identificador, so a record not yet persisted
		// matches nothing. Otherwise equality rests on identificador alone.
		if (!(other instanceof LogUsuariosConectados))
			return false;
		LogUsuariosConectados castOther = (LogUsuariosConectados) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * TIMESTAMP keeps both date and time, so session length can be measured to the second.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_login")
	@DinamycReportMethods(name = "Data Login")
	public Date getDataLogin() {
		return dataLogin;
	}

	public void setDataLogin(Date dataLogin) {
		this.dataLogin = dataLogin;
	}

	/**
	 * Nullable column, so a record can exist with no logout time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_logout")
	@DinamycReportMethods(name = "Data Logout")
	public Date getDataLogout() {
		return dataLogout;
	}

	public void setDataLogout(Date dataLoggout) {
		this.dataLogout = dataLoggout;
	}

	@Column(name = "horas_conectado", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Horas conectado")
	public Double getHorasConectado() {
		return horasConectado;
	}

	public void setHorasConectado(Double horasConectados) {
		this.horasConectado = horasConectados;
	}

	/**
	 * Also loaded eagerly by default, together with the session row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOG_USUARIOS_CONECTADOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
