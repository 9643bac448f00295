/*
 * JPA entity mapped through its getters, tying one ClassificacaoClientes to a
 * PrevVendasClassCliente with a stored percentage and a total quantity that lives only in memory.
 * Callers fill it through the setters, and the persistence provider reads and writes the mapped
 * getters. The zeros set by the constructor let a new item be inserted without touching the
 * non-null percentage column.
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
@Table(name = "item_prev_vendas_class_cli")
@DinamycReportClass(name = "Item Prev. Vendas Class Cliente")
public class ItemPrevVendasClassCliente implements Serializable 
{
	private Long identificador;
	private ClassificacaoClientes classificacaoClientes;
	private Double porcentagem;
	private PrevVendasClassCliente prevVendasClassCliente;
	private Double quantidadeTotal;
	
	/**
	 * Both Doubles start at 0, not null; the provider builds loaded instances through this
	 * constructor, so quantidadeTotal reads 0 on every fetched item until a caller sets it.
	 */
	public ItemPrevVendasClassCliente() 
	{
		porcentagem = 0d;
		quantidadeTotal = 0d;
	}

	@Id
	@Column(name = "id_item_prev_vendas_class_cli")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prev_vendas_class_cli")	
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: the getter may return an uninitialized proxy, so reading the classification's
	 * own fields needs an open session.
	 */
	@ManyToOne(targetEntity = ClassificacaoClientes.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_clientes")
	@DinamycReportMethods(name = "Classificacao Clientes")	
	@ForeignKey(name = "FK_ITEM_PREV_VEN_CLASS_CLI_CLAS")
	public ClassificacaoClientes getClassificacaoClientes() {
		return classificacaoClientes;
	}

	public void setClassificacaoClientes(
			ClassificacaoClientes classificacaoClientes) {
		this.classificacaoClientes = classificacaoClientes;
	}

	@Column(name = "porcentagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Porcentagem")	
	public Double getPorcentagem() {
		return porcentagem;
	}

	public void setPorcentagem(Double porcentagem) {
		this.porcentagem = porcentagem;
	}

	@ManyToOne(targetEntity = PrevVendasClassCliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PREV_VENDAS_CLASS_Cli")
	@DinamycReportMethods(name = "Prev. Vendas Class. Cliente")	
	@ForeignKey(name = "FK_ITEM_PREV_VENDAS_CLASS_CLI_P")
	public PrevVendasClassCliente getPrevVendasClassCliente() {
		return prevVendasClassCliente;
	}

	public void setPrevVendasClassCliente(
			PrevVendasClassCliente prevVendasClassCliente) {
		this.prevVendasClassCliente = prevVendasClassCliente;
	}

	/**
	 * Not a column: the value exists only on this instance and is not saved or reloaded.
	 */
	@Transient
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

}
