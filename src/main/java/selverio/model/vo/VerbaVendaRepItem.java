/*
 * Maps each VerbaVendaRepItem to a row of verba_venda_rep_item, holding a value with its date,
 * company, representante and description. It is tied one-to-one to an ItemPedido that owns the
 * link. The company and representante are loaded lazily. The dotted paths in the query annotations
 * reach through these links into product, order and person data, so they depend on those
 * associations still being present under the same property names. The class does not override
 * equals or hashCode, so instances compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "verba_venda_rep_item")
@QueryClassFinder(name = "Verba Venda Representante Item")
@DinamycReportClass(name = "Verba Venda Representante Item")
public class VerbaVendaRepItem implements Serializable {

	private Long identificador;
	private ItemPedido itemPedido;
	/**
	 * Starts at 0.0 because the valor column is declared not null.
	 */
	private Double valor = 0.0;
	private Empresa empresa;
	private Date dataEvento;
	private Date dataCadastro;
	private Representante representante;
	private String descricao;

	@Id
	@Column(name = "ID_verba_venda_rep_item", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_verba_venda_rep_item", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * mappedBy makes this the inverse side: the foreign key is written from
	 * ItemPedido.verbaVendaRepItem, so setting only this property does not link the two rows.
	 * Saves, merges and refreshes cascade to the item, but deletes do not.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "verbaVendaRepItem")
	@DinamycReportMethods(name = "Item Pedido")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "itemPedido.produto.identificador", name = "Id Produto"),
			@QueryFieldFinder(field = "itemPedido.produto.codigoAuxiliar", name = "Cód Aux Produto"),
			@QueryFieldFinder(field = "itemPedido.produto.nome", name = "Produto"),
			@QueryFieldFinder(field = "itemPedido.pedido.identificador", name = "Id Pedido"),
			@QueryFieldFinder(field = "itemPedido.pedido.nrPedidoCliente", name = "Nr. Pedido Cliente") })
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}

	@Column(name = "valor", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Loaded lazily, so reading this company's data outside an open Hibernate session raises a
	 * LazyInitializationException unless it was fetched earlier.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_VERBA_VENDA_REP_ITEM_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Both dates use TemporalType.DATE, so only the calendar date survives a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Evento")
	@Column(name = "data_evento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEvento", name = "Data Evento") })
	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@Column(name = "data_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Also lazy, so a search or report following representante.pessoa.nome needs an open session
	 * or a fetch join. The identifier path is the only one that can be read from an uninitialised
	 * proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "representante.identificador", name = "Identificador Representante"),
			@QueryFieldFinder(field = "representante.pessoa.nome", name = "Representante") })
	@ForeignKey(name = "FK_VERBA_VENDA_REP_ITEM_REP")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
