/*
 * Maps one row of usuario_cliente_cont_sist as a JPA entity that links a Pessoa to a
 * ClienteContSistemas and carries observacoes, an aceitaReceberEmails flag and a list of
 * TreinamentoContSistemas. The mapping annotations sit on the getters, so Hibernate reads and
 * writes state through the getter and setter pairs rather than the fields. Saving or merging this
 * entity cascades to its Pessoa. Every operation, plus orphan removal, cascades to its trainings.
 * equals and hashCode rest on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "usuario_cliente_cont_sist")
@DinamycReportClass(name = "Usuario Cliente C. Sistemas")
public class UsuarioClienteContSistemas implements Serializable {

	private Long identificador;
	private ClienteContSistemas clienteContSistemas;
	private String observacoes;
	private Pessoa pessoa;
	private Short aceitaReceberEmails;
	/**
	 * Starts as an empty list so callers can add trainings to a new user without a null check; on
	 * load, Hibernate supplies its own collection through the setter.
	 */
	private List<TreinamentoContSistemas> treinamentos = new ArrayList<TreinamentoContSistemas>();

	/**
	 * Sets the flag to 0 so that a new user is written with 0 rather than null when the setter is
	 * never called.
	 */
	public UsuarioClienteContSistemas() {
		this.aceitaReceberEmails = 0;
	}

	/**
	 * The id is drawn from the GEN_usuario_cli_cont_sistemas sequence when the entity is first
	 * persisted, so it is null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_usuario_cli_cont_sist")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_usuario_cli_cont_sistemas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Usuario Cliente C. Sistemas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the owning side of the link to the client, stored in id_cliente_cont_sistemas;
	 * nothing cascades here, so the client must already be persistent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_cont_sistemas")
	@DinamycReportMethods(name = "Cliente C. Sistemas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Cliente") })
	@ForeignKey(name = "FK_USUARIO_CLIENTE_CONT_SIST_CL")
	public ClienteContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	@DinamycReportMethods(name = "Observacoes")
	@Column(name = "OBSERVACOES", length = 100)
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	/**
	 * Because of the cascade, saving, updating or merging this user also saves or merges the
	 * referenced Pessoa, so a new Pessoa does not need to be persisted first.
	 */
	@ManyToOne
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.nome", name = "Usuario"), @QueryFieldFinder(field = "pessoa.identificador", name = "Id. Usuario"), @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ CPF Usuario"), @QueryFieldFinder(field = "pessoa.ativo", name = "Ativo") })
	@ForeignKey(name = "FK_USUARIO_CLIENTE_CONT_SIST_PE")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "aceita_receber_emails")
	@DinamycReportMethods(name = "Aceita Receber E-mails")
	public Short getAceitaReceberEmails() {
		return aceitaReceberEmails;
	}

	public void setAceitaReceberEmails(Short aceitaReceberEmails) {
		this.aceitaReceberEmails = aceitaReceberEmails;
	}

	/**
	 * Returns the linked person's name, so pessoa must be set before this is called.
	 */
	@Override
	public String toString() {
		return pessoa.getNome();
	}

	/**
	 * When both instances have an identificador, they are equal exactly when the ids match; for
	 * example, ids 7 and 7 compare equal even if their pessoa differs. If either id is null, only
	 * the same instance counts as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof UsuarioClienteContSistemas))
			return false;
		UsuarioClienteContSistemas castOther = (UsuarioClienteContSistemas) other;
		if (castOther == null) {
			return false;
		}

		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash follows the identificador alone, which agrees with equals for saved entities. It
	 * changes once a new entity is given its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy puts the foreign key on the usuario property of TreinamentoContSistemas, so a
	 * training must have its usuario set to be linked. With DELETE_ORPHAN, a training removed from
	 * this list is deleted on the next flush.
	 */
	@OneToMany(mappedBy = "usuario")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Treinamentos")
	public List<TreinamentoContSistemas> getTreinamentos() {
		return treinamentos;
	}

	public void setTreinamentos(List<TreinamentoContSistemas> treinamentos) {
		this.treinamentos = treinamentos;
	}

}
