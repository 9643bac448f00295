/*
 * Maps a named group of situations (table GRUPO_DE_SITUACOES) as a JPA/Hibernate entity owned by a
 * company, with a required description and a child list of GrupoDeSituacoesGrupo entries. Mapping
 * annotations sit on the getters, so Hibernate uses property access, and the children hold the
 * foreign key through their grupoDeSituacoes property. Equality and hashing rest only on the
 * generated identifier, and the @Version timestamp gives optimistic locking.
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
import javax.persistence.Transient;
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
@Table(name="GRUPO_DE_SITUACOES")
@QueryClassFinder(name = "Grupo de Situações")
@DinamycReportClass(name = "Grupo de Situações")
public class GrupoDeSituacoes implements Serializable{ 
	/**
	 * Null until persist assigns it from the GEN_GRUPO_DE_SITUACOES sequence.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private List<GrupoDeSituacoesGrupo> grupoDeSituacoesGrupo = new ArrayList<GrupoDeSituacoesGrupo>();

	/**
	 * Cascade ALL with DELETE_ORPHAN: children removed from this list, or left by a deleted group,
	 * are deleted; each child must also point back here, as the list side stores no key.
	 */
	@OneToMany(mappedBy="grupoDeSituacoes", fetch=FetchType.LAZY, cascade = {CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)		
	@DinamycReportMethods(name="Grupos de Grupo Situações")		
	public List<GrupoDeSituacoesGrupo> getGrupoDeSituacoesGrupo() {
		return grupoDeSituacoesGrupo;
	}
	public void setGrupoDeSituacoesGrupo(List<GrupoDeSituacoesGrupo> grupoDeSituacoesGrupo) {
		this.grupoDeSituacoesGrupo = grupoDeSituacoesGrupo;
	}
	/**
	 * Hibernate updates and checks this timestamp on each write, so saving a stale copy fails
	 * instead of overwriting newer data.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods(name="Data Atualização")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	/**
	 * Unlike the description, this column accepts null, and only the calendar day is kept.
	 */
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	/**
	 * Required and limited to 200 characters by the column definition.
	 */
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="descricao", name="Descrição")
	})
	@Column(name="DESCRICAO",nullable=false, length=200)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * The join column is declared non-null, so a group must have a company before insert; with no
	 * cascade, that company must already be saved.
	 */
	@JoinColumn(name = "ID_EMPRESA",nullable=false)
	@ManyToOne(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Empresa")	
	@ForeignKey(name="FK_GRUPO_DE_SITUACOES_1")	
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	@Id
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_DE_SITUACOES")		
	@Column(name = "ID_GRUPO_DE_SITUACOES", nullable = false)		
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})		
	@DinamycReportMethods(name="Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	/**
	 * Returns the description as is, so a new instance without one yields null.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}
	
	/**
	 * Compares identifiers only; two unsaved groups with null ids therefore count as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GrupoDeSituacoes)){
			return false;
		}
		GrupoDeSituacoes castOther = (GrupoDeSituacoes) other;
		if ( (castOther == null)){
			return false;
		}
		return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}

	
	/**
	 * Hashes the identifier alone, matching equals, so the value changes once persist assigns the
	 * id.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(this.getIdentificador())
			.toHashCode();
	}

}
