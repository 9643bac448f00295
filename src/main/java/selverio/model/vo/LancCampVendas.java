/*
 * Maps table lanc_camp_vendas as a JPA entity with property access: each row records a
 * debit/credit flag, a points quantity and an item quantity for one Pessoa and Produto under a
 * CampanhaPontVendas, along with a date and description. The link to ItemPedido is the inverse
 * side of a one-to-one, so its foreign key lives on the ItemPedido row. Equality and hashing rest
 * solely on the generated identifier, and toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lanc_camp_vendas")
@QueryClassFinder(name = "Lancamento Campanhas Vendas")
@DinamycReportClass(name = "Lancamento Campanhas Vendas")
public class LancCampVendas implements Serializable {

	private Long identificador;
	/**
	 * debCred, qtdPontos and qtdItem start at zero so a new entry persists 0 rather than null;
	 * qtd_item is additionally mapped with nullable = false.
	 */
	private Short debCred = 0;
	private String descricao;
	private Double qtdPontos = 0.0;
	private Pessoa pessoa;
	private Produto produto;
	private CampanhaPontVendas campanhaPontVendas;
	private ItemPedido itemPedido;
	private Date dataLancamento;
	private Double qtdItem = 0.0;
	
	public LancCampVendas() {
		super();
	}

	@Id		
	@Column(name = "ID_lanc_camp_vendas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_lanc_camp_vendas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "deb_cred")
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCred() {
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_LANC_CAMP_VENDAS_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "qtd_pontos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Qtd Pontos")
	public Double getQtdPontos() {
		return qtdPontos;
	}

	public void setQtdPontos(Double qtdPontos) {
		this.qtdPontos = qtdPontos;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_LANC_CAMP_VENDAS_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Returns descricao as is, so it yields null when no description was set.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancCampVendas))
			return false;
		// EqualsBuilder treats two nulls as equal, so two unsaved entries compare equal to each
		// other, while a saved entry and an unsaved one do not.
		LancCampVendas castOther = (LancCampVendas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals by hashing only the identifier: 629 when it is null, using the builder's
	 * default seed 17 and multiplier 37.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();

	}

	@ManyToOne
	@JoinColumn(name = "id_campanha_pont_vendas")
	@DinamycReportMethods(name = "Campanha Pontuacao Vendas")
	@ForeignKey(name = "FK_LANC_CAMP_VENDAS_CAMP")

	public CampanhaPontVendas getCampanhaPontVendas() {
		return campanhaPontVendas;
	}

	public void setCampanhaPontVendas(CampanhaPontVendas campanhaPontVendas) {
		this.campanhaPontVendas = campanhaPontVendas;
	}

	/**
	 * Inverse side: ItemPedido's lancCampVendas property holds the join column, so the link must
	 * be set there to be saved, and changes made only through this setter are not written.
	 */
	@OneToOne(mappedBy = "lancCampVendas")
	@DinamycReportMethods(name = "Item Pedido")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}

	/**
	 * Stored as a date only, so any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name= "data_lancamento")
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	@Column(name = "qtd_item", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Qtd Item")
	public Double getQtdItem() {
		return qtdItem;
	}

	public void setQtdItem(Double qtdItem) {
		this.qtdItem = qtdItem;
	}
}
