/*
 * Maps a product sales forecast header to the PREV_VENDAS_PRODUTO table through JPA and Hibernate.
 * Each header holds a description, a date range, its company, a base price table and two child
 * collections that are saved and deleted with it. The mapping annotations sit on the getters, so
 * Hibernate uses property access and reads and writes state only through these getter and setter
 * pairs. The version timestamp guards against concurrent updates. The finder and report
 * annotations attach display labels to properties.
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
@Table(name = "PREV_VENDAS_PRODUTO")
@DinamycReportClass(name = "Prev. Vendas Produto")
public class PrevVendasProduto implements Serializable {

	/**
	 * Null on a new instance; Hibernate assigns it from the GEN_PREV_VENDAS_PRODUTO sequence when
	 * the entity is persisted.
	 */
	private Long identificador;
	private String descricao;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private TabelaPrecoBase tabelaPrecoBase;
	/**
	 * Both child lists start empty rather than null, so callers can add to them before the first
	 * save. Each child must also point back to this header, because mappedBy puts the join column
	 * on the child side.
	 */
	private List<PrevVendasClassProd> prevVendasClassProd = new ArrayList<>();
	private List<PrevVendasProdutoProduto> prevVendasProdutoProduto = new ArrayList<PrevVendasProdutoProduto>();
	/**
	 * Defaults to 0, so a new forecast writes 0 to tipo_previsao unless a caller sets another
	 * value.
	 */
	private Short tipoPrevisao = 0;

	@Id
	@Column(name = "ID_PREV_VENDAS_PRODUTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_VENDAS_PRODUTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Prev. Vendas Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Mapped as DATE, so any time of day in the value is dropped in the database; dataFinal below
	 * is mapped the same way.
	 */
	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Nothing in this class fills the registration date, so the caller must set it before saving.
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
	 * Lazy, so this may return an uninitialised proxy that fails if it is first read after the
	 * Hibernate session has closed.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PREV_VENDAS_PROD_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate writes this timestamp on insert and renews it on each update. It checks the old
	 * value in the UPDATE, so saving a stale copy fails with an optimistic lock error instead of
	 * overwriting newer data.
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

	/**
	 * The finder annotation exposes three properties of the linked base price table as search
	 * fields, reached through the tabelaPrecoBase path.
	 */
	@ManyToOne(targetEntity = TabelaPrecoBase.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tab_preco_base")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tabelaPrecoBase.dataInicial", name = "Data Inicial Tab. Preço Base"),
			@QueryFieldFinder(field = "tabelaPrecoBase.dataFinal", name = "Data Final Tab. Preço Base"),
			@QueryFieldFinder(field = "tabelaPrecoBase.descricao", name = "Descrição Tab. Preço Base") })
	@DinamycReportMethods(name = "Tabela Preco Base")
	@ForeignKey(name = "FK_PREV_VENDAS_PROD_PREC_BS")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}

	public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
		this.tabelaPrecoBase = tabelaPrecoBase;
	}

	/**
	 * With ALL and DELETE_ORPHAN, removing an element from this list deletes its row at flush. On
	 * a loaded entity, keep the same list instance, because Hibernate tracks it and may reject a
	 * replaced collection.
	 */
	@OneToMany(mappedBy = "prevVendasProduto", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Prev. Vendas Classificacao Prod.")
	public List<PrevVendasClassProd> getPrevVendasClassProd() {
		return prevVendasClassProd;
	}

	public void setPrevVendasClassProd(List<PrevVendasClassProd> prevVendasClassProd) {
		this.prevVendasClassProd = prevVendasClassProd;
	}

	@Column(name = "tipo_previsao")
	@DinamycReportMethods(name = "Tipo Previsao")
	public Short getTipoPrevisao() {
		return tipoPrevisao;
	}

	public void setTipoPrevisao(Short tipoPrevisao) {
		this.tipoPrevisao = tipoPrevisao;
	}

	/**
	 * Cascades like the classification list above: a PrevVendasProdutoProduto removed from here is
	 * deleted at flush.
	 */
	@OneToMany(mappedBy = "prevVendasProduto", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Prev. Vendas Produto Produto.")
	public List<PrevVendasProdutoProduto> getPrevVendasProdutoProduto() {
		return prevVendasProdutoProduto;
	}

	public void setPrevVendasProdutoProduto(List<PrevVendasProdutoProduto> prevVendasProdutoProduto) {
		this.prevVendasProdutoProduto = prevVendasProdutoProduto;
	}

}
