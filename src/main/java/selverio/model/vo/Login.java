/*
 * Maps a row of the login table, holding a login name, its senha and the Usuario it belongs to,
 * with the login string itself as primary key. Hibernate reads the mapping from the getters and
 * uses dataAtualizacao as an optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="login")
@DinamycReportClass(name="Login")
public class Login implements Serializable {
	
	private static final long serialVersionUID = -7853337279118345876L;

	private String login;

	private String senha;
	
	private Usuario usuario;
	
	private Timestamp dataAtualizacao;

	/**
	 * An assigned key with no generator, so it must be set before persisting. It can be up to 300
	 * characters.
	 */
	@Id
	@Column(name = "login", length = 300)
	@DinamycReportMethods(name = "Login")
	public String getLogin() {
		return login;
	}

	@DinamycReportMethods(name = "Senha")
	@Column(name = "SENHA", length = 40)
	public String getSenha() {
		return senha;
	}

	/**
	 * Lazy link, so several Login rows may point to the same Usuario.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_LOGIN_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Hibernate sets this timestamp on insert and refreshes it on every update. An update fails if
	 * the stored value no longer matches the one loaded.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}


}
