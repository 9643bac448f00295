/*
 * Maps one row of the email_pessoa table: an email address with a description, the Complemento it
 * belongs to, and Short 0/1 flags for whether it is active and which kinds of data are sent to it.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through the getter/setter pairs. The getters also carry the labels that the report and
 * query-finder annotations expose. Equality and hashing rest on the generated identifier alone, so
 * an instance compares differently once it is saved and receives an id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "email_pessoa")
@QueryClassFinder(name = "email_pessoa")
@DinamycReportClass(name = "Email Pessoa")
public class EmailPessoa implements Serializable {

	private Long identificador;
	private String email;
	private String descricao;
	/**
	 * The send flags start at 0 and ativo starts at 1, so a new address is active but receives no
	 * data until a flag is set. The report labels read 0 as no and 1 as yes.
	 */
	private Short enviarDadosNfe = 0;
	private Short enviarDadosCte = 0;
	private Short enviarDadosCotacao = 0;
	private Short ativo = 1;
	private Short enviarDadosRelacionamento = 0;
	private Complemento complemento;

	/**
	 * The generator named sequence draws ids from GEN_email_pessoa, and the id stays null until
	 * the entity is persisted.
	 */
	@Id
	@Column(name = "ID_email_pessoa", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_email_pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "email", name = "Email") })
	@DinamycReportMethods(name = "Email")
	@Column(name = "EMAIL", length = 300)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "enviar_dados_nfe")
	@DinamycReportMethods(name = "Enviar Dados NFe")
	public Short getEnviarDadosNfe() {
		return enviarDadosNfe;
	}

	public void setEnviarDadosNfe(Short enviarDadosNfe) {
		this.enviarDadosNfe = enviarDadosNfe;
	}

	@Column(name = "enviar_dados_relacionamento")
	@DinamycReportMethods(name = "Enviar Dados Relacionamento")
	public Short getEnviarDadosRelacionamento() {
		return enviarDadosRelacionamento;
	}

	public void setEnviarDadosRelacionamento(Short enviarDadosRelacionamento) {
		this.enviarDadosRelacionamento = enviarDadosRelacionamento;
	}

	/**
	 * Because of the lazy fetch, the Complemento may be an uninitialized proxy that needs an open
	 * session on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_complemento")
	@DinamycReportMethods(name = "Complemento")
	@ForeignKey(name = "FK_EMAIL_PESSOA_COMPLEMENTO")
	public Complemento getComplemento() {
		return complemento;
	}

	public void setComplemento(Complemento complemento) {
		this.complemento = complemento;
	}

	@DinamycReportMethods(name = "Descrição")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Ativo(0-Não/1-Sim)")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		return this.getDescricao() + " - " + this.getEmail();
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof EmailPessoa))
			return false;
		EmailPessoa castOther = (EmailPessoa) other;

		if (castOther == null)
			return false;

		// Compares identifiers only. Two unsaved instances, both with null ids, compare equal
		// because EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, which keeps the two consistent.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Enviar dados CTe(0-Não/1-Sim)")
	@Column(name = "enviar_dados_cte")
	public Short getEnviarDadosCte() {
		return enviarDadosCte;
	}

	public void setEnviarDadosCte(Short enviarDadosCte) {
		this.enviarDadosCte = enviarDadosCte;
	}

	@DinamycReportMethods(name = "Enviar dados Cotação(0-Não/1-Sim)")
	@Column(name = "enviar_dados_cotacao")
	public Short getEnviarDadosCotacao() {
		return enviarDadosCotacao;
	}

	public void setEnviarDadosCotacao(Short enviarDadosCotacao) {
		this.enviarDadosCotacao = enviarDadosCotacao;
	}

}
