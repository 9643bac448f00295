/*
 * Maps a carrier to the TRANSPORTADOR table with JPA and Hibernate annotations placed on the
 * getters, so Hibernate reads and writes state through the getter/setter pairs. Each carrier links
 * to one Pessoa, one Empresa, an optional PlanoConta, a list of UnidadeFederativa through a join
 * table, and billing notes whose rows are written from the TransportadorObsFaturamento side.
 * Equality and hashing rest only on identificador. The QueryFieldFinder and DinamycReportMethods
 * annotations attach labels and dotted property paths, some reaching into pessoa's address and
 * complement, for the code that reads those annotations.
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
import javax.persistence.JoinTable;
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
@Table(name = "TRANSPORTADOR", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_TRANSPORTADOR", columnNames = {"ID_PESSOA"})})
@QueryClassFinder(name = "Transportador")
@DinamycReportClass(name = "Transportador")
public class Transportador implements Serializable {

	// Because the mapping sits on getters (property access), a persisted property needs both a
	// getter and a setter; these fields carry no mapping of their own.
	private Date dataCadastro;
	private Empresa empresa;
	private List<UnidadeFederativa> praca;

	private Long identificador;
	private Pessoa pessoa;
	private PlanoConta planoConta;
	private Timestamp dataAtualizacao;

	// Stays null on a new instance until Hibernate assigns it from the GEN_TRANSPORTADOR sequence
	// when the carrier is saved.
	@Id
	@Column(name = "ID_TRASNPORTADOR", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANSPORTADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Transportador")
	public Long getIdentificador() {
		return identificador;
	}

	// JPA needs this no-argument constructor, and starting praca as an empty list lets callers add
	// regions before the first save.
	public Transportador() {
		this.praca = new ArrayList<UnidadeFederativa>();
	}

	// Sets only the key and the person; every other field, praca included, keeps its Java default
	// of null.
	public Transportador(Long identificador, Pessoa pessoa) {
		this.identificador = identificador;
		this.setPessoa(pessoa);
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Required column, and LAZY, so the getter may hand back a proxy that loads the company on
	// first use inside an open session.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSPORTADOR_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	// Save, merge and refresh of the carrier cascade to the PlanoConta, so an unsaved PlanoConta
	// attached here is stored with it; the column itself allows null.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_TRANSPORTADOR_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	// TemporalType.DATE keeps only the day, so any time of day set on the Date is lost when
	// stored.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	// Regions are linked through rows in transportador_praca_atuacao; SAVE_UPDATE cascades to the
	// listed UnidadeFederativa, and FetchMode.SELECT loads the list with its own query on first
	// access.
	@OneToMany(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinTable(name = "transportador_praca_atuacao", joinColumns = { @JoinColumn(name = "id_transportador") }, inverseJoinColumns = { @JoinColumn(name = "id_uf") })
	@Cascade(value = { CascadeType.SAVE_UPDATE })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Praca")
	@ForeignKey(name = "FK_transp_praca_at_transp", inverseName = "FK_transp_praca_at_uf")
	public List<UnidadeFederativa> getPraca() {
		return praca;
	}

	// Hibernate also calls this when loading, passing in its own collection wrapper.
	public void setPraca(List<UnidadeFederativa> praca) {
		this.praca = praca;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// pessoa is fetched EAGER, so after a load the name is normally available; only a null pessoa
	// falls back to Object.toString.
	@Override
	public String toString() {
		return pessoa != null ? pessoa.getNome() : super.toString();
	}

	// instanceof also accepts Hibernate proxy subclasses, and reading ids through the getter works
	// on an uninitialized proxy. EqualsBuilder treats two nulls as equal, so two unsaved carriers
	// whose ids are both null compare equal.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof Transportador)) {
			return false;
		}
		Transportador castOther = (Transportador) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Built from the id alone to match equals; since the hash changes when the id is assigned, put
	// instances in hash-based collections only after they have an id.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// @Transient keeps this alias of getIdentificador out of the mapping.
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	// unique = true on ID_PESSOA, together with UNQ1_TRANSPORTADOR, allows one carrier per person;
	// EAGER loads the person with the carrier.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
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
	@ForeignKey(name = "FK_TRANSPORTADOR_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	// As the @Version property, Hibernate sets this timestamp on insert and replaces it on every
	// update, rejecting an update whose stored value no longer matches the one loaded; callers
	// should not set it themselves.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Starts as an empty list so a new carrier never exposes null here.
	private List<TransportadorObsFaturamento> observacaoFaturamento = new ArrayList<TransportadorObsFaturamento>();

	// mappedBy makes this the inverse side: rows link through
	// TransportadorObsFaturamento.transportador, so adding to this list alone writes nothing, and
	// no cascade is declared.
	@OneToMany(mappedBy = "transportador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Observacao Faturamento")
	public List<TransportadorObsFaturamento> getObservacaoFaturamento() {
		return observacaoFaturamento;
	}

	public void setObservacaoFaturamento(List<TransportadorObsFaturamento> observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}
}
