/*
 * Stores an e-mail string of up to 500 characters against a RelacionamentoPessoa in
 * email_enviado_rel_pessoa. Its identifier is filled by the provider from
 * GEN_email_enviado_rel_pessoa on persist. With no equals or hashCode override, two instances
 * compare equal only when they are the same object.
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

@Entity
@Table(name = "email_enviado_rel_pessoa")
@QueryClassFinder(name = "Email enviado Relacionamento Pessoa")
@DinamycReportClass(name = "Email enviado Relacionamento Pessoa")
public class EmailEnviadoRelPessoa implements Serializable {

	private Long identificador;
	private String email;
	private RelacionamentoPessoa relacionamentoPessoa;

	@Id
	@Column(name = "id_email_enviado_rel_pessoa", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_email_enviado_rel_pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Email enviado Pessoa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is nullable, so a row may exist without an address.
	 */
	@Column(name = "Email", unique = false, nullable = true, length = 500)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Lazily fetched: the RelacionamentoPessoa is loaded on first access, so touching it outside
	 * an open session can fail. Many rows may point at the same relationship.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@org.hibernate.annotations.ForeignKey(name = "FK_EMAIL_ENVIADO_REL_PESSOA_REL")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	/**
	 * Replaces the link directly, and nothing here updates a collection on the
	 * RelacionamentoPessoa side.
	 */
	public void setRelacionamentoPessoa(RelacionamentoPessoa ralcionamentoPessoa) {
		this.relacionamentoPessoa = ralcionamentoPessoa;
	}
}
