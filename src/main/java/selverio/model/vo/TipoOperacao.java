/*
 * Maps TIPO_OPERACAO as a JPA entity with property access through its getters. Each row holds a
 * unique description, a lazily loaded owning company and two lazily loaded account-plan links, and
 * a list of companies kept in a separate join table. A DATE-only registration date and a timestamp
 * version for optimistic locking complete the row. Identity for equals and hashCode is the
 * generated identifier alone, and the description doubles as the text form.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The database rejects a second row whose DESCRICAO matches an existing one, both through this
 * named constraint and through unique=true on the column.
 */
@Entity
@Table(name = "TIPO_OPERACAO",uniqueConstraints=
@UniqueConstraint(name="UNQ1_TIPO_OPERACAO", columnNames={"DESCRICAO"}))
@QueryClassFinder(name = "Tipo Operacao")
@DinamycReportClass(name="Tipo Operacao" )
public class TipoOperacao implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGerencial;
	private List <Empresa> empresas;
	
	// Starting empresas as an empty list lets callers add companies before the first save without
	// a null check.
	public TipoOperacao() {
		empresas = new ArrayList<Empresa>();
	}

	@Id
	@Column(name = "ID_TIPO_OPERACAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_OPERACAO")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Tipo Operacao")
	public Long getIdentificador() {
		return identificador;
	}


	
	// The column is required and capped at 60 characters, so a null or longer description fails
	// when written to the database.
	@Column(name ="descricao", length=60, nullable=false, unique=true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao",
			name = "Descricao", length = 60, size = 30) })
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	@ManyToOne(targetEntity = Empresa.class,
	fetch = FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name="FK_TIPO_OPERACAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	// TemporalType.DATE keeps only the calendar date, so any time of day set on dataCadastro is
	// dropped when stored.
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	// The version timestamp is set on insert and advanced on each update. An update carrying an
	// older value is rejected, which guards against two edits overwriting each other.
	@Version
	@Column(name="DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods(name ="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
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
	
	// Returns null when descricao has not been set.
	public String toString(){
		return this.descricao;
	}
	
	// Compares identifiers only, so two unsaved instances with null ids are equal. A null argument
	// returns false through instanceof.
	public boolean equals(Object other) {
		if ( !(other instanceof TipoOperacao) ) return false;
		TipoOperacao castOther = (TipoOperacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// An id of 5 gives 17*37+5 = 634 and a null id gives 629, so the hash changes when the id is
	// generated.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// @Transient keeps this getter out of the mapping, so no column is read or written for it. It
	// returns the same value as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}
	
	// Sets only descricao and identificador. empresas is not initialised here, unlike in the
	// no-arg constructor, so getEmpresas returns null on an instance built this way until
	// setEmpresas is called.
	public TipoOperacao(Long id, String n){
		this.descricao = n;
		this.identificador = id;
	}

	
	// The plan is fetched on first access. The finder entry reaches through the association to the
	// plan's descricao.
	@ManyToOne(targetEntity = PlanoConta.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PLANO_CONTA")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field = "planoConta.descricao", name = "Descrição Plano Conta", length=40, size=40) })
	@DinamycReportMethods(name ="Plano Conta")
	@ForeignKey(name="FK_TIPO_OPERACAO_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}


	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PLANO_CONTA_GERENCIAL")
	@QueryFieldsFinder(fields = { 
	@QueryFieldFinder(field = "planoContaGerencial.descricao", name = "Descrição Plano Conta Gerencial", length=40, size=40) })
	@DinamycReportMethods(name ="Plano Conta Gerencial")
	@ForeignKey(name="FK_TIPO_OPERACAO_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	
	// Each link is a row of TIPO_OPERACAO_EMPRESA pairing ID_TIPO_OPERACAO with ID_EMPRESA. With
	// LAZY and FetchMode.SELECT, the list is filled by its own select the first time it is
	// accessed.
	@OneToMany (targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinTable(name="TIPO_OPERACAO_EMPRESA",
			joinColumns=@JoinColumn(name="ID_TIPO_OPERACAO"),
			inverseJoinColumns=@JoinColumn(name="ID_EMPRESA"))
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name ="Empresas")
	@ForeignKey(name="FK_TIPO_OPERACAO_EMPRESA_TIPO_O", inverseName="FK_TIPO_OPERACAO_EMPRESA_EMPRES")
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

}
