/*
 * Maps ITEM_DISTRIBU_SOBRA_COOPERA to a JPA entity that records eight two-decimal amounts and a
 * percentage for one Cooperado within a DistribuicaoSobraCooperado. It also holds the Titulo
 * records tied to the item through the ITEM_DIST_SOBRA_COOP_TITULOS join table. Every amount
 * starts at 0.0, and nothing in the class computes one amount from another. The links load lazily,
 * and a Timestamp version column guards concurrent updates. Equality, hashing and toString derive
 * only from the sequence-generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Distribuicao Sobra Cooperado.
 */
@Entity
@Table(name = "ITEM_DISTRIBU_SOBRA_COOPERA")
@QueryClassFinder(name = "Item Distribuicao Sobra Cooperado")
@DinamycReportClass(name = "Item Distribuicao Sobra Cooperado")
public class ItemDistribuicaoSobraCooperado implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * The provider manages this optimistic-lock version: it is set on insert and compared and
	 * advanced on each update, so an update from a stale copy fails rather than overwriting.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Every Double field starts at 0.0, so a fresh item reads zero, not null, until a setter
	 * stores something else.
	 */
	private Double valorDistribuicao = 0.0;
	private Cooperado cooperado;
	/**
	 * ID_DISTRIBUICAO_SOBRA_COOPERADO is written from this property, so an item joins a
	 * distribution only by setting it here.
	 */
	private DistribuicaoSobraCooperado distribuicaoSobraCooperado;
	private Double valorTotal = 0.0;
	private Double valorIrrf = 0.0;
	private Double valorDevolucao = 0.0;
	private Double valorVenda = 0.0;
	private Double valorBonificacao = 0.0;
	private Double valorFatEntrada = 0.0;
	private Double valorPrestacaoServicos = 0.0;
	/**
	 * Held in a scale-2 column like the amounts, so a percentage such as 12.345 is not kept to
	 * three decimals. The class does not derive it from the amounts.
	 */
	private Double percDistribuicao = 0.0;
	/**
	 * Starts as an empty list so titles can be added before the setter is used. Because it is a
	 * List, it may hold the same Titulo twice.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();

	@Id
	@Column(name = "ID_ITEM_DISTRIBU_SOBRA_COOPERA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_DISTRIBU_SOBRA_COOPERA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "VALOR_DISTRIBUICAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Distribuicao")
	public Double getValorDistribuicao() {
		return valorDistribuicao;
	}

	public void setValorDistribuicao(Double valorDistribuicao) {
		this.valorDistribuicao = valorDistribuicao;
	}

	/**
	 * The Cooperado is lazy, so its data loads on first access and only inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cooperado.class)
	@JoinColumn(name = "ID_COOPERADO")
	@ForeignKey(name = "FK_ITEM_DIST_SOBRA_COOPE_COOPE")
	@DinamycReportMethods(name = "Cooperado")
	public Cooperado getCooperado() {
		return cooperado;
	}

	public void setCooperado(Cooperado cooperado) {
		this.cooperado = cooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DistribuicaoSobraCooperado.class)
	@JoinColumn(name = "ID_DISTRIBUICAO_SOBRA_COOPERADO")
	@ForeignKey(name = "FK_ITE_DIS_SOB_COO_DIST_SOB_COO")
	@DinamycReportMethods(name = "Distribuicao Sobra Cooperado")
	public DistribuicaoSobraCooperado getDistribuicaoSobraCooperado() {
		return distribuicaoSobraCooperado;
	}

	public void setDistribuicaoSobraCooperado(DistribuicaoSobraCooperado distribuicaoSobraCooperado) {
		this.distribuicaoSobraCooperado = distribuicaoSobraCooperado;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "VALOR_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Irrf")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	@Column(name = "VALOR_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Devolucao")
	public Double getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(Double valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	@Column(name = "VALOR_VENDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	@Column(name = "VALOR_BONIFICACAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Bonificacao")
	public Double getValorBonificacao() {
		return valorBonificacao;
	}

	public void setValorBonificacao(Double valorBonificacao) {
		this.valorBonificacao = valorBonificacao;
	}

	@Column(name = "VALOR_FAT_ENTRADA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Fat Entrada")
	public Double getValorFatEntrada() {
		return valorFatEntrada;
	}

	public void setValorFatEntrada(Double valorFatEntrada) {
		this.valorFatEntrada = valorFatEntrada;
	}

	@Column(name = "VALOR_PRESTACAO_SERVICOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Prestacao Servicos")
	public Double getValorPrestacaoServicos() {
		return valorPrestacaoServicos;
	}

	public void setValorPrestacaoServicos(Double valorPrestacaoServicos) {
		this.valorPrestacaoServicos = valorPrestacaoServicos;
	}

	@Column(name = "PERC_DISTRIBUICAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Distribuicao")
	public Double getPercDistribuicao() {
		return percDistribuicao;
	}

	public void setPercDistribuicao(Double percDistribuicao) {
		this.percDistribuicao = percDistribuicao;
	}

	/**
	 * This side owns the join table, so adding or removing a Titulo here inserts or deletes rows
	 * in ITEM_DIST_SOBRA_COOP_TITULOS on flush. There is no cascade, so each Titulo must already
	 * be persistent, and the Titulo rows themselves are never deleted through this list.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ITEM_DIST_SOBRA_COOP_TITULOS", joinColumns = { @JoinColumn(name = "ID_ITEM_DIST_SOBRA_COOPERADO") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@ForeignKey(name = "FK_ITE_DIS_SOB_COO_ITE_DIS_SOB", inverseName = "FK_ITE_DIS_SOB_COO_ITE_DIS_2")
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	/**
	 * Replacing the list on a managed item makes the provider rewrite this item's join rows from
	 * the new list.
	 */
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Override
	public String toString() {
		// For example, id 3 prints "Item Distribuicao Sobra Cooperado: 3", while an unsaved item
		// prints Object's class@hash form.
		return identificador == null ? super.toString() : "Item Distribuicao Sobra Cooperado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemDistribuicaoSobraCooperado)) {
			return false;
		}
		// Read through getters so that a lazy proxy subclass, which passes the instanceof test,
		// reports its id.
		ItemDistribuicaoSobraCooperado castOther = (ItemDistribuicaoSobraCooperado) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// With either id null, only the same instance is equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is 629 (17 * 37 from the builder's defaults) while the item is unsaved, then a
		// value from the id, so it changes once the entity is persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
