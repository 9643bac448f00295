/*
 * JPA entity on table tabela_preco_cupom_kit_item that holds the price of one ItemKitProd within a
 * TabelaPrecoCupomKit. It is the owning side of that link: its tabelaPrecoCupomKit property writes
 * the id_tabela_preco_cp_kit column, while the parent's item list only mirrors the link in memory.
 * The annotations on the getters give property access, so Hibernate goes through these accessors.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_cupom_kit_item")
@DinamycReportClass(name = "Tabela Preco Cupom Fiscal Itens Kit")
public class TabelaPrecoCupomKitItem implements Serializable {

	private Long identificador;
	private ItemKitProd itemKitProdutos;
	/**
	 * Both sale values start at 0 because their columns are declared not null, which lets a new
	 * row be inserted before the prices are filled in.
	 */
	private Double valorVenda = 0d;
	private Double valorVendaKit = 0d;

	private TabelaPrecoCupomKit tabelaPrecoCupomKit;

	/**
	 * The GEN_tabela_preco_cupom_kit_item sequence supplies the id on insert, so identificador
	 * stays null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_tabela_preco_cupom_kit_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_kit_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	@JoinColumn(name = "id_item_kit_produtos")
	@DinamycReportMethods(name = "Item Kit de Produtos")
	@ForeignKey(name = "FK_TAB_PR_CUPOM_KIT_ITEM_KIT")
	public ItemKitProd getItemKitProdutos() {
		return itemKitProdutos;
	}

	public void setItemKitProdutos(ItemKitProd itemKitProdutos) {
		this.itemKitProdutos = itemKitProdutos;
	}

	/**
	 * This must be set, in addition to adding the item to the parent's list, for the row to
	 * reference its parent. The parent's cascade saves the item but does not fill this column.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cp_kit")
	@DinamycReportMethods(name = "Tabela Preco Cupom Kit")
	@ForeignKey(name = "FK_TAB_PR_CUPOM_KIT_ITEM_TAB")
	public TabelaPrecoCupomKit getTabelaPrecoCupomKit() {
		return tabelaPrecoCupomKit;
	}

	public void setTabelaPrecoCupomKit(TabelaPrecoCupomKit tabelaPrecoCupomKit) {
		this.tabelaPrecoCupomKit = tabelaPrecoCupomKit;
	}

	@Column(name = "valor_venda_kit", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor de venda kit")
	public Double getValorVendaKit() {
		return valorVendaKit;
	}

	public void setValorVendaKit(Double valorVendaKit) {
		this.valorVendaKit = valorVendaKit;
	}

}
