/*
 * JPA/Hibernate entity for a product group owned by an Empresa. It is the parent of its products,
 * one characteristics record, its named characteristic subgroups and its technical-sheet entries.
 * Each child is mapped by a grupoProdutos field on the child side and cascades every operation
 * with orphan deletion: saving or deleting the group saves or deletes all of them, and removing a
 * child from a list deletes that row on flush. Equality and hashing use the identifier only.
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
import javax.persistence.OneToOne;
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

@Entity
@Table(name = "grupo_produtos")
@QueryClassFinder(name = "Grupo Produtos")
@DinamycReportClass(name = "Grupo Produtos")
public class GrupoProdutos implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * The child lists start empty, so a new group can take children before it is saved without a
	 * null check.
	 */
	private List<Produto> produtos = new ArrayList<>();
	private CaracteristicasGrupoProdutos caracteristicaGrupoProd;
	private Short atualizarDadosProd;
	private List<GrupoProdutosGrupo> grupoCaracteristicasGrupo = new ArrayList<>();
	private List<FichaTecGrupoProdutos> fichaTecGrupoProdutos = new ArrayList<>();

	/** default constructor */
	public GrupoProdutos() {
		// atualizarDadosProd defaults to 0 for new groups; the other scalar fields stay null until
		// set.
		atualizarDadosProd = (short) 0;
	}

	// Property accessors
	@Id
	@Column(name = "ID_GRUPO_produtos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_produtos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * With lazy fetch the Empresa is loaded only when first accessed. Reading it after the
	 * Hibernate session has closed throws a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_PRODUTOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Alterar Lim. Fin. Cliente")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Because orphans are deleted, taking a Produto out of this list deletes the product row
	 * itself, not just its link. The list is mappedBy, so the child's grupoProdutos reference is
	 * what gets stored. With orphan deletion Hibernate tracks this list instance, so on a loaded
	 * group change the list's contents rather than passing a new list to setProdutos.
	 */
	@OneToMany(mappedBy = "grupoProdutos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produtos")
	public List<Produto> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Produto> produtos) {
		this.produtos = produtos;
	}

	/**
	 * Mapped by the characteristics entity's grupoProdutos field, so the foreign key lives in that
	 * table. Cascading ALL means saving the group also saves the characteristics object set here.
	 */
	@OneToOne(mappedBy = "grupoProdutos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Caracteristica Grupo produtos")
	public CaracteristicasGrupoProdutos getCaracteristicaGrupoProd() {
		return caracteristicaGrupoProd;
	}

	public void setCaracteristicaGrupoProd(CaracteristicasGrupoProdutos caracteristicaGrupoProd) {
		this.caracteristicaGrupoProd = caracteristicaGrupoProd;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * Compares identifiers only, and EqualsBuilder treats two null ids as equal, so any two
	 * unsaved groups compare equal. Null or any non-GrupoProdutos argument gives false.
	 */
	public boolean equals(Object other) {
		if ((other instanceof GrupoProdutos) == false) {
			return false;
		}
		GrupoProdutos castOther = (GrupoProdutos) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the identifier alone, so every unsaved group has the same hash, which
	 * matches equals treating them as equal.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "atualizar_dados_prod")
	@DinamycReportMethods(name = "Atualizar Dados Produto")
	public Short getAtualizarDadosProd() {
		return atualizarDadosProd;
	}

	public void setAtualizarDadosProd(Short atualizarDadosProd) {
		this.atualizarDadosProd = atualizarDadosProd;
	}

	/**
	 * Deleting the group cascades to these subgroups and, through GrupoProdutosGrupo's own
	 * cascade, on to their GrupoProdutosGrupoCarac rows.
	 */
	@OneToMany(mappedBy = "grupoProdutos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grupo de Caracteristicas Grupo")
	public List<GrupoProdutosGrupo> getGrupoCaracteristicasGrupo() {
		return grupoCaracteristicasGrupo;
	}

	public void setGrupoCaracteristicasGrupo(List<GrupoProdutosGrupo> grupoCaracteristicasGrupo) {
		this.grupoCaracteristicasGrupo = grupoCaracteristicasGrupo;
	}

	/**
	 * Technical-sheet entries load only when this list is first touched inside an open session.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "grupoProdutos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ficha Tecnica Grupo Produtos")
	public List<FichaTecGrupoProdutos> getFichaTecGrupoProdutos() {
		return fichaTecGrupoProdutos;
	}

	public void setFichaTecGrupoProdutos(List<FichaTecGrupoProdutos> fichaTecGrupoProdutos) {
		this.fichaTecGrupoProdutos = fichaTecGrupoProdutos;
	}

}
