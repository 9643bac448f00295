/*
 * Maps ItemReceitaAgronomica to table item_receita_agronomica. Each row links an
 * ItemNotaFiscalPropria, a Compendio and a ReceitaAgronomica, all lazily loaded, and holds no
 * values of its own beyond the id. The mapping annotations sit on the getters, so the provider
 * uses property access.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

/**
 * The class does not override equals or hashCode, so instances compare by object identity. Two
 * objects for the same row loaded in different sessions are therefore not equal.
 */
@Entity
@Table(name="item_receita_agronomica")
@DinamycReportClass(name = "Item Receita Agronomica")
public class ItemReceitaAgronomica implements Serializable{
	private Long identificador;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	private Compendio compendio;
	private ReceitaAgronomica receitaAgronomica;

	
	/**
	 * identificador is null until persist, when the provider takes it from sequence
	 * gen_Item_receita_agronomica.
	 */
	@Id
	@Column(name="id_item_receita_agronomica", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="gen_Item_receita_agronomica")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	
	/**
	 * All three links are lazy, so each getter may return a proxy that loads its row on first
	 * access, which needs an open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ItemNotaFiscalPropria.class)
	@JoinColumn(name="id_item_nota_fiscal_propria")
	@DinamycReportMethods(name = "Item Nota Fiscal Propria")
	@ForeignKey(name="FK_ITEM_RECEITA_AGRONOMICA_INP")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Compendio.class)
	@JoinColumn(name="id_compendio")
	@DinamycReportMethods(name = "Compendio")
	@ForeignKey(name="FK_ITEM_RECEITA_AGR_COMPENDIO")
	public Compendio getCompendio() {
		return compendio;
	}

	public void setCompendio(Compendio compendio) {
		this.compendio = compendio;
	}
	
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ReceitaAgronomica.class)
	@JoinColumn(name="id_receita_agronomica")
	@DinamycReportMethods(name = "Receita Agronomica")
	@ForeignKey(name="FK_ITEM_RECEITA_AGR_REC_AGRO")
	public ReceitaAgronomica getReceitaAgronomica() {
		return receitaAgronomica;
	}

	public void setReceitaAgronomica(ReceitaAgronomica receitaAgronomica) {
		this.receitaAgronomica = receitaAgronomica;
	}

	
	
	
}
