/*
 * Maps one row of table cliente_cont_sistemas_cnpj, which links a Pessoa to a ClienteContSistemas
 * and carries a Short ativo flag. The mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through these accessors rather than the fields. Identity rests
 * only on the generated identifier: equals compares identifiers and hashCode hashes just that
 * value. The query and report annotations carry labels and property paths into both associations.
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
@Table(name = "cliente_cont_sistemas_cnpj")
@QueryClassFinder(name = "Cliente Contato Sistemas Cnpj")
@DinamycReportClass(name = "Cliente Contato Sistemas Cnpj")
public class ClienteContSistemasCnpj implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	/**
	 * New instances start at 1, so a row saved without calling setAtivo is stored with ativo = 1.
	 */
	private Short ativo = 1;
	private ClienteContSistemas clienteContSistemas;

	

	/**
	 * The key comes from the database sequence GEN_cliente_cont_sistemas_cnpj, so it stays null
	 * until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_cliente_cont_sistemas_cnpj")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cliente_cont_sistemas_cnpj")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so until it is first accessed the returned Pessoa can be an uninitialised
	 * proxy, which finder paths such as pessoa.nome go through.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"), @QueryFieldFinder(field = "pessoa.nome", name = "Pessoa"), @QueryFieldFinder(field = "pessoa.cnpj", name = "CNPJ Pessoa") })
	@ForeignKey(name = "FK_cliente_cont_sis_cnpj_pes")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * The CNPJ finder path here goes through
	 * clienteContSistemas.tomadorPrestadorRps.pessoa.complemento.cnpj, unlike the direct
	 * pessoa.cnpj path on the Pessoa association above.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cliente_cont_sistemas")
	@DinamycReportMethods(name = "Cliente contato sistemas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "clienteContSistemas.identificador", name = "Identificador Cliente"), @QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Nome Cliente"), @QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ Cliente") })
	@ForeignKey(name = "FK_cliente_cont_sis_cont_sis")
	public ClienteContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	/**
	 * Returns the linked Pessoa's name, so pessoa must be set; with the lazy mapping, reading the
	 * name can load the Pessoa at this point.
	 */
	public String toString() {
		return this.getPessoa().getNome();
	}

	public boolean equals(Object other) {
		if (!(other instanceof ClienteContSistemasCnpj))
			return false;
		ClienteContSistemasCnpj castOther = (ClienteContSistemasCnpj) other;
		if (castOther == null)
			return false;
		// An unsaved instance (null identificador) is equal only to itself.
		if (getIdentificador() == null || castOther.getIdentificador() == null)
			return this == castOther;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, matching equals: every unsaved instance hashes the same
	 * null-identifier value, and the hash becomes a different value once an identifier is
	 * assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
