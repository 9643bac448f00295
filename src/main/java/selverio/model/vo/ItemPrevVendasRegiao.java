/*
 * JPA entity, mapped through its getters, linking one Regiao to a PrevVendasRegiao with a stored
 * percentage. quantidadeTotal is kept only in memory, so it carries a value for as long as one
 * instance lives and returns to 0 on each fresh load. The constructor's zeros keep the non-null
 * percentage column satisfied when a new item is inserted.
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
@Table(name = "item_prev_vendas_regiao")
@DinamycReportClass(name = "Item Prev. Vendas Regiao")
public class ItemPrevVendasRegiao implements Serializable 
{
	private Long identificador;
	private Regiao regiao;
	private Double porcentagem;
	private PrevVendasRegiao prevVendasRegiao;
	private Double quantidadeTotal;
	
	/**
	 * The provider instantiates through this constructor, which is why a loaded item reports 0 for
	 * quantidadeTotal.
	 */
	public ItemPrevVendasRegiao() 
	{
		porcentagem = 0d;
		quantidadeTotal = 0d;
	}

	@Id
	@Column(name = "id_item_prev_vendas_regiao")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prev_vendas_regiao")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: getRegiao may return a proxy that needs an open session to read its fields.
	 */
	@ManyToOne(targetEntity = Regiao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_regiao")
	@DinamycReportMethods(name = "Regiao")
	@ForeignKey(name = "FK_ITEM_PREV_VEN_REGI_REGIAO")
	public Regiao getRegiao() {
		return regiao;
	}

	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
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
	 * Owning side of the many-to-one, so setting it here writes id_prev_vendas_regiao.
	 */
	@ManyToOne(targetEntity = PrevVendasRegiao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_regiao")
	@DinamycReportMethods(name = "Prev. Vendas Regiao")
	@ForeignKey(name = "FK_ITEM_PREV_VEN_REGI_VENDA")
	public PrevVendasRegiao getPrevVendasRegiao() {
		return prevVendasRegiao;
	}

	public void setPrevVendasRegiao(PrevVendasRegiao prevVendasRegiao) {
		this.prevVendasRegiao = prevVendasRegiao;
	}

	/**
	 * Not mapped to any column: the value exists only on this instance.
	 */
	@Transient
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

}
