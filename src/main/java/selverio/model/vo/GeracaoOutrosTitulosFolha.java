/*
 * Persists a record to geracao_outros_titulos_folha holding a company, a payment date and a list
 * of ItemOutrosTitulosFolha children, with the mapping on the getters so Hibernate accesses
 * columns through them. Saving, merging, refreshing or deleting the record cascades to its items,
 * and equality rests only on the sequence-generated identificador.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "geracao_outros_titulos_folha")
@QueryClassFinder(name = "Geracao Outros Titulos Folha")
@DinamycReportClass(name = "Geracao")
public class GeracaoOutrosTitulosFolha implements Serializable {

	/**
	 * Null until persisting draws it from GEN_OUTROS_TITULOS_FOLHA; equals and hashCode depend on
	 * it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataPagamento;
	/**
	 * Starts empty so items can be added before the first save; Hibernate substitutes its own
	 * collection on load.
	 */
	private List<ItemOutrosTitulosFolha> titulos = new ArrayList<ItemOutrosTitulosFolha>();

	@Id
	@Column(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OUTROS_TITULOS_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * No nullable flag is given, so the JPA default lets a record be saved without a company; the
	 * reference loads lazily as a proxy.
	 */
	@JoinColumn(name = "id_empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_OUTRO")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate sets this timestamp on insert and on each update, and rejects an update made from
	 * a stale copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Besides the id, this is the only property given a QueryFieldFinder entry; mapped as DATE, so
	 * time of day is dropped.
	 */
	@Column(name = "data_pagamento")
	@DinamycReportMethods(name = "Data de Pagamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPagamento", name = "Data de Pagamento") })
	@Temporal(TemporalType.DATE)
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}
	
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "geracaoOutrosTitulos", cascade={javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST , javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL})
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item")
	public List<ItemOutrosTitulosFolha> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<ItemOutrosTitulosFolha> titulos) {
		this.titulos = titulos;
	}


	/**
	 * Same id-only identity: two unsaved instances with null ids compare equal, and null or
	 * another type gives false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoOutrosTitulosFolha))
			return false;
		GeracaoOutrosTitulosFolha castOther = (GeracaoOutrosTitulosFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash shifts once an id is assigned, so unsaved instances should not sit in hash-based
	 * collections across a save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
