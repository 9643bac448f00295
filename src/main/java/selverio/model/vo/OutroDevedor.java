/*
 * Maps one row of OUTRO_DEVEDOR, linking a Pessoa to an Empresa, an optional PlanoConta and a list
 * of ConvenioClienteCupom held through a join table. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through each getter and setter pair, and both
 * halves of every pair must stay in step. The table constraint allows at most one row per
 * ID_PESSOA. Equality and hashing rest on identificador alone, and getChavePrimaria returns that
 * same value without mapping it a second time.
 */
package selverio.model.vo;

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
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OUTRO_DEVEDOR", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_OUTRO_DEVEDOR", columnNames = { "ID_PESSOA" }) })
@DinamycReportClass(name = "Outro Devedor")
public class OutroDevedor implements Serializable {

	private Empresa empresa;
	private PlanoConta planoConta;
	private Date dataCadastro;
	// No generator is mapped for this id, so the caller must assign it before the entity is
	// persisted.
	private Long identificador;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;
	// Only the no-argument constructor starts this as an empty list.
	private List<ConvenioClienteCupom> convenios;

	@Id
	@Column(name = "ID_OUTRO_DEVEDOR", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Outro Devedor")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long Identificador) {
		this.identificador = Identificador;
	}

	// Sets only the id and pessoa, and leaves convenios null, unlike the no-argument constructor.
	// Call setConvenios before adding to the list on an instance built this way.
	public OutroDevedor(Long Identificador, Pessoa p) {
		this.setIdentificador(Identificador);
		this.setPessoa(p);
	}

	// JPA needs this no-argument form to build loaded instances. It also starts convenios empty so
	// callers can add to it at once.
	public OutroDevedor() {
		convenios = new ArrayList<ConvenioClienteCupom>();
	}

	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", unique = false, nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OUTRO_DEVEDOR_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "DATA_CADASTRO", unique = false, nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Lazy and nullable: a devedor may have no PlanoConta, and the related row is fetched only
	// when it is first accessed.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA", unique = false, nullable = true)
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_OUTRO_DEVEDOR_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setDataCadastro(Date Date) {
		this.dataCadastro = Date;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setEmpresa(Empresa Emp) {
		this.empresa = Emp;
	}

	@Override
	public String toString() {
		// pessoa is a lazy association, so reading its name outside an open persistence context
		// can fail. With no pessoa, this falls back to Object's text.
		return (pessoa != null ? pessoa.getNome() : super.toString());
	}

	// The instanceof test also rejects null. Only identificador is then compared, and because
	// EqualsBuilder treats two nulls as equal, two instances that both lack an id count as equal.
	public boolean equals(Object other) {
		if (!(other instanceof OutroDevedor)) {
			return false;
		}
		OutroDevedor castOther = (OutroDevedor) other;

		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Uses the same single field as equals, so equal instances always share a hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Transient, so it is not mapped as a second column. It only mirrors getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	// Optimistic-lock version: the provider sets this timestamp on each update and rejects an
	// update made from a stale copy.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Required and lazily loaded. Each QueryFieldFinder entry exposes a property path reached
	// through pessoa to the search annotations, with a label and a length.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", unique = false, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 02),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80), })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_OUTRO_DEVEDOR_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	// In the join table CLIENTE_CONVENIO_CP, ID_CONVENIO_CUPOM refers to this OutroDevedor and
	// ID_CLIENTE_CUPOM refers to each ConvenioClienteCupom, as the joinColumns and
	// inverseJoinColumns state.
	@OneToMany(fetch = FetchType.LAZY, targetEntity = ConvenioClienteCupom.class)
	@JoinTable(name = "CLIENTE_CONVENIO_CP", joinColumns = @JoinColumn(name = "ID_CONVENIO_CUPOM"), inverseJoinColumns = @JoinColumn(name = "ID_CLIENTE_CUPOM"))
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Convenios")
	@ForeignKey(name = "FK_CLIENTE_CONV_CP_OUT_DEV", inverseName = "FK_CLIENTE_CONV_CP_CONV")
	public List<ConvenioClienteCupom> getConvenios() {
		return convenios;
	}

	public void setConvenios(List<ConvenioClienteCupom> convenios) {
		this.convenios = convenios;
	}

}
