/*
 * Maps a row of PROXY holding connection settings: host, port, a type code, an authentication
 * flag, user name, password and a version timestamp. The provider accesses each of these through
 * the annotated getters, and each getter is also exposed to dynamic reports. Only host and
 * identifier carry query-finder annotations, so only those two are offered as search fields.
 * Equality and hashing use the identifier, and toString renders host and port.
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
 * JPA entity for table PROXY.
 */
@Entity
@Table(name = "PROXY")
@QueryClassFinder(name = "Proxy")
@DinamycReportClass(name = "Proxy")
public class Proxy implements Serializable {

	private Long identificador;
	private String host;
	private Integer port;
	/**
	 * Both Short fields start at 0, so a new instance persists 0 rather than null unless set; the
	 * meaning of other codes is not defined here.
	 */
	private Short tipoProxy = 0;
	private Short requerAutenticacao = 0;
	private String usuario;
	private String senha;
	private Timestamp dataAtualizacao;

	/**
	 * Null until the GEN_PROXY sequence supplies a value on first persist.
	 */
	@Id
	@Column(name = "ID_PROXY")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROXY")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Host is limited to 100 characters in a generated schema and is the one settings field
	 * offered to the query finder.
	 */
	@Column(name = "HOST", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "host", name = "Host")})
	@DinamycReportMethods(name = "Host")
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * A boxed Integer, so the port can be null and then prints as "null" in toString.
	 */
	@Column(name = "PORT")
	@DinamycReportMethods(name = "Port")
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	@Column(name = "TIPO_PROXY")
	@DinamycReportMethods(name = "Tipo Proxy")
	public Short getTipoProxy() {
		return tipoProxy;
	}

	public void setTipoProxy(Short tipoProxy) {
		this.tipoProxy = tipoProxy;
	}

	/**
	 * Stored as a Short code rather than a boolean. It starts at 0 for new instances.
	 */
	@Column(name = "REQUER_AUTENTICACAO")
	@DinamycReportMethods(name = "Requer Autenticacao")
	public Short getRequerAutenticacao() {
		return requerAutenticacao;
	}

	public void setRequerAutenticacao(Short requerAutenticacao) {
		this.requerAutenticacao = requerAutenticacao;
	}

	/**
	 * Both usuario and senha are plain 100-character columns, read and written as given, with no
	 * transformation in this class.
	 */
	@Column(name = "USUARIO", length = 100)
	@DinamycReportMethods(name = "Usuario")
	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Column(name = "SENHA", length = 100)
	@DinamycReportMethods(name = "Senha")
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	/**
	 * The provider writes this version timestamp on insert and each update and checks it on
	 * update. A concurrent change makes the later update fail with an optimistic lock exception.
	 */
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
		if (!(other instanceof Proxy)) {
			return false;
		}
		Proxy castOther = (Proxy) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only identifiers are compared, so two rows with identical host and port but different
		// ids are not equal. A null id on this side against a non-null one gives false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 3 gives 17*37+3 = 632, and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Joins host and port with a colon; with neither set it prints "null:null".
		return getHost() + ":" + getPort();
	}
}
