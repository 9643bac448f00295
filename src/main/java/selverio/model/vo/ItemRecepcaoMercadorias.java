/*
 * JPA entity for one item of a RecepcaoMercadorias record. It links the item to an
 * ItemOrdemCompra, an ItemUnidadeMedida and its own lists of GradeItemRecepcaoMercadorias and
 * LoteFabRecepcaoXML rows, and it stores two free-text columns. The grade rows belong to this item
 * through cascading, while the lot rows are only read through it. getQuantidadeTotal walks the
 * grade rows to get the item's total quantity, which is not stored in a column.
 */
package selverio.model.vo;

import java.io.Serializable;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "item_recepcao_mercadorias")
@DinamycReportClass(name = "Item Recepcao Mercadorias")
public class ItemRecepcaoMercadorias implements Serializable {	
	
	private Long identificador;
	private ItemOrdemCompra itemOrdemCompra;
	/**
	 * Starts as an empty list, so getQuantidadeTotal on a new, unsaved item returns 0 instead of
	 * failing, until a setter replaces the list.
	 */
	private List<GradeItemRecepcaoMercadorias> gradeItemRecMercadorias = new ArrayList<GradeItemRecepcaoMercadorias>();
	private RecepcaoMercadorias recepcaoMercadoria;
	private ItemUnidadeMedida itemUnidMedFatorConversao;
	private List<LoteFabRecepcaoXML> lotesFabRecepcaoXML = new ArrayList<LoteFabRecepcaoXML>();
	private String descricaoComplementar;
	private String unidadeMedidaXML;
	
	
	
	/**
	 * The identifier is null until the entity is persisted, when it is drawn from the
	 * GEN_item_rec_mercadorias sequence.
	 */
	@DinamycReportMethods(name = "Identificador")
	public @Id @Column(name = "ID_item_rec_mercadorias", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_rec_mercadorias")
	Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	/**
	 * Fetched lazily, so reading this object's fields after its session has closed may fail.
	 */
	@DinamycReportMethods(name = "Item Ordem Compra")
	@ForeignKey(name = "FK_ITEM_RECEPCAO_MERC_ITEM_OC")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_ordem_compra")
	public ItemOrdemCompra getItemOrdemCompra() {
		return itemOrdemCompra;
	}

	public void setItemOrdemCompra(ItemOrdemCompra itemOrdemCompra) {
		this.itemOrdemCompra = itemOrdemCompra;
	}
	
	
	/**
	 * Cascade ALL with DELETE_ORPHAN saves and deletes grade rows with this item, and a row
	 * removed from the list is deleted. mappedBy makes the row's itemRecepcaoMercadoria the owning
	 * side, so each added row must point back here for its foreign key to be written.
	 */
	@DinamycReportMethods(name = "Grade Itens Recepcao Mercadorias")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemRecepcaoMercadoria", fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<GradeItemRecepcaoMercadorias> getGradeItemRecMercadorias() {
		return gradeItemRecMercadorias;
	}

	public void setGradeItemRecMercadorias(List<GradeItemRecepcaoMercadorias> gradeItemRecMercadorias) {
		this.gradeItemRecMercadorias = gradeItemRecMercadorias;
	}

	@DinamycReportMethods(name = "Recepcao Mercadorias")
	@ForeignKey(name = "FK_ITEM_RECEPCAO_MERC_RECP")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_recepcao_mercadoria")
	public RecepcaoMercadorias getRecepcaoMercadoria() {
		return recepcaoMercadoria;
	}

	public void setRecepcaoMercadoria(RecepcaoMercadorias recepcaoMercadoria) {
		this.recepcaoMercadoria = recepcaoMercadoria;
	}
	
	
    /**
     * Not mapped to a column. It sums the grade quantities, for example rows of 2.5 and 4 give 6.5
     * and no rows give 0. It touches the lazy list, so all grade rows are loaded.
     */
    @Transient
    public double getQuantidadeTotal() {
	double qtd = 0;
		for (GradeItemRecepcaoMercadorias g : getGradeItemRecMercadorias()) {
			qtd += g.getQuantidade();
		}
		return qtd;
    }

	/**
	 * The lazy join column ID_ITEM_UNID_MED_FATOR_CONVERS holds the ItemUnidadeMedida used for
	 * this item.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemUnidadeMedida.class)
	@JoinColumn(name = "ID_ITEM_UNID_MED_FATOR_CONVERS")
	@ForeignKey(name = "FK_ITEM_RECEPCAO_MERCADORIAS_IT")
	@DinamycReportMethods(name = "Item Unid Med Fator Conversao")
	public ItemUnidadeMedida getItemUnidMedFatorConversao() {
		return itemUnidMedFatorConversao;
	}

	public void setItemUnidMedFatorConversao(ItemUnidadeMedida itemUnidMedFatorConversao) {
		this.itemUnidMedFatorConversao = itemUnidMedFatorConversao;
	}

	/**
	 * Unlike the grade rows, this list has no cascade. Lot rows are saved and deleted on their
	 * own, and the foreign key comes from their itemRecepcaoMercadorias property.
	 */
	@OneToMany(mappedBy = "itemRecepcaoMercadorias", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lotes Fab Recepcao XML")
	public List<LoteFabRecepcaoXML> getLotesFabRecepcaoXML() {
		return lotesFabRecepcaoXML;
	}

	public void setLotesFabRecepcaoXML(List<LoteFabRecepcaoXML> lotesFabRecepcaoXML) {
		this.lotesFabRecepcaoXML = lotesFabRecepcaoXML;
	}

	/**
	 * Stored in a column of at most 255 characters. It is also registered as a searchable field
	 * under the label given.
	 */
	@Column(name = "DESCRICAO_COMPLEMENTAR", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoComplementar", name = "Descricao Complementar") })
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	/**
	 * Stored in a column of 255 characters and searchable like descricaoComplementar.
	 */
	@Column(name = "UNIDADE_MEDIDA_XML", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeMedidaXML", name = "Unidade Medida XML") })
	@DinamycReportMethods(name = "Unidade Medida XML")
	public String getUnidadeMedidaXML() {
		return unidadeMedidaXML;
	}

	public void setUnidadeMedidaXML(String unidadeMedidaXML) {
		this.unidadeMedidaXML = unidadeMedidaXML;
	}

}
