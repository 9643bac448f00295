/*
 * Maps one PRACA_PEDAGIO row to a JPA entity whose mapping sits on the getters, so the persistence
 * provider reads and writes its state through the getter and setter pairs. Each record is tied to
 * exactly one Pessoa, which supplies the name, address and tax fields used in searches, and
 * optionally to an Empresa; both load lazily. A per-axle amount and a registration date are
 * stored, and a timestamp version column guards concurrent updates. Equality, hashing and
 * getChavePrimaria all rest on the generated identifier alone.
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
 * The unique constraint on ID_PESSOA, repeated by unique = true on the join column, lets a Pessoa
 * belong to at most one record, so inserting a second one for the same Pessoa fails in the
 * database.
 */
@Entity
@Table(name = "PRACA_PEDAGIO", uniqueConstraints = @UniqueConstraint(columnNames = { "ID_PESSOA" }, name = "UNQ1_PRACA_PEDAGIO"))
@QueryClassFinder(name = "Praca Pedagio")
@DinamycReportClass(name = "Praca Pedagio")
public class PracaPedagio implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	// Starts at 0.0 so an instance saved without an explicit amount still meets the NOT NULL
	// VR_POR_EIXO column; setting it to null afterwards would not.
	private Double vrPorEixo = 0.0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	public PracaPedagio() {
	}

	// Ids come from the GEN_PRACA_PEDAGIO sequence and are assigned on persist, so a new instance
	// returns null here until it is saved.
	@Id
	@Column(name = "ID_PRACA_PEDAGIO", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRACA_PEDAGIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Praca Pedagio")
	public Long getIdentificador() {
		return this.identificador;
	}

	// LAZY means the Pessoa loads on first access inside an open session; the finder fields reach
	// through it into endereco, cidade, uf and complemento, so each listed path must resolve on
	// Pessoa for its search to work.
	@ManyToOne(targetEntity = Pessoa.class, cascade = {}, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.endereco.numero", name = "N\u00famero", length = 10),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_PRACA_PEDAGIO_PES")
	public Pessoa getPessoa() {
		return this.pessoa;
	}

	@Column(name = "VR_POR_EIXO", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor por Eixo")
	public Double getVrPorEixo() {
		return this.vrPorEixo;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	// As the @Version column, Hibernate sets this timestamp on insert and update and checks it on
	// update, so a write from a stale copy fails with an optimistic lock error instead of
	// overwriting newer data.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	// ID_EMPRESA is nullable, so a record may exist with no company.
	@ManyToOne(targetEntity = Empresa.class, cascade = {}, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRACA_PEDAGIO_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoa(final Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setVrPorEixo(final Double vrPorEixo) {
		this.vrPorEixo = vrPorEixo;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString(){
		// A plaza built without a Pessoa gives an empty string; on a detached lazy proxy the name
		// read can fail outside a session.
		return this.pessoa != null ? this.pessoa.getNome() : "";
	}
	
	// Compares identifiers only, reading the other side through its getter so a Hibernate proxy
	// answers with its id; two unsaved instances, both with null ids, count as equal because
	// EqualsBuilder treats two nulls as equal.
	public boolean equals(final Object other) {
		if (!(other instanceof PracaPedagio))
			return false;
		final PracaPedagio castOther = (PracaPedagio) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Matches equals by hashing the identifier alone, so an instance's hash changes once
	// persisting assigns its id.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// @Transient keeps this alias of the identifier out of the column mapping, which with
	// getter-based access would otherwise treat it as a property.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

}
