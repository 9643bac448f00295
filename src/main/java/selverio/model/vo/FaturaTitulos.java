/*
 * Maps one row of the fatura_titulo table to a persistent entity that ties a company, a client,
 * payment conditions, a group, a Pessoa and a PlanoConta to two owned child collections, Titulo
 * and FaturaTituloNF. The mapping annotations sit on the getters, so Hibernate uses property
 * access and reads and writes state through these getters and setters. The QueryFieldsFinder and
 * DinamycReportMethods annotations expose chosen properties, under display labels, to search and
 * report features. Equality and hashing rest on the generated identifier alone, which the sequence
 * assigns when the entity is saved.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "fatura_titulo")
@QueryClassFinder(name = "Fatura Titulos")
@DinamycReportClass(name = "Fatura Titulos")
public class FaturaTitulos implements Serializable {
	
	/**
	 * Null until Hibernate draws a value from GEN_fatura_titulo on save; equals and hashCode
	 * depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Cliente cliente;
	/**
	 * Starts as an empty list so a new invoice can take children before any setter runs; it is
	 * null only if setTitulos is given null.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private List<FaturaTituloNF> faturaTituloNF = new ArrayList<FaturaTituloNF>();
	private Date dataFatura;
	private GrupoFaturaTitulos grupoFaturaTitulos;
	private Pessoa pessoa;
	private PlanoConta planoConta;
	/**
	 * Defaults to 0, so new rows store 0 rather than null unless the setter is called.
	 */
	private Short pagRec = 0;

	@Id
	@Column(name = "ID_fatura_titulo", nullable = false)
	@GeneratedValue(generator = "sequence", strategy= GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_fatura_titulo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de cadastro")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FATURA_TITULO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_cliente")
	@DinamycReportMethods(name = "Cliente")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cliente.identificador", name = "Identificador Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.nomeFantasia", name = "Nome Fantasia Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente"),
			@QueryFieldFinder(field = "cliente.pessoa.endereco.logradouro", name = "Endereco Cliente")
	})
	@ForeignKey(name = "FK_FATURA_TITULO_CLIENTE")
	public Cliente getCliente() {
		return cliente;
	}
	
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	
	/**
	 * mappedBy makes Titulo.faturaTitulos the owning side, so adding a Titulo here without setting
	 * its faturaTitulos writes no foreign key. Cascade ALL saves and deletes titles together with
	 * the invoice, and DELETE_ORPHAN deletes any title removed from this list.
	 */
	@OneToMany(mappedBy = "faturaTitulos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}
	
	/**
	 * With delete-orphan Hibernate tracks the collection instance it loaded, so on a managed
	 * entity edit that list in place rather than swapping in a new one here.
	 */
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_condicoes_pagamento")
	@DinamycReportMethods(name = "Condições Pagamento")
	@ForeignKey(name = "FK_FATURA_TITULO_COND_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}
	
	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}
	
	@DinamycReportMethods(name = "Parcelas")
	@Column(name = "PARCELAS", length = 100)
	public String getParcelas() {
		return parcelas;
	}
	
	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}
	
	/**
	 * Same ownership and cascade rules as getTitulos: FaturaTituloNF.faturaTitulos holds the
	 * foreign key, and entries removed from this list are deleted.
	 */
	@OneToMany(mappedBy = "faturaTitulos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens da fatura")
	public List<FaturaTituloNF> getFaturaTituloNF() {
		return faturaTituloNF;
	}
	
	public void setFaturaTituloNF(List<FaturaTituloNF> faturaTituloNF) {
		this.faturaTituloNF = faturaTituloNF;
	}
	
	@Override
	public boolean equals(final Object other) {
		// Returns false when the other object has no identifier yet; otherwise the two are equal
		// exactly when their identifiers match, so an instance whose own id is null matches
		// nothing.
		if (!(other instanceof FaturaTitulos))
			return false;
		FaturaTitulos castOther = (FaturaTitulos) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes when a new entity is saved and receives
		// its id; put unsaved instances in hash-based sets only after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_fatura")
	@DinamycReportMethods(name = "Data Fatura")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFatura", name = "Data da Fatura")})
	public Date getDataFatura() {
		return dataFatura;
	}

	public void setDataFatura(Date dataFatura) {
		this.dataFatura = dataFatura;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_fatura_titulos")
	@DinamycReportMethods(name = "Grupo Fatura Titulos")
	@ForeignKey(name = "FK_FATURA_TITULO_GR_FAT_TITULOS")
	public GrupoFaturaTitulos getGrupoFaturaTitulos() {
		return grupoFaturaTitulos;
	}

	public void setGrupoFaturaTitulos(GrupoFaturaTitulos grupoFaturaTitulos) {
		this.grupoFaturaTitulos = grupoFaturaTitulos;
	}

	/**
	 * Lazy fetch: this may return an uninitialized proxy whose state loads on first access, which
	 * needs an open session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_FATURA_TITULO_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_FATURA_TITULO_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@Column(name = "PAG_REC")
	@DinamycReportMethods(name = "Pag Rec")
	public Short getPagRec() {
		return pagRec;
	}

	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}

}
