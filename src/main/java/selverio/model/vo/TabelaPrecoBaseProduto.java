/*
 * Maps one row of TABELA_PRECO_BASE_PROD, which links a product to a base price table and holds
 * its sale, cost, range and commission figures. The JPA annotations sit on the getters, so the
 * provider reads and writes state through these accessors rather than the fields. The instance
 * owns its list of TabelaPrecoBaseProdutoComissao rows: saves and deletes cascade to them, and a
 * row dropped from the list is deleted as an orphan. A timestamp version column guards concurrent
 * updates, and equality rests on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_PRECO_BASE_PROD")
@DinamycReportClass(name = "Tabela Preco Base Produto")
public class TabelaPrecoBaseProduto implements Serializable {

	/**
	 * Stays null until the provider assigns it from GEN_TABELA_PRECO_base_prod on persist; equals
	 * and hashCode depend on it alone.
	 */
	private Long identificador;
	private Produto produto;
	/**
	 * These numeric fields start at 0.0 rather than null, so a new row saves zeros in columns such
	 * as valor_custo, which is declared not null.
	 */
	private Double valorVenda = 0.0;
	private Double valorCusto = 0.0;
	private Double percMinimo = 0.0;
	private Double percMaximo = 0.0;
	private Double percComissaoPadrao = 0.0;
	private Double margemLucro = 0.0;
	private TabelaPrecoBase tabelaPrecoBase;
	private Timestamp dataAtualizacao;
	private Short ativo;
	/**
	 * Unlike the fields above, percBonusRep, valorMinimo and valorMaximo get their 0.0 in the
	 * constructor, not in an initializer.
	 */
	private Double percBonusRep;
	/**
	 * This is the inverse side of the association, so the foreign key is written from each
	 * commission's tabelaPrecoBaseProduto reference. An element added here must also point back to
	 * this object, or its link column is not filled.
	 */
	private List<TabelaPrecoBaseProdutoComissao> comissoes;
	private Double percMinimoComissao = 0.0;
	private Double percMaximoComissao = 0.0;
	private Double valorMinimo;
	private Double valorMaximo;

	/**
	 * A new row is active (ativo 1) and has an empty mutable commission list that can be filled
	 * before persisting, plus zero bonus and value bounds. The product, price table and version
	 * stay null until they are set.
	 */
	public TabelaPrecoBaseProduto() {
		setValorMinimo(0.0);
		setValorMaximo(0.0);
		ativo = (short) 1;
		comissoes = new ArrayList<TabelaPrecoBaseProdutoComissao>();
		percBonusRep = 0.0;
		valorMinimo = 0.0;
		valorMaximo = 0.0;
	}

	@Id
	@Column(name = "ID_TABELA_PRECO_BASE_PROD")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_base_prod")
	@DinamycReportMethods(name="Id. Tabela Preco Base Produto")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The product is fetched lazily on first access, which needs an open session. The finder paths
	 * let searches filter on the product's identifier, name and auxiliary code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name="Produto")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="produto.identificador", name="Identificador Produto"),
			@QueryFieldFinder(field="produto.nome", name="Produto"),
			@QueryFieldFinder(field="produto.codigoAuxiliar", name="Codigo Auxiliar Produto")
	})
	@ForeignKey(name="FK_TABELA_PRECO_BASE_PROD_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "valor_venda", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	/**
	 * This link is also lazy, and searches can use the price table's description and identifier.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tabela_preco_base")
	@DinamycReportMethods(name="Tabela Preco Base")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="tabelaPrecoBase.descricao", name="Tabela de Precos"),
			@QueryFieldFinder(field="tabelaPrecoBase.identificador", name="Identificador Tabela de Precos")
	})
	@ForeignKey(name="FK_TABELA_PRECO_BASE_PROD_BASE")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}

	public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
		this.tabelaPrecoBase = tabelaPrecoBase;
	}

	/**
	 * Compares identifiers only, through EqualsBuilder. Two rows with id 5 are equal whatever
	 * their prices, and two instances that have no id yet (both null) also compare equal. A null
	 * argument fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoBaseProduto))
			return false;
		TabelaPrecoBaseProduto castOther = (TabelaPrecoBaseProduto) other;
		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier only, to match equals. The value changes when the id is assigned on
	 * save, so an instance placed in a hash-based set before saving stays filed under its old
	 * hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "valor_custo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name="Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(name = "perc_minimo", scale = 15, precision = 2)
	@DinamycReportMethods(name="Perc. Minimo")
	public Double getPercMinimo() {
		return percMinimo;
	}

	public void setPercMinimo(Double percMinimo) {
		this.percMinimo = percMinimo;
	}

	@Column(name = "perc_maximo", scale = 15, precision = 2)
	@DinamycReportMethods(name="Perc. Maximo")
	public Double getPercMaximo() {
		return percMaximo;
	}

	public void setPercMaximo(Double percMaximo) {
		this.percMaximo = percMaximo;
	}

	@Column(name = "MARGEM_LUCRO", scale = 15, precision = 6)
	@DinamycReportMethods(name="Margem de lucro")
	public Double getMargemLucro() {
		return margemLucro;
	}

	public void setMargemLucro(Double margemLucro) {
		this.margemLucro = margemLucro;
	}

	@Column(name = "perc_comissao_padrao", scale = 15, precision = 2)
	@DinamycReportMethods(name="Perc. Comissao Padrao")
	public Double getPercComissaoPadrao() {
		return percComissaoPadrao;
	}

	public void setPercComissaoPadrao(Double percComissaoPadrao) {
		this.percComissaoPadrao = percComissaoPadrao;
	}

	/**
	 * This is the optimistic-lock version. The provider stamps the timestamp on each update and
	 * rejects an update whose stored value differs from the one loaded, so setting it by hand
	 * changes the version that check runs against.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * 1 marks an active row and is the constructor default; nothing here restricts other values.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "perc_bonus_rep",scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual Bonus Representante")
	public Double getPercBonusRep() {
		return percBonusRep;
	}

	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}

	/**
	 * The JPA and Hibernate cascades both apply every operation to the commissions, and
	 * DELETE_ORPHAN deletes any commission taken out of this list. On a loaded entity, change the
	 * existing list in place: Hibernate tracks orphans on the collection it loaded and refuses a
	 * replaced one at flush.
	 */
	@OneToMany(mappedBy = "tabelaPrecoBaseProduto", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comissoes")
	public List<TabelaPrecoBaseProdutoComissao> getComissoes() {
		return comissoes;
	}

	public void setComissoes(List<TabelaPrecoBaseProdutoComissao> comissoes) {
		this.comissoes = comissoes;
	}

	/**
	 * Both commission percentage columns are not null, which the 0.0 defaults satisfy on a new
	 * row.
	 */
	@Column(name="perc_minimo_comissao", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Percentual Minimo Comissao")
	public Double getPercMinimoComissao() {
		return percMinimoComissao;
	}

	public void setPercMinimoComissao(Double percMinimoComissao) {
		this.percMinimoComissao = percMinimoComissao;
	}

	@Column(name="perc_maximo_comissao", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Percentual Maximo Comissao")
	public Double getPercMaximoComissao() {
		return percMaximoComissao;
	}

	public void setPercMaximoComissao(Double percMaximoComissao) {
		this.percMaximoComissao = percMaximoComissao;
	}

	@Column(name = "valor_minimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Minimo")
	public Double getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(Double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	/**
	 * valor_maximo is not null while valor_minimo may be null, yet the constructor gives both 0.0.
	 */
	@Column(name = "valor_maximo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Maximo")
	public Double getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}
}
