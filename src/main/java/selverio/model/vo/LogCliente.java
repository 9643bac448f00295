/*
 * Logs a change in a client's situation: the client, the user who made it, the situation record, a
 * note and a version timestamp. Client and user load lazily, while the situation loads eagerly.
 * The query finder annotations let searches reach into the client's person data through nested
 * property paths. Equality and hashing use the database id once it is set and fall back to object
 * identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_CLIENTE")
@DinamycReportClass(name = "Log Cliente")
public class LogCliente implements Serializable {
	private Long identificador;
	private Cliente cliente;
	private Usuario usuario;
	private SituacaoCliente situacaoCliente;
	private String observacao;
	/**
	 * Version field: Hibernate sets it on insert and on each update, and compares it to catch
	 * concurrent edits.
	 */
	private Timestamp dataAtualizacao;

	public LogCliente() {
	}

	@Id
	@Column(name = "ID_LOG_CLIENTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_CLIENTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Log Cliente")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The finder paths walk from the client through its person record; for example,
	 * cliente.pessoa.nome searches by the person's name.
	 */
	@ManyToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cliente.identificador", name = "Id. Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.complemento.cnpj", name = "CPF/CNPJ Cliente")})
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_LOG_CLIENTE_CLIENTE")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOG_CLIENTE_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * No fetch type is given, so the situation is loaded eagerly with each log row.
	 */
	@ManyToOne(targetEntity = SituacaoCliente.class)
	@JoinColumn(name = "ID_SITUACAO_CLIENTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoCliente.descricao", name = "Situacao Cliente") })
	@DinamycReportMethods(name = "Situacao Cliente")
	@ForeignKey(name = "FK_LOG_CLIENTE_SIT_CLIENTE")
	public SituacaoCliente getSituacaoCliente() {
		return situacaoCliente;
	}

	public void setSituacaoCliente(SituacaoCliente situacaoCliente) {
		this.situacaoCliente = situacaoCliente;
	}
	
	/**
	 * Free text of up to 200 characters.
	 */
	@Column(name = "Observacao", length = 200)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LogCliente)) {
			return false;
		}
		// The instanceof check above has already excluded other types, so the cast cannot fail.
		// With no id on either side, only the same instance is equal.
		if (this.getIdentificador() == null || ((LogCliente) other).getIdentificador() == null) {
			return super.equals(other);
		}
		LogCliente castOther = (LogCliente) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the id: 629 for an unsaved row, and 629 plus the id's hash once saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
