/*
 * Maps one row of item_celula_cot_vendas, linking a CelulaProdutiva to an ItemSimulacaoCotVendas
 * with a number of hours and an expected value. The row owns lists of ItemMaterialCelCotVendas and
 * ItemFuncaoCelCotVendas whose saves and deletes cascade from it. Both numeric setters turn null
 * into 0. Equality uses the generated id only when both sides have one and otherwise falls back to
 * instance identity, while toString shows the id when there is one.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_celula_cot_vendas")
@DinamycReportClass(name = "Item Celula Cot. Vendas")
public class ItemCelulaCotVendas implements Serializable{
	
	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * Both amounts start at 0 and their setters replace null with 0, so the not-null columns
	 * receive a number.
	 */
	private Double horasExecucao = 0d;
	private Double valorPrevisto = 0d;
	private List<ItemMaterialCelCotVendas> itemMatCelCotVendas = new ArrayList<ItemMaterialCelCotVendas>();
	private List<ItemFuncaoCelCotVendas> itemFunCelCotVendas = new ArrayList<ItemFuncaoCelCotVendas>();
	private ItemSimulacaoCotVendas itemSimulacaoCotVendas;
	
	@Id
	@Column(name = "ID_item_celula_cot_vendas", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_celula_cot_vendas")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * No fetch type is given, so JPA's eager default for many-to-one applies and the cell is read
	 * together with this item.
	 */
	@ManyToOne
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name="FK_ITEM_CELULA_PRODUTIVA")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}
	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}
	
	@Column(name = "horas_execucao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Horas Execucao")
	public Double getHorasExecucao() {
		return horasExecucao;
	}
	public void setHorasExecucao(Double horasExecucao) {
		// For example setHorasExecucao(null) stores 0.0; this also runs when Hibernate loads a
		// row, since the mapping goes through the setters.
		horasExecucao = horasExecucao == null ? 0d : horasExecucao;
		this.horasExecucao = horasExecucao;
	}
	
	@Column(name = "valor_previsto", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Previsto")
	public Double getValorPrevisto() {
		return valorPrevisto;
	}
	public void setValorPrevisto(Double valorPrevisto) {
		// Same rule as the hours: setValorPrevisto(null) stores 0.0.
		valorPrevisto = valorPrevisto == null ? 0d : valorPrevisto;
		this.valorPrevisto = valorPrevisto;
	}
	


	/**
	 * Each ItemMaterialCelCotVendas owns the join column through its itemCelulaCotVendas field, so
	 * it must point back here to be linked; dropping one from the list deletes its row, and the
	 * list loads lazily by JPA's default for one-to-many.
	 */
	@OneToMany(mappedBy = "itemCelulaCotVendas")
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods(name = "Itens Material Cel. Cot. Vendas")
	public List<ItemMaterialCelCotVendas> getItemMatCelCotVendas() {
		return itemMatCelCotVendas;
	}
	public void setItemMatCelCotVendas(
			List<ItemMaterialCelCotVendas> itemMatCelCotVendas) {
		this.itemMatCelCotVendas = itemMatCelCotVendas;
	}
	
	
	@Override
	public String toString() {

		// Without an id, Object.toString calls the overridden hashCode, so an unsaved item prints
		// as selverio.model.vo.ItemCelulaCotVendas@275, since 629 is 0x275.
		return this.getIdentificador() != null?this.getIdentificador().toString():super.toString();
		
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemCelulaCotVendas))
			return false;
		// Ids are compared only when both are set; otherwise Object.equals decides, so an unsaved
		// item equals only itself and never a saved one.
		if(this.getIdentificador() != null && ((ItemCelulaCotVendas) other).getIdentificador() != null){
			ItemCelulaCotVendas castOther = (ItemCelulaCotVendas) other;
			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Null ids hash to 629, so two distinct unsaved items share a hash but stay unequal; the
		// hash changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Eager by default like the cell link, so loading an item also reads its
	 * ItemSimulacaoCotVendas.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_sim_cot_vendas")
	@DinamycReportMethods(name = "Item Simulacao Cotacao Vendas")
	@ForeignKey(name="FK_ITEM_CELULA_COT_VENDAS_SIM_V")
	public ItemSimulacaoCotVendas getItemSimulacaoCotVendas() {
		return itemSimulacaoCotVendas;
	}
	public void setItemSimulacaoCotVendas(
			ItemSimulacaoCotVendas itemSimulacaoCotVendas) {
		this.itemSimulacaoCotVendas = itemSimulacaoCotVendas;
	}
	
	/**
	 * Mapped like the material list: each ItemFuncaoCelCotVendas must reference this item through
	 * itemCelulaCotVendas, and removing it from the list deletes its row.
	 */
	@OneToMany(mappedBy = "itemCelulaCotVendas")
	@Cascade( { CascadeType.ALL,CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods(name = "Itens Funcao Cel. Cot. Vendas")
	public List<ItemFuncaoCelCotVendas> getItemFunCelCotVendas() {
		return itemFunCelCotVendas;
	}
	public void setItemFunCelCotVendas(
			List<ItemFuncaoCelCotVendas> itemFunCelCotVendas) {
		this.itemFunCelCotVendas = itemFunCelCotVendas;
	}
	

}
