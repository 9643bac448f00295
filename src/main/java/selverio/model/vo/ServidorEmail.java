/*
 * Maps one row of SERVIDOR_EMAIL to a mail account setup tied to an Empresa: server host, address,
 * password, port, IMAP and POP hosts, a copy address, a login and several Short flags. Values are
 * read and written through the annotated getters, and the id comes from sequence
 * GEN_SERVIDOR_EMAIL. The update timestamp is the optimistic-lock version. Equality and hashing
 * follow the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="SERVIDOR_EMAIL")
@DinamycReportClass(name = "Servidor E-mail")
public class ServidorEmail implements Serializable{
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private String servidor;
	private String email;
	private String senha;
	/**
	 * Port and zip flag start at 0, so new instances persist 0 rather than null unless set
	 * otherwise.
	 */
	private Integer portaEmail = 0;
	private Short ziparEmails = 0;

	@Id
	@Column(name="ID_SERVIDOR_EMAIL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVIDOR_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Servidor E-mail")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy many-to-one: several server rows can point at the same company through ID_EMPRESA.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_SERVIDOR_EMAIL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Not nullable, so this date must be set before the first flush or the insert fails; only the
	 * date part is kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version: the provider checks and refreshes it on every update, so it should
	 * be left to the provider.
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
	 * Limited to 50 characters and also returned by toString.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name="SERVIDOR", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servidor", name = "Servidor") })
	@DinamycReportMethods(name = "Servidor")		
	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}
	
	/**
	 * Returns the description unchanged, so it is null for an entry without one.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}	

	@Column(name="email", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "email", name = "Email") })
	@DinamycReportMethods(name = "E-mail")	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	@Column(name="senha", length = 50)
	@DinamycReportMethods(name = "Senha")	
	public String getSenha() {
		return senha;
	}
	
	public void setSenha(String senha) {
		this.senha = senha;
	}
	
	/**
	 * The column is named port while the property is portaEmail; 0 is the value stored for new
	 * rows unless the setter is called.
	 */
	@Column(name="port")
	@DinamycReportMethods(name = "Porta E-mail")
	public Integer getPortaEmail() {
		return portaEmail;
	}
	
	public void setPortaEmail(Integer portaEmail) {
		this.portaEmail = portaEmail;
	}
	
	/**
	 * Returns true for this same object; otherwise returns false whenever either id is null.
	 * Unsaved instances therefore match only themselves in collections.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ServidorEmail))
			return false;
		ServidorEmail castOther = (ServidorEmail) other;
		// With both ids set, equality is id equality: a detached entry with id 7 equals a freshly
		// loaded one with id 7.
		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return false;
		}
	}

	/**
	 * Hashes only the id, so equal entries hash alike; all unsaved entries share the null-id hash
	 * of 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Stored as a Short; this class only holds the number, and new instances start at 0.
	 */
	@Column(name="zipar_emails")
	@DinamycReportMethods(name = "Zipar E-mails")
	public Short getZiparEmails() {
		return ziparEmails;
	}
	
	public void setZiparEmails(Short ziparEmails) {
		this.ziparEmails = ziparEmails;
	}

	/**
	 * debugServer starts at 0, but the other Short flags start null, so a new entry stores null
	 * for them unless set; readers must handle null as well as 0.
	 */
	private Short debugServer = 0;
	private String emailCopia;
	private Short gerarArquivoExtensaoEml;
	private String login;
	private Short naoAutenticarEmail;
	/**
	 * A free-form string of up to 100 characters; this class does not parse it.
	 */
	private String serverProperties;
	private String servidorImap;
	private String servidorPop;

	@Column(name = "DEBUG_SERVER")
	@DinamycReportMethods(name = "Debug Server")
	public Short getDebugServer() {
		return debugServer;
	}

	public void setDebugServer(Short debugServer) {
		this.debugServer = debugServer;
	}

	@Column(name = "EMAIL_COPIA", length = 100)
	@DinamycReportMethods(name = "Email Copia")
	public String getEmailCopia() {
		return emailCopia;
	}

	public void setEmailCopia(String emailCopia) {
		this.emailCopia = emailCopia;
	}

	@Column(name = "GERAR_ARQUIVO_EXTENSAO_EML")
	@DinamycReportMethods(name = "Gerar Arquivo Extensao Eml")
	public Short getGerarArquivoExtensaoEml() {
		return gerarArquivoExtensaoEml;
	}

	public void setGerarArquivoExtensaoEml(Short gerarArquivoExtensaoEml) {
		this.gerarArquivoExtensaoEml = gerarArquivoExtensaoEml;
	}

	/**
	 * SMTP user name, when it differs from the e-mail address.
	 */
	@Column(name = "LOGIN", length = 100)
	@DinamycReportMethods(name = "Login")
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	@Column(name = "NAO_AUTENTICAR_EMAIL")
	@DinamycReportMethods(name = "Nao Autenticar Email")
	public Short getNaoAutenticarEmail() {
		return naoAutenticarEmail;
	}

	public void setNaoAutenticarEmail(Short naoAutenticarEmail) {
		this.naoAutenticarEmail = naoAutenticarEmail;
	}

	@Column(name = "SERVER_PROPERTIES", length = 100)
	@DinamycReportMethods(name = "Server Properties")
	public String getServerProperties() {
		return serverProperties;
	}

	public void setServerProperties(String serverProperties) {
		this.serverProperties = serverProperties;
	}

	/**
	 * The IMAP and POP hosts are separate strings of up to 100 characters each, independent of the
	 * servidor host.
	 */
	@Column(name = "SERVIDOR_IMAP", length = 100)
	@DinamycReportMethods(name = "Servidor Imap")
	public String getServidorImap() {
		return servidorImap;
	}

	public void setServidorImap(String servidorImap) {
		this.servidorImap = servidorImap;
	}

	@Column(name = "SERVIDOR_POP", length = 100)
	@DinamycReportMethods(name = "Servidor Pop")
	public String getServidorPop() {
		return servidorPop;
	}

	public void setServidorPop(String servidorPop) {
		this.servidorPop = servidorPop;
	}
}
