/*
 * Registers one Pessoa as a creditor of an Empresa in OUTRO_CREDOR, with an optional PlanoConta
 * and a registration date. The unique constraint on ID_PESSOA limits each Pessoa to one row.
 * Finder annotations expose the identifier and many nested Pessoa fields to the query finder, and
 * report annotations label the getters for dynamic reports. Equality, hashing and getChavePrimaria
 * all rest on the identifier, while toString shows the linked person's name.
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

@Entity
@Table(name = "OUTRO_CREDOR", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_OUTRO_CREDOR", columnNames = { "ID_PESSOA" }) })
@QueryClassFinder(name = "Outro Credor")
@DinamycReportClass(name = "Outro Credor")
public class OutroCredor implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private PlanoConta planoConta;
	private Date dataCadastro;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_OUTRO_CREDOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OUTRO_CREDOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Outro Credor")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long Identificador) {
		this.identificador = Identificador;
	}
	
	// Sets the id and the person through the setters and leaves empresa and dataCadastro null.
	// Both of those columns are declared not null, so they must be filled before a row built this
	// way is persisted.
	public OutroCredor(Long i, Pessoa p) {
		this.setIdentificador(i);
		this.setPessoa(p);
	}
	
	// JPA needs a no-argument constructor, and declaring the two-argument one removes the implicit
	// default, so the provider instantiates rows through this one.
	public OutroCredor() {
		
	}

	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ForeignKey(name = "FK_OUTRO_CREDOR_EMRESA")
	@DinamycReportMethods(name="Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	// TemporalType.DATE stores only the date, so any time of day carried by the Date is dropped
	// when the value is written.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Being nullable and lazy, a creditor may have no PlanoConta, and the account loads only on
	// first access while a session is open.
	@ManyToOne(targetEntity = PlanoConta.class,fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA", nullable = true)
	@ForeignKey(name="FK_OUTRO_CREDOR_PLANO_CONTA")
	@DinamycReportMethods(name="Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setEmpresa(Empresa emp) {
		this.empresa = emp;
	}

	// Falls back to Object's default text when no Pessoa is set. Because Pessoa is lazy, reading
	// its name here may trigger a load.
	@Override
	public String toString() {
		return pessoa != null ? pessoa.getNome() : super.toString();
	}

	// Only identifiers are compared, so two instances read in different sessions for the same row,
	// for example both with id 12, are equal.
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof OutroCredor)) {
			return false;
		}
		OutroCredor castOther = (OutroCredor) other;
		if (castOther == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// Transient keeps JPA from mapping this getter as another column; it only returns the
	// identifier under a second name.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}
	
	// Each finder entry names a dotted path through Pessoa, its endereco and its complemento, with
	// a display label and, for text fields, a length such as 18 for CNPJ/CPF or 2 for UF.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"), @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60), @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40), @QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2), @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18), @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18), @QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@ForeignKey(name="FK_OUTRO_CREDOR_PESSOA")
	@DinamycReportMethods(name="Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	// As the JPA version attribute, the provider refreshes this timestamp on each write, and an
	// update from a copy holding an older stamp fails with an optimistic lock error.
	@Version
	@Column(name="data_atualizacao",nullable=false)
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
