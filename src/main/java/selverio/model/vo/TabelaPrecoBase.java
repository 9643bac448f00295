/*
 * Maps one price base table row with its company, currency, validity dates, description and
 * min/max percentage bounds, and holds three child lists of product, TabelaPrecoBaseUF and product
 * group entries. The mapping annotations sit on the getters, so Hibernate uses property access and
 * reads and writes every column through these accessors. Each child holds the foreign key through
 * its own tabelaPrecoBase reference; the lists here are the inverse side and cascade saves and
 * deletes to the children. The dataAtualizacao timestamp is the version used for optimistic
 * locking.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_base")
@QueryClassFinder(name = "Tabela Base de Preços")
@DinamycReportClass(name = "Tabela Base Precos")
public class TabelaPrecoBase implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private String descricao;
	/**
	 * Defaults to 0.0 because the mapped column is declared not null, so a new table can be saved
	 * without setting either bound.
	 */
	private Double percValorMin = 0.0;
	private Double percValorMax = 0.0;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so callers can add entries to a new table without a null check.
	 */
	private List<TabelaPrecoBaseProduto> produtos = new ArrayList<TabelaPrecoBaseProduto>();
	private Integer tabelaPrincipal = 0;
	private List<TabelaPrecoBaseUF> ufs = new ArrayList<TabelaPrecoBaseUF>();
	private List<TabelaPrecoBaseGrupoProdutos> grupoProdutos = new ArrayList<TabelaPrecoBaseGrupoProdutos>();
	private Moeda moeda;

	/**
	 * The id comes from the GEN_TABELA_PRECO_base sequence and stays null until persist; equals
	 * and hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_TABELA_PRECO_base")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_base")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Base Precos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped
	 * when stored.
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
	 * Lazy fetch means the getter may return an uninitialized proxy that loads the company on
	 * first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_PRECO_BASE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as a date only, like dataCadastro; nothing in this class checks that dataInicial
	 * comes before dataFinal.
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

	@Column(name = "descricao", length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Inverse side: adding a TabelaPrecoBaseProduto here does not write its foreign key unless the
	 * child's tabelaPrecoBase is also set. With DELETE_ORPHAN, removing an entry from this list
	 * deletes that row on flush, so edit the returned list in place rather than replacing it
	 * through the setter.
	 */
	@OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produtos")
	public List<TabelaPrecoBaseProduto> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<TabelaPrecoBaseProduto> produtos) {
		this.produtos = produtos;
	}

	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Equality uses the identifier alone. Two tables with id 5 are equal whatever their other
	 * fields hold, and two unsaved tables, with both ids null, also compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoBase)) {
			return false;
		}
		TabelaPrecoBase castOther = (TabelaPrecoBase) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Hashes the same identifier, so the value changes once the generated id is assigned on the
	 * first save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "perc_valor_min", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Valor Minimo")
	public Double getPercValorMin() {
		return percValorMin;
	}

	public void setPercValorMin(Double percValorMin) {
		this.percValorMin = percValorMin;
	}

	@Column(name = "perc_valor_max", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Valor Max.")
	public Double getPercValorMax() {
		return percValorMax;
	}

	public void setPercValorMax(Double percValorMax) {
		this.percValorMax = percValorMax;
	}

	@Column(name = "tabela_principal")
	@DinamycReportMethods(name = "Tabela Principal")
	public Integer getTabelaPrincipal() {
		return tabelaPrincipal;
	}

	public void setTabelaPrincipal(Integer tabelaPrincipal) {
		this.tabelaPrincipal = tabelaPrincipal;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * Same inverse, orphan-deleting arrangement as produtos: set each TabelaPrecoBaseUF's
	 * back-reference, and remove entries from this list to delete them.
	 */
	@OneToMany(mappedBy = "tabelaPrecoBase")
	@DinamycReportMethods(name = "Unidades Federativas")
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<TabelaPrecoBaseUF> getUfs() {
		return ufs;
	}

	public void setUfs(List<TabelaPrecoBaseUF> ufs) {
		this.ufs = ufs;
	}

	@OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grupo Produtos")
	public List<TabelaPrecoBaseGrupoProdutos> getGrupoProdutos() {
		return grupoProdutos;
	}

	public void setGrupoProdutos(List<TabelaPrecoBaseGrupoProdutos> grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}

	/**
	 * Lazy like empresa, so the currency may arrive as a proxy that loads on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOEDA")
	@DinamycReportMethods(name = "Moeda")
	@ForeignKey(name = "FK_TABELA_PRECO_BASE_MOEDA")
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

}
