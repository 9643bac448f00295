/*
 * JPA entity, mapped through its getters, linking one RamoAtividade to a PrevVendasSegmento with a
 * stored percentage and an in-memory total quantity. The persistence provider creates instances
 * through the no-argument constructor and reads and writes only the annotated getters, so
 * quantidadeTotal is never written to item_prev_vendas_segmento and reads 0 after every load.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_prev_vendas_segmento")
@DinamycReportClass(name = "Item Prev. Vendas Segmento")
public class ItemPrevVendasSegmento implements Serializable 
{
	private Long identificador;
	private RamoAtividade ramoAtividade;
	private Double porcentagem;
	private PrevVendasSegmento prevVendasSegmento;
	private Double quantidadeTotal;
	
	/**
	 * porcentagem starts at 0 to meet its non-null column on insert; quantidadeTotal starts at 0
	 * so it is never null for callers even though it is not stored.
	 */
	public ItemPrevVendasSegmento() 
	{
		porcentagem = 0d;
		quantidadeTotal = 0d;
	}

	@Id
	@Column(name = "id_item_prev_vendas_segmento")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prev_vendas_segmento")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: the ramo de atividade may arrive as a proxy, readable only while a session is
	 * open.
	 */
	@ManyToOne(targetEntity = RamoAtividade.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ramo_atividade")
	@DinamycReportMethods(name = "Ramo de Atividade")
	@ForeignKey(name = "FK_ITEM_PREV_VEN_SEG_RAMO_A")
	public RamoAtividade getRamoAtividade() {
		return ramoAtividade;
	}

	public void setRamoAtividade(RamoAtividade ramoAtividade) {
		this.ramoAtividade = ramoAtividade;
	}

	@Column(name = "porcentagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Porcentagem")
	public Double getPorcentagem() {
		return porcentagem;
	}

	public void setPorcentagem(Double porcentagem) {
		this.porcentagem = porcentagem;
	}

	/**
	 * The many-to-one owns the relation, so the parent set here is what fills
	 * id_prev_vendas_segmento.
	 */
	@ManyToOne(targetEntity = PrevVendasSegmento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_segmento")
	@DinamycReportMethods(name = "Prev. Vendas Segmento")
	@ForeignKey(name = "FK_ITEM_PREV_VEN_SEG_VENDAS")
	public PrevVendasSegmento getPrevVendasSegmento() {
		return prevVendasSegmento;
	}

	public void setPrevVendasSegmento(PrevVendasSegmento prevVendasSegmento) {
		this.prevVendasSegmento = prevVendasSegmento;
	}

	/**
	 * Not persisted: a value set here lives only as long as this instance.
	 */
	@Transient
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

}
