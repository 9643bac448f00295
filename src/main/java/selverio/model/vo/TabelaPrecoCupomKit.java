/*
 * Stores one kit's price entry inside a TabelaPrecoCupomFiscal as a JPA entity on table
 * tabela_preco_cupom_kit. It links to the KitProdutos and holds two sale values and a list of
 * per-item price rows. The mapping annotations sit on the getters, so Hibernate uses property
 * access and reads and writes each column through these accessors. The item rows hold the foreign
 * key back to this entity, and saving or deleting this entity cascades to the items in the list.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_cupom_kit")
@DinamycReportClass(name = "Tabela Preco Cupom Fiscal Kits")
public class TabelaPrecoCupomKit implements Serializable {

	private Long identificador;
	private KitProdutos kitProdutos;
	/**
	 * Starts at 0 so that a new instance can be saved without setting it, because the column is
	 * declared not null; passing null to the setter would break that.
	 */
	private Double valorVenda = 0d;
	/**
	 * Kept separately from valorVenda; nothing in this class derives either value from the other
	 * or from the item rows.
	 */
	private Double valorVendaKit = 0d;

	private TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal;
	/**
	 * Initialised so that a new instance returns an empty list rather than null before any item is
	 * added.
	 */
	private List<TabelaPrecoCupomKitItem> itensTabelaPrecoCPKit = new ArrayList<TabelaPrecoCupomKitItem>();

	@Id
	@Column(name = "ID_tabela_preco_cupom_kit")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_kit")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Preco Cupom Fiscal Kit")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_kit_produtos")
	@DinamycReportMethods(name = "Kit de Produtos")
	@ForeignKey(name = "FK_TABELA_PRECO_CUPOM_KIT_PROD")
	public KitProdutos getKitProdutos() {
		return kitProdutos;
	}

	public void setKitProdutos(KitProdutos kitProdutos) {
		this.kitProdutos = kitProdutos;
	}

	@Column(name = "valor_venda", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor de venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cp_fiscal")
	@DinamycReportMethods(name = "Tabela Preco Cupom Fiscal")
	@ForeignKey(name = "FK_TABELA_PRECO_CUPOM_KIT_CP")
	public TabelaPrecoCupomFiscal getTabelaPrecoCupomFiscal() {
		return tabelaPrecoCupomFiscal;
	}

	public void setTabelaPrecoCupomFiscal(TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal) {
		this.tabelaPrecoCupomFiscal = tabelaPrecoCupomFiscal;
	}

	/**
	 * This is the inverse side: TabelaPrecoCupomKitItem.tabelaPrecoCupomKit owns the join column,
	 * so an item added here is linked only if that field is also set to this instance. Removing an
	 * item from the list deletes its row on flush, because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "tabelaPrecoCupomKit")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Tabelas de Preco Kit")
	public List<TabelaPrecoCupomKitItem> getItensTabelaPrecoCPKit() {
		return itensTabelaPrecoCPKit;
	}

	/**
	 * On a managed instance Hibernate tracks the list it loaded for orphan removal, so change that
	 * list's contents rather than swapping in a new list.
	 */
	public void setItensTabelaPrecoCPKit(List<TabelaPrecoCupomKitItem> itensTabelaPrecoCPKit) {
		this.itensTabelaPrecoCPKit = itensTabelaPrecoCPKit;
	}

	@Column(name = "valor_venda_kit", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor venda Kit")
	public Double getValorVendaKit() {
		return valorVendaKit;
	}

	public void setValorVendaKit(Double valorVendaKit) {
		this.valorVendaKit = valorVendaKit;
	}

}
