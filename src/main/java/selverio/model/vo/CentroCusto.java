/*
 * JPA entity for a cost center, mapped to table CENTRO_CUSTO, whose persistent state is read
 * through the annotated getters (property access), so each getter/setter pair is one column or
 * relation. It belongs to one Empresa and owns a list of CentroCustoEmpresa links that are saved
 * and deleted along with it. Identity for equals and hashCode rests only on the generated
 * identificador. The search and dynamic-report annotations on the class and getters set the labels
 * under which each property is offered in searches and reports.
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

@Entity
@Table(name = "CENTRO_CUSTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CENTRO_CUSTO", columnNames = { "CODIGO" }) })
@QueryClassFinder(name = "Centro de Custo")
@DinamycReportClass(name = "Centro de Custo")
public class CentroCusto implements Serializable
{

	private Long identificador;
	private String codigo;
	private String nome;
	// Persisted in MARCA; the search label reads it as 0 for sintetica and 1 for analitica.
	private Short marca;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Inverse side of CentroCustoEmpresa.centroCusto, so each link must have its own centroCusto
	// set for the foreign key to be written.
	private List<CentroCustoEmpresa> centroCustoEmpresa;

	// Fills the two values the mapping needs before a first save: MARCA is NOT NULL, and the link
	// list must exist before callers add to it.
	public CentroCusto()
	{
		marca = 0;
		centroCustoEmpresa = new ArrayList<CentroCustoEmpresa>();
	}
	
	// Unlike the no-argument constructor, this one leaves marca and centroCustoEmpresa null, so
	// the object is not ready to be saved or to have links added until those are set.
	public CentroCusto(Long id, String n, String c)
	{
		nome = n;
		identificador = id;
		codigo = c;
	}

	// The key comes from the GEN_CENTRO_CUSTO sequence and stays null until the entity is
	// persisted.
	@Id
	@Column(name = "ID_CENTRO_CUSTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador()
	{
		return identificador;
	}

	// The column-level unique flag is false, but the table constraint UNQ1_CENTRO_CUSTO still
	// makes CODIGO unique.
	@Column(name = "CODIGO", length = 9, nullable = false, unique = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Código", length = 9)})
	@DinamycReportMethods(name = "Código")
	public String getCodigo()
	{
		return codigo;
	}

	@Column(name = "NOME", length = 40, nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nome", name = "Nome", length = 40, size = 30)})
	@DinamycReportMethods(name = "Nome")
	public String getNome()
	{
		return nome;
	}

	// Lazy and NOT NULL: an Empresa is required on insert, and reading its fields outside an open
	// session may fail.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_custo_empresa")
	public Empresa getEmpresa()
	{
		return empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro()
	{
		return dataCadastro;
	}

	public void setIdentificador(Long idCentroCusto)
	{
		this.identificador = idCentroCusto;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa)
	{
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro)
	{
		this.dataCadastro = dataCadastro;
	}

	@Override
	public String toString()
	{
		return  nome;
	}

	// Compares identificadores only; EqualsBuilder treats two nulls as equal, so any two unsaved
	// cost centers are equal to each other.
	public boolean equals(Object other)
	{
		if (!(other instanceof CentroCusto))
		{
			return false;
		}
		CentroCusto castOther = (CentroCusto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Uses the same single field as equals, so an instance's hash changes once persisting assigns
	// its key; re-add it to hash-based sets after saving.
	public int hashCode()
	{
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Marked @Transient so this alias of the key is not mapped as a second column.
	@Transient
	public Long getChavePrimaria()
	{
		return this.identificador;
	}

	// @Version turns this timestamp into an optimistic-lock check: an update that finds a
	// different stored value is rejected instead of overwriting the row.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao()
	{
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao)
	{
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "MARCA", nullable = false)
	@DinamycReportMethods(name = "Marca")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "marca", name = "Marca(0- Sintetica, 1- Analitica)")})
	public Short getMarca()
	{
		return marca;
	}

	public void setMarca(Short marca)
	{
		this.marca = marca;
	}

	// Cascade ALL saves and deletes the links with the cost center, and DELETE_ORPHAN deletes a
	// link row once it is removed from this list.
	@OneToMany(mappedBy = "centroCusto")
	@org.hibernate.annotations.Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Empresas")
	public List<CentroCustoEmpresa> getCentroCustoEmpresa()
	{
		return centroCustoEmpresa;
	}

	public void setCentroCustoEmpresa(List<CentroCustoEmpresa> centroCustoEmpresa)
	{
		this.centroCustoEmpresa = centroCustoEmpresa;
	}

}
