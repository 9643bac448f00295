/*
 * Maps a segment sales forecast to PREV_VENDAS_Segmento, following the same layout as the regional
 * forecast. Each one belongs to one company and one PrevVendasProduto forecast and owns a
 * cascading list of ItemPrevVendasSegmento entries. The annotations on the getters give Hibernate
 * property access, so state moves through these accessors. Saving or deleting the segment forecast
 * cascades to its items, and the timestamp version column detects concurrent edits.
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
@Table(name = "PREV_VENDAS_Segmento")
@DinamycReportClass(name = "Prev. Vendas Segmento")
public class PrevVendasSegmento implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private PrevVendasProduto prevVendasProduto;
	/**
	 * Initialised empty so items can be added straight away. Each item needs its
	 * prevVendasSegmento property set, because that side holds the join column named by mappedBy.
	 */
	private List<ItemPrevVendasSegmento> itemPrevVendasSegmento = new ArrayList<ItemPrevVendasSegmento>();

	@Id
	@Column(name = "ID_PREV_VENDAS_SEGMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_VENDAS_SEGMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Prev. Vendas Segmento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the company may come back as a proxy that can only be initialised while the
	 * Hibernate session is open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PREV_VENDAS_SEGMENTO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as DATE, losing any time of day, and never filled by this class itself.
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
	 * Version field: Hibernate fills it on insert, replaces it on each update and compares the
	 * previous value, so an update from a stale copy is rejected with an optimistic lock error.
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
	 * Lazy link to the product forecast through id_prev_vendas_produto. PrevVendasProduto has no
	 * collection of segments, so navigation only runs from the segment to the forecast.
	 */
	@ManyToOne(targetEntity = PrevVendasProduto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_produto")
	@DinamycReportMethods(name = "Prev. Vendas Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_SEGMENTO_PREV")
	public PrevVendasProduto getPrevVendasProduto() {
		return prevVendasProduto;
	}

	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto) {
		this.prevVendasProduto = prevVendasProduto;
	}

	/**
	 * With ALL and DELETE_ORPHAN, persisting or deleting the segment forecast carries over to its
	 * items, and an item removed from this list is deleted at flush. Keep the same list instance
	 * on a loaded entity rather than swapping it through the setter.
	 */
	@OneToMany(mappedBy = "prevVendasSegmento", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Prev. Vendas Segmento")
	public List<ItemPrevVendasSegmento> getItemPrevVendasSegmento() {
		return itemPrevVendasSegmento;
	}

	public void setItemPrevVendasSegmento(List<ItemPrevVendasSegmento> itemPrevVendasSegmento) {
		this.itemPrevVendasSegmento = itemPrevVendasSegmento;
	}

}
