/*
 * Stores a quantity for one pairing of an ItemRecepcaoMercadorias with a GradeItemOrdemCompra,
 * plus a second quantity quantidadeForn, as a row of grade_item_recep_merc. Both references are
 * lazy many-to-one links whose target types come from the getters' return types. No equals or
 * hashCode is declared, so instances compare by Object identity even when they share an id.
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

@Entity
@Table(name = "grade_item_recep_merc")
@DinamycReportClass(name = "Grade Item Recep. Merc.")
public class GradeItemRecepcaoMercadorias implements Serializable{
	
	private Long identificador;
	/**
	 * quantidade starts at 0.0 to satisfy its nullable=false column; quantidadeForn also starts at
	 * 0.0 but its column accepts null.
	 */
	private Double quantidade = 0.0;
	private GradeItemOrdemCompra gradeItemOrdemCompra;
	private ItemRecepcaoMercadorias itemRecepcaoMercadoria;
	private Double quantidadeForn = 0.0;
	
	@Id
	@Column(name = "ID_grade_item_recep_merc", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_grade_item_recep_merc")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "quantidade", scale= 15, precision= 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * With no targetEntity given, the provider takes GradeItemOrdemCompra from the return type.
	 * The join column accepts null and the order grade is loaded on first access.
	 */
	@ManyToOne (fetch=FetchType.LAZY)
	@JoinColumn(name = "id_grade_ordem_compra")
	@DinamycReportMethods(name = "Grade Ordem Compra")
	@org.hibernate.annotations.ForeignKey(name = "FK_1496068047672")		
	public GradeItemOrdemCompra getGradeItemOrdemCompra() {
		return gradeItemOrdemCompra;
	}

	public void setGradeItemOrdemCompra(GradeItemOrdemCompra gradeItemOrdemCompra) {
		this.gradeItemOrdemCompra = gradeItemOrdemCompra;
	}

	/**
	 * Also lazy and nullable, so a row can be stored before either parent is set.
	 */
	@ManyToOne (fetch=FetchType.LAZY)
	@JoinColumn(name = "id_item_rec_mercadoria")
	@DinamycReportMethods(name = "Item Rec. Mercadoria")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_RECEP_MERC_ITEM_R")
	public ItemRecepcaoMercadorias getItemRecepcaoMercadoria() {
		return itemRecepcaoMercadoria;
	}

	public void setItemRecepcaoMercadoria(
			ItemRecepcaoMercadorias itemRecepcaoMercadoria) {
		this.itemRecepcaoMercadoria = itemRecepcaoMercadoria;
	}
	
	
	
	

	/**
	 * Precision 15 with scale 2 keeps two decimal places in the column, so a value such as 12.345
	 * is not kept to three places.
	 */
	@Column(name = "QUANTIDADE_FORN", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Forn")
	public Double getQuantidadeForn() {
		return quantidadeForn;
	}

	public void setQuantidadeForn(Double quantidadeForn) {
		this.quantidadeForn = quantidadeForn;
	}

}
