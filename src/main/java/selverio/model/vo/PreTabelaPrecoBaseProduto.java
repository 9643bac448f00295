/*
 * JPA entity for PRE_TABELA_PRECO_BASE_PROD that holds one product line of a PreTabelaPrecoBase.
 * Each line carries the sale and cost values, minimum and maximum percentages, a default
 * commission, a profit margin and a representative bonus percentage. It refers many-to-one to its
 * Produto and to its parent table, and it owns the parent's foreign key column. Equality and hash
 * code depend only on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRE_TABELA_PRECO_BASE_PROD")
@DinamycReportClass(name = "Pre Tabela Preco Base Produto")
public class PreTabelaPrecoBaseProduto implements Serializable {
	
	private Long identificador;
	private Produto produto;
	/**
	 * Every numeric field starts at zero, so the not-null columns valor_custo,
	 * perc_comissao_padrao and perc_bonus_rep are filled even when they are never set.
	 */
	private Double valorVenda = 0d;
	private Double valorCusto = 0d;
	private Double percMinimo = 0d;
	private Double percMaximo = 0d;
	private Double percComissaoPadrao = 0d;
	private Double margemLucro = 0d;
	private PreTabelaPrecoBase preTabelaPrecoBase;
	private Double percBonusRep = 0d;
	
	/**
	 * Taken from the GEN_pre_TABELA_PRECO_base_prod sequence on persist and null before that.
	 */
	@Id
	@Column(name = "ID_pre_TABELA_PRECO_BASE_PROD")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_TABELA_PRECO_base_prod")
	@DinamycReportMethods(name = "Id. Tabela Preco Base Produto")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * QueryFieldsFinder exposes the product's id, name and auxiliary code as search paths on this
	 * entity. Eager by the ManyToOne default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder( field = "produto.identificador", name = "Identificador Produto"), @QueryFieldFinder(field = "produto.nome", name = "Produto"), @QueryFieldFinder( field = "produto.codigoAuxiliar", name = "Codigo Auxiliar Produto") })
	@ForeignKey(name = "FK_PRE_TABELA_PRECO_BASE_PROD_P")
	public Produto getProduto() {
		return produto;
	}
	
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	@Column(name = "valor_venda", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}
	
	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}
	
	/**
	 * Owning side of the parent's produtos list, so the row is linked to a table only through this
	 * field. Adding the line to the parent's list without setting it here leaves
	 * id_pre_tabela_preco_base empty.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pre_tabela_preco_base")
	@DinamycReportMethods(name = "Tabela Preco Base")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "preTabelaPrecoBase.descricao", name = "PRe Tabela de Precos"), @QueryFieldFinder(field = "preTabelaPrecoBase.identificador", name = "Identificador Pre Tabela de Precos") })
	@ForeignKey(name = "FK_PRE_TABELA_PRECO_BASE_PROD_T")
	public PreTabelaPrecoBase getPreTabelaPrecoBase() {
		return preTabelaPrecoBase;
	}
	
	public void setPreTabelaPrecoBase(PreTabelaPrecoBase tabelaPrecoBase) {
		this.preTabelaPrecoBase = tabelaPrecoBase;
	}
	
	/**
	 * Compares only identificador. Two unsaved lines, both with null ids, are equal, which matters
	 * when they share a list or set.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreTabelaPrecoBaseProduto)) {
			return false;
		}
		PreTabelaPrecoBaseProduto castOther = (PreTabelaPrecoBaseProduto) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Depends on identificador, so the value changes once the id is assigned on persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Not-null column. The default of 0 applies when no cost is given.
	 */
	@Column(name = "valor_custo", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}
	
	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}
	
	@Column(name = "perc_minimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Minimo")
	public Double getPercMinimo() {
		return percMinimo;
	}
	
	public void setPercMinimo(Double percMinimo) {
		this.percMinimo = percMinimo;
	}
	
	@Column(name = "perc_maximo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Maximo")
	public Double getPercMaximo() {
		return percMaximo;
	}
	
	public void setPercMaximo(Double percMaximo) {
		this.percMaximo = percMaximo;
	}
	
	/**
	 * Stored as given. This class does not compute it from valorVenda and valorCusto.
	 */
	@Column(name = "MARGEM_LUCRO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Margem de lucro")
	public Double getMargemLucro() {
		return margemLucro;
	}
	
	public void setMargemLucro(Double margemLucro) {
		this.margemLucro = margemLucro;
	}
	
	/**
	 * Not-null column, so a null passed to the setter makes the write fail.
	 */
	@Column(name = "perc_comissao_padrao", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao Padrao")
	public Double getPercComissaoPadrao() {
		return percComissaoPadrao;
	}
	
	public void setPercComissaoPadrao(Double percComissaoPadrao) {
		this.percComissaoPadrao = percComissaoPadrao;
	}
	
	/**
	 * Not-null column that starts at 0, like the commission above.
	 */
	@Column(name = "perc_bonus_rep", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Bonus Representante")
	public Double getPercBonusRep() {
		return percBonusRep;
	}
	
	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}
	
}
