/*
 * Maps a row of SERVIDOR_FTP that holds connection settings: description, host, port, user name
 * and password, plus a timestamp that JPA uses as the row version. The mapping sits on the
 * accessors. Identity and hashing depend on identificador alone, and toString shows only the
 * description.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SERVIDOR_FTP.
 */
@Entity
@Table(name = "SERVIDOR_FTP")
@QueryClassFinder(name = "Servidor FTP")
@DinamycReportClass(name = "Servidor FTP")
public class ServidorFTP implements Serializable {

	private Long identificador;
	private String descricao;
	private String host;
	/**
	 * The port is an Integer rather than an int, so a row with no stored port loads as null. Check
	 * for null before unboxing it.
	 */
	private Integer porta;
	private String usuario;
	private String senha;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_SERVIDOR_FTP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVIDOR_FTP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Description is the only text field declared as a query field, and it is also what toString
	 * returns.
	 */
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "HOST", length = 100)
	@DinamycReportMethods(name = "Host")
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Column(name = "PORTA")
	@DinamycReportMethods(name = "Porta")
	public Integer getPorta() {
		return porta;
	}

	public void setPorta(Integer porta) {
		this.porta = porta;
	}

	@Column(name = "USUARIO", length = 100)
	@DinamycReportMethods(name = "Usuario")
	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	/**
	 * The value is kept and returned exactly as set, in a 100-character column, with no
	 * transformation on get or set.
	 */
	@Column(name = "SENHA", length = 100)
	@DinamycReportMethods(name = "Senha")
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ServidorFTP)) {
			return false;
		}
		ServidorFTP castOther = (ServidorFTP) other;
		// A server that has not been saved yet never matches anything here, even another instance
		// with the same host and port.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing follows the identifier only, so editing host or port leaves the hash unchanged.
	 * Assigning the id on persist does change it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the description reference itself, so an instance without one yields null rather than
	 * the text "null".
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
}
