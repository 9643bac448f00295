/*
 * Maps agrupamento_centro_custo, a grouping that owns a list of ItemAgrupamentoCentroCusto rows
 * and points lazily to an Empresa, with annotations on the getters so the provider uses property
 * access. The items hold the foreign key through their agrupamento property. This side loads the
 * list eagerly by a second select and cascades saves, merges, refreshes and removals to it,
 * deleting items dropped from the list. Equality and hashing rest on identificador alone, and
 * data_atualizacao serves as the optimistic-lock version.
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

import javax.persistence.CascadeType;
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
@Table(name="agrupamento_centro_custo")
@QueryClassFinder(name = "Agrupamento de Centro de Custo")
@DinamycReportClass(name="Agrupamento de Centro de Custo")
public class AgrupamentoCentroCusto implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	/**
	 * Starts as an empty list so callers can add items to a new grouping without a null check.
	 */
	private List<ItemAgrupamentoCentroCusto> itens = new ArrayList<ItemAgrupamentoCentroCusto>();
	/**
	 * Defaults to 0, so a new grouping stores 0 rather than null unless the setter changes it.
	 */
	private Short setorAgrupamento = 0;
	
	/**
	 * JPA creates the entity through this no-argument constructor and then fills it through the
	 * setters.
	 */
	public AgrupamentoCentroCusto() {
	}

	/**
	 * The key is drawn from GEN_AGRUPAMENTO_CENTRO_CUSTO when the entity is persisted and is null
	 * before that.
	 */
	@Id
	@Column(name = "ID_AGRUPAMENTO_CENTRO_CUSTO", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AGRUPAMENTO_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so the Empresa is a proxy until touched; the join column may be null.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AGRUP_CENT_CUSTO_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name="descricao", length = 100)
	@DinamycReportMethods(name="Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Because mappedBy points to agrupamento, only each item's own agrupamento reference is
	 * written to the database, so an item added here without that reference set is saved unlinked.
	 * DELETE_ORPHAN deletes any item removed from this list on the next flush.
	 */
	@OneToMany(fetch=FetchType.EAGER, mappedBy="agrupamento", cascade={CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Item")
	public List<ItemAgrupamentoCentroCusto> getItens() {
		return itens;
	}

	/**
	 * On a managed entity, change the list returned by getItens instead of passing a new one here,
	 * because Hibernate tracks the delete-orphan collection instance and can refuse to flush once
	 * it is no longer referenced.
	 */
	public void setItens(List<ItemAgrupamentoCentroCusto> itens) {
		this.itens = itens;
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}
	
	/**
	 * Equal only when the ids match; with both ids null, EqualsBuilder reports the two instances
	 * as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AgrupamentoCentroCusto)) {
			return false;
		}

		AgrupamentoCentroCusto castOther = (AgrupamentoCentroCusto) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name="SETOR_AGRUPAMENTO")
	@DinamycReportMethods(name="Setor Agrupamento")
	public Short getSetorAgrupamento() {
		return setorAgrupamento;
	}

	public void setSetorAgrupamento(Short setorAgrupamento) {
		this.setorAgrupamento = setorAgrupamento;
	}
	
}
