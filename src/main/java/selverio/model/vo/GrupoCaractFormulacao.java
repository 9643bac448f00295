/*
 * Maps the root of a characteristic-formulation group: a row tied to a GrupoProdutos and a
 * NaturezaRequisicao that owns four child collections. Those are characteristic entries, generated
 * formula grades, base formula items and product-group items. Every collection is mapped by a
 * grupoCaractFormulacao property on its child class, so the children hold the foreign keys and
 * this side only mirrors them. All four cascade every operation and delete orphans, so persisting
 * or deleting this entity carries through the whole tree, and removing an element from any list
 * deletes that row. Equality and hashing use the generated id only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "grupo_caract_formulacao" )
@QueryClassFinder( name = "Grupo Caracteristicas Formulacao" )
@DinamycReportClass( name = "Grupo Caracteristicas Formulacao" )
public class GrupoCaractFormulacao implements Serializable{

	private Long identificador;
	private GrupoProdutos grupoProdutos;
	private NaturezaRequisicao naturezaRequisicao;
	/**
	 * Each collection starts empty so a new group can be filled before saving. After the entity is
	 * managed, change the lists in place, since replacing a delete-orphan collection through its
	 * setter makes Hibernate fail at flush.
	 */
	private List<GrupoCaractFormCarac> caracteristicasForm =  new  ArrayList<GrupoCaractFormCarac>();
	private List<GradeFormulaProduto> gradesFormulaGeradas = new ArrayList<GradeFormulaProduto>();
	private List<ItemGradeGrupoFormProduto> itensGrupoFormulaBase = new ArrayList<ItemGradeGrupoFormProduto>();
	private List<ItemGrupoProdGupoFormProduto> itensGrupoProdutos =  new ArrayList<ItemGrupoProdGupoFormProduto>();
	
	
	@Id
	@Column( name = "ID_grupo_caract_formulacao", nullable = false )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_grupo_caract_formulacao" )
	@QueryFieldsFinder ( fields = { @QueryFieldFinder( field = "identificador", name = "Identificador" )} )
	@DinamycReportMethods( name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The query finder fields are property paths, here reaching into the associated GrupoProdutos
	 * for its identificador and descricao. Renaming getGrupoProdutos or those properties needs
	 * these strings updated too.
	 */
	@ManyToOne
	@JoinColumn( name = "id_grupo_produtos" )
	@DinamycReportMethods( name = "Grupo Produtos")
	@QueryFieldsFinder ( fields = { @QueryFieldFinder( field = "grupoProdutos.identificador", name = "Identificador Grupo Produtos" ) , @QueryFieldFinder( field = "grupoProdutos.descricao", name = "Grupo Produtos" ) } )
	@ForeignKey(name = "FK_GRUPO_CARACT_FORM_GR_PROD" )
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}
	
	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}
	
	/**
	 * GrupoCaractFormCarac.getGrupoCaractFormulacao is the owning side, so set it on each entry
	 * added here or the entry is stored without its parent.
	 */
	@OneToMany( mappedBy = "grupoCaractFormulacao" )
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Caracteritiscas Formulacao")
	public List<GrupoCaractFormCarac> getCaracteristicasForm() {
		return caracteristicasForm;
	}
	public void setCaracteristicasForm(
			List<GrupoCaractFormCarac> caracteristicasForm) {
		this.caracteristicasForm = caracteristicasForm;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts Hibernate proxy subclasses. The ids are read through
		// the getter so a proxy answers with its id.
		if ( !(other instanceof GrupoCaractFormulacao) )return false;
		GrupoCaractFormulacao castOther = (GrupoCaractFormulacao) other;
		if ( castOther == null ) return false;
		return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Changes once a new instance gets its id on persist; until then every unsaved group
		// hashes alike.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	/**
	 * Because this collection is delete-orphan, clearing it deletes those formula grade rows on
	 * the next flush.
	 */
	@OneToMany( mappedBy = "grupoCaractFormulacao" )
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Formulacoes geradas")
	public List<GradeFormulaProduto> getGradesFormulaGeradas() {
		return gradesFormulaGeradas;
	}
	public void setGradesFormulaGeradas(List<GradeFormulaProduto> gradesFormulaGeradas) {
		this.gradesFormulaGeradas = gradesFormulaGeradas;
	}
	
	@ManyToOne
	@JoinColumn( name = "id_natureza_requisicao" )
	@DinamycReportMethods( name = "Natureza Requisicao")
	@ForeignKey(name = "FK_GRUPO_CARACT_FORM_NAT_REQ" )
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}
	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}
	
	/**
	 * Mapped by the same grupoCaractFormulacao property name as the other collections. Each child
	 * class must expose that property for the mapping to resolve.
	 */
	@OneToMany( mappedBy = "grupoCaractFormulacao" )
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Itens basicos formulacao")
	public List<ItemGradeGrupoFormProduto> getItensGrupoFormulaBase() {
		return itensGrupoFormulaBase;
	}
	public void setItensGrupoFormulaBase(
			List<ItemGradeGrupoFormProduto> itensGrupoFormulaBase) {
		this.itensGrupoFormulaBase = itensGrupoFormulaBase;
	}
	
	@OneToMany( mappedBy = "grupoCaractFormulacao" )
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods( name = "Grupo de produtos")
	public List<ItemGrupoProdGupoFormProduto> getItensGrupoProdutos() {
		return itensGrupoProdutos;
	}
	public void setItensGrupoProdutos(
			List<ItemGrupoProdGupoFormProduto> itensGrupoProdutos) {
		this.itensGrupoProdutos = itensGrupoProdutos;
	}
	
}
