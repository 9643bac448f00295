/*
 * Maps INSTITUICAO_ENSINO, which registers a Pessoa as an educational institution under an Empresa
 * with a registration date. Most of its search fields come through the linked Pessoa, whose name,
 * address and complement data are exposed to the query finder, and every column is also offered to
 * the dynamic report builder. Equality and hashing use only the generated identifier, and
 * data_atualizacao serves as the optimistic lock version, so concurrent edits of the same row are
 * detected on update.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_PESSOA lets each Pessoa appear as at most one institution.
 */
@Entity
@Table(name = "INSTITUICAO_ENSINO", uniqueConstraints = @UniqueConstraint(columnNames = { "ID_PESSOA" }, name = "UNQ1_INSTITUICAO_ENSINO"))
@QueryClassFinder(name = "Instituição de Ensino" )
@DinamycReportClass(name = "Instituicao de Ensino")
public class InstituicaoEnsino implements Serializable {
	
	private Empresa empresa;
	private Date dataCadastro;
	private Long identificador;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;
	
	public InstituicaoEnsino()
	{		
	}
	
	@Id
	@Column(name = "ID_INSTITUICAO_ENSINO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INSTITUICAO_ENSINO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Instituição Ensino") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Required by the nullable=false join column, so an institution must have an Empresa before it
	// is saved; it is loaded lazily.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INSTITUICAO_ENSINO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	// Also required and stored as a date only, without the time of day.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// Uses the institution person's name, and falls back to the default Object text while no
	// Pessoa is set; with lazy loading it may need an open session.
	public String toString() {
		return getPessoa() != null ? pessoa.getNome() : super.toString();
	}
	
	// Declared as many-to-one but the join column is unique and required, so in effect each
	// institution has exactly one Pessoa of its own; the finder entries let searches reach the
	// person's name, address and tax fields through dotted paths.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome da Instituição de Ensino", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia da Instituição de Ensino", length = 60),
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_INSTITUICAO_ENSINO_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	// Compares identifiers only, so any two unsaved instances count as equal because both ids are
	// null, and saved rows with id 4 and 4 count as equal too.
	public boolean equals(Object other) {
		if (!(other instanceof InstituicaoEnsino))
			return false;
		InstituicaoEnsino castOther = (InstituicaoEnsino) other;
		
		if (castOther == null)
			return false;
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// Built from the identifier alone, matching equals.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// Marked @Transient so JPA does not map it as a column; it only returns the identifier.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}
	
	// As the @Version field, the provider sets it on every write and checks it on update, so
	// saving a stale copy after another change fails with an optimistic lock exception instead of
	// overwriting.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	
}
