/*
 * Maps a regional sales forecast to PREV_VENDAS_REGIAO. Each one is tied to one company and one
 * PrevVendasProduto forecast, and its ItemPrevVendasRegiao entries cascade from it. Hibernate uses
 * property access because the mapping annotations are on the getters. A save or delete of this
 * entity carries over to every item in its list, and the version timestamp keeps two sessions from
 * silently overwriting each other.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PREV_VENDAS_REGIAO")
@DinamycReportClass(name = "Prev. Vendas Regiao")
public class PrevVendasRegiao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private PrevVendasProduto prevVendasProduto;
	/**
	 * Starts empty so items can be added before the first save. Each item must also have its
	 * prevVendasRegiao property set, because mappedBy leaves the join column on the item side.
	 */
	private List<ItemPrevVendasRegiao> itemPrevVendasRegiao = new ArrayList<>();

	@Id
	@Column(name = "ID_PREV_VENDAS_REGIAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_VENDAS_REGIAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Prev. Vendas Regiao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so this may return a proxy that needs an open Hibernate session the first
	 * time its data is read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PREV_VENDAS_REGIAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The DATE mapping keeps only the date part, and nothing in this class assigns the value
	 * automatically.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Serves as the optimistic lock version. Hibernate sets it on insert, updates it on every
	 * change and puts the old value in the UPDATE condition, so an outdated copy fails to save.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy many-to-one on id_prev_vendas_produto. PrevVendasProduto keeps no list of regions, so
	 * this link can only be navigated from here.
	 */
	@ManyToOne(targetEntity = PrevVendasProduto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_produto")
	@DinamycReportMethods(name = "Prev. Vendas Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_REGIAO_PREV")
	public PrevVendasProduto getPrevVendasProduto() {
		return prevVendasProduto;
	}

	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto) {
		this.prevVendasProduto = prevVendasProduto;
	}

	/**
	 * Orphan removal means that dropping an item from this list deletes it at flush. On a loaded
	 * entity, change the list in place rather than passing a new list to the setter, which
	 * Hibernate can refuse.
	 */
	@OneToMany(mappedBy = "prevVendasRegiao", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Prev. Vendas Regiao")
	public List<ItemPrevVendasRegiao> getItemPrevVendasRegiao() {
		return itemPrevVendasRegiao;
	}

	public void setItemPrevVendasRegiao(List<ItemPrevVendasRegiao> itemPrevVendasRegiao) {
		this.itemPrevVendasRegiao = itemPrevVendasRegiao;
	}

}
