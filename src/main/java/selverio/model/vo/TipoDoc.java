/*
 * JPA entity for a financial document type stored in TIPO_DOC_FINANCEIRO, with a unique name, a
 * lazily loaded Empresa and GrupoTipoDoc, and a list of LancContAdicDocFinanceiro rows that
 * reference it. A flag stored in obrigar_lanc_adicionais sits next to that list. The mapping is on
 * the getters, so the provider goes through the getter/setter pairs, and equality and hashing rest
 * only on the sequence-generated identificador. The two-argument constructor builds a light
 * instance from an id and a name, while the no-argument one prepares an empty list and a 0 flag.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The table carries a unique constraint on NOME, so saving a second row with an existing name
 * fails in the database.
 */
@Entity
@Table( name = "TIPO_DOC_FINANCEIRO", uniqueConstraints = @UniqueConstraint( name = "UNQ1_TIPO_DOC_FINANCEIRO_NOME", columnNames = ( "NOME" ) ) )
@QueryClassFinder( name = "Tipo de Documento Financeiro" )
@DinamycReportClass( name = "Tipo Documento Financeiro" )
public class TipoDoc implements Serializable{

	private static final long serialVersionUID = 3955409780926988287L;
	
	private Long identificador;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	private List<LancContAdicDocFinanceiro> lancContAdicionais;
	private Short obrigarLancAdicionais;
	private GrupoTipoDoc grupoTipoDoc;
	
	// Sets only the id and the name. The list and the flag stay null, so code that reads
	// getLancContAdicionais or getObrigarLancAdicionais on such an instance must handle null.
	public TipoDoc(Long identificador, String nome) {
		this.identificador = identificador;
		this.nome = nome;
	}
	
	// JPA needs a no-argument constructor to instantiate rows. This one starts with an empty list
	// and flag 0, and for loaded rows the setters then replace both with the stored values.
	public TipoDoc(){
		this.lancContAdicionais = new ArrayList<>();
		obrigarLancAdicionais = 0;
	}
	
	@Id
	@Column( name = "ID_TIPO_DOC_FINANCEIRO" )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_TIPO_DOC_FINANCEIRO" )
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "identificador", name = "Identificador" )})
	@DinamycReportMethods( name = "Id. Tipo Documento Financeiro" )
	public Long getIdentificador() {
		return identificador;
	}

	// Declared NOT NULL with up to 300 characters, and also covered by the unique constraint on
	// NOME.
	@Column( name = "NOME", nullable = false, length = 300 )
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "nome", name = "Descrição" )})
	@DinamycReportMethods( name = "Descricao" )
	public String getNome() {
		return nome;
	}

	// Lazy: the Empresa is a proxy until first accessed, and touching it after the session closes
	// can raise Hibernate's lazy-initialization error.
	@ManyToOne( targetEntity = Empresa.class, fetch = FetchType.LAZY )
	@JoinColumn( name = "ID_EMP" )
	@DinamycReportMethods( name = "Empresa" )
	@ForeignKey( name = "FK_TIPO_DOC_FINANCEIRO_EMP" )
	public Empresa getEmpresa() {
		return empresa;
	}

	// Declared not null, so dataCadastro must be set before the first save. Only the date part is
	// stored.
	@Column( name = "data_cadastro", nullable = false )
	@Temporal( TemporalType.DATE )
	@DinamycReportMethods( name = "Data Cadastro" )
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	public String toString() {
		return this.nome;
	}

	// instanceof rejects null and foreign types. After that only the ids are compared, so two
	// instances with null ids are equal.
	public boolean equals(Object other) {
		if ( !( other instanceof TipoDoc ) ) {
			return false;
		}
		TipoDoc castOther = ( TipoDoc ) other;
		if ( castOther == null ) {
			return false;
		}
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}
	
	// @Transient keeps this getter out of the mapping, because under property access every other
	// getter is read as a persistent property. It returns the same value as getIdentificador.
	@Transient
	public Long getChavePrimaria(){
		return identificador;
	}

	@Version
	@Column(name="data_atualizacao")	
	@DinamycReportMethods( name = "Data Atualizacao" )
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The children own the foreign key through their tipoDoc property. Cascade ALL plus
	// DELETE_ORPHAN saves and deletes them with this entity, and deletes any child removed from
	// the list. No fetch type is given, so the JPA one-to-many default, lazy, applies.
	@OneToMany( mappedBy = "tipoDoc" )
	@DinamycReportMethods( name = "Lancamentos adicionais Doc. financeiro" )
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN } )
	public List<LancContAdicDocFinanceiro> getLancContAdicionais() {
		return lancContAdicionais;
	}

	public void setLancContAdicionais(List<LancContAdicDocFinanceiro> lancContAdicionais) {
		this.lancContAdicionais = lancContAdicionais;
	}

	@Column(name="obrigar_lanc_adicionais")
	@DinamycReportMethods( name = "Obrigar Lanc. Adicionais" )
	public Short getObrigarLancAdicionais() {
		return obrigarLancAdicionais;
	}

	public void setObrigarLancAdicionais(Short obrigarLancAdicionais) {
		this.obrigarLancAdicionais = obrigarLancAdicionais;
	}

	// Saving or merging a TipoDoc also saves or merges its group. Deleting a TipoDoc leaves the
	// group untouched, because no delete cascade is listed.
	@Cascade( { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE } )	
	@ManyToOne( fetch = javax.persistence.FetchType.LAZY )
	@JoinColumn( name = "ID_GRUPO_TIPO_DOC" )
	@DinamycReportMethods( name = "Grupo Tipo Documento Financeiro" )
	@ForeignKey( name = "FK_TIPO_DOC_FIN_GRUPO_TIPO_DOC" )
	public GrupoTipoDoc getGrupoTipoDoc() {
		return grupoTipoDoc;
	}

	public void setGrupoTipoDoc(GrupoTipoDoc grupoTipoDoc) {
		this.grupoTipoDoc = grupoTipoDoc;
	}
}
