/*
 * A JPA entity for INDICE_gerencial. It draws its key from GEN_INDICE_gerencial, refers lazily to
 * an Empresa through id_emp, and owns LinhasIndiceGerencial rows joined on their
 * ID_INDICE_GERENCIAL column. Hibernate uses property access here because the annotations are on
 * the getters. A timestamp version guards concurrent updates, and equals and hashCode compare only
 * the generated id.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INDICE_gerencial")
@QueryClassFinder(name = "Indice Gerencial")
@DinamycReportClass(name = "Indice Gerencial")
public class IndiceGerencial implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Untyped list; the one-to-many mapping declares LinhasIndiceGerencial as its element type.
	 */
	private List linhas;
	private Timestamp dataAtualizacao;
	
	/**
	 * The persistence provider uses this constructor, and it is the only one that starts linhas as
	 * an empty list.
	 */
	public IndiceGerencial(){
		super();
		linhas = new ArrayList();
	}
	
	/**
	 * Does not create linhas, so rows cannot be added until a list is set.
	 */
	public IndiceGerencial(Long identificador, String descricao) {
		super();
		this.identificador = identificador;
		this.descricao = descricao;
	}
	
	@Id
	@Column(name = "ID_INDICE_gerencial")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICE_gerencial")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods( name = "Identificador" )
	public Long getIdentificador() {
		return this.identificador; 
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", nullable = false, length = 50)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods( name="Descricao" )
	public String getDescricao() {
		return this.descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@ManyToOne(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "id_emp")
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name = "FK_INDICE_GERENCIAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
		
	/**
	 * The child table holds the foreign key, but with no mappedBy this side maintains it. Every
	 * operation cascades to the rows. SUBSELECT fetches the rows of all indices returned by one
	 * query in one second query when any of those lists is first read.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, targetEntity = LinhasIndiceGerencial.class)
	@JoinColumn(name = "ID_INDICE_GERENCIAL")
	@Fetch(FetchMode.SUBSELECT)
	@DinamycReportMethods(name = "Linhas")
	@ForeignKey(name = "FK_INDICE_GERENCIAL_LINHAS")
	public List getLinhas() {
		return linhas;
	}

	public void setLinhas(List linhas) {
		this.linhas = linhas;
	}

	@Override
	public boolean equals(Object other) {
     if ( !(other instanceof IndiceGerencial) ) return false;
     IndiceGerencial castOther = (IndiceGerencial) other; 
     // An unsaved argument leads to a reference comparison; an unsaved receiver against a saved
     // argument compares null to a value and yields false.
     if (castOther.getIdentificador() == null)
    	 return super.equals(other);
     // Ids 3 and 3 make two separately loaded objects equal; ids 3 and 4 do not.
     return new EqualsBuilder().append(getIdentificador(),castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Built from the id only, so an unsaved instance hashes on null and gets a new hash after
		// persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Refreshed by Hibernate on every update and compared in the update's WHERE clause, so a write
	 * based on an outdated copy is rejected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		return descricao;
	}
}
