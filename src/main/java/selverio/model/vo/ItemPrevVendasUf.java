/*
 * JPA entity, mapped through its getters, linking one UnidadeFederativa to a PrevVendasUf with a
 * stored percentage and a total quantity kept only in memory. The provider builds instances
 * through the no-argument constructor and uses the annotated getters, so porcentagem is saved
 * while quantidadeTotal reads 0 after each load.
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
@Table(name = "item_prev_vendas_uf")
@DinamycReportClass(name = "Item Prev.Vendas UF")
public class ItemPrevVendasUf implements Serializable 
{
	private Long identificador;
	private UnidadeFederativa uf;
	private Double porcentagem;
	private PrevVendasUf prevVendasUf;
	private Double quantidadeTotal;
	
	/**
	 * Zero defaults keep porcentagem within its non-null column and quantidadeTotal non-null for
	 * callers.
	 */
	public ItemPrevVendasUf() 
	{
		porcentagem = 0d;
		quantidadeTotal = 0d;
	}

	@Id
	@Column(name = "id_item_prev_vendas_uf")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prev_vendas_uf")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: getUf may return a proxy that needs an open session before its fields are read.
	 */
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_ITEM_PREV_VENDAS_UF_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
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
	 * Owning side of the many-to-one, so the parent set here is what fills id_prev_vendas_uf.
	 */
	@ManyToOne(targetEntity = PrevVendasUf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_uf")
	@DinamycReportMethods(name = "Prev. Vendas UF")
	@ForeignKey(name = "FK_ITEM_PREV_VENDAS_UF_VEN")
	public PrevVendasUf getPrevVendasUf() {
		return prevVendasUf;
	}

	public void setPrevVendasUf(PrevVendasUf prevVendasUf) {
		this.prevVendasUf = prevVendasUf;
	}

	/**
	 * Not a column: the value stays on this instance only.
	 */
	@Transient
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

}
