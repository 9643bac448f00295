/*
 * Maps one row of PESSOA_TRANSPORTE for Hibernate, which reads and writes state through the
 * getters because the mapping annotations sit on them. Each row points to one required Pessoa,
 * with at most one row per Pessoa. It may also point to an Empresa and holds an eagerly loaded
 * list of UnidadeFatTransporte children whose saves and deletes follow the parent. Equality and
 * hashing use only the generated id, and the version timestamp gives optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PESSOA_TRANSPORTE", uniqueConstraints = { @UniqueConstraint(columnNames = { "ID_PESSOA" }, name = "UNQ1_PESSOA_TRANSPORTE") })
@QueryClassFinder(name = "Pessoa Transporte")
@DinamycReportClass(name = "Pessoa Transporte")
public class PessoaTransporte implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts as an empty list so a new parent can take children before its first save; when the
	// entity is loaded, Hibernate sets its own collection through the setter.
	private List<UnidadeFatTransporte> unidadeFatTransporte = new ArrayList<UnidadeFatTransporte>();

	@Id
	@Column(name = "ID_PESSOA_TRANSPORTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA_TRANSPORTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Pessoa Transporte")
	public Long getIdentificador() {
		return identificador;
	}

	// Required and unique, so saving without a Pessoa fails, and a second PessoaTransporte for the
	// same Pessoa breaks UNQ1_PESSOA_TRANSPORTE. Saving or merging this entity also saves or
	// merges the Pessoa, but deleting it leaves the Pessoa in place. The finder entries are dotted
	// paths through Pessoa's endereco and complemento.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60), @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8), @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2), @QueryFieldFinder(field = "pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40), @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18), @QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_PESSOA_TRANSPORTE_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PESSOA_TRANSPORTE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Hibernate fills this on insert and renews it on each update, putting the old value in the
	// UPDATE's WHERE clause. If another transaction changed the row first, no row matches and the
	// save fails with an optimistic-lock exception, so callers leave it to Hibernate.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// The child side owns the foreign key through its pessoaTransporte property, so a child added
	// here is linked only once that property is set too. Cascades carry save, merge, refresh and
	// delete to children, and children removed from the list are deleted.
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "pessoaTransporte")
	@Cascade({ CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Unidade Fat. Transporte")
	public List<UnidadeFatTransporte> getUnidadeFatTransporte() {
		return unidadeFatTransporte;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setUnidadeFatTransporte(List<UnidadeFatTransporte> unidadeFatTransporte) {
		this.unidadeFatTransporte = unidadeFatTransporte;
	}

	@Override
	public String toString() {
		// Reads the name through the lazy Pessoa, which may load it from the database and expects
		// pessoa to be set.
		return pessoa.getNome();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PessoaTransporte)) {
			return false;
		}
		PessoaTransporte castOther = (PessoaTransporte) other;
		// Compares ids through the getter, so a Hibernate proxy answers without loading; two
		// unsaved instances both have a null id and so compare equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With no id the builder gives 17*37 = 629, and with id 5 it gives 629 + 5 = 634. The hash
		// therefore changes once the id is generated, and an instance stored in a hash set before
		// saving is not found there afterward.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Marked transient so property access does not map it to a column.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

}
