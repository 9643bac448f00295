/*
 * Persists, as a row of bonus_representante_item, a net amount tied to an order item, a company
 * and a representative, together with event and registration dates and a free-text description.
 * The JPA annotations drive the table mapping. QueryFieldsFinder exposes selected properties to a
 * query finder, including dotted paths into the related order item and representative, and
 * DinamycReportMethods labels each getter for dynamic reports. The constructor starts the amount
 * and the cred_deb value at zero rather than null.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bonus_representante_item")
@QueryClassFinder(name = "Bonus Representante Item")
@DinamycReportClass(name = "Bonus Representante Item")
public class BonusRepresentanteItem implements Serializable {

	/**
	 * Primary key; null until the generator named "sequence", backed by
	 * GEN_bonus_representante_item, assigns it when the entity is persisted.
	 */
	private Long identificador;
	private ItemPedido itemPedido;
	private Double valorLiquido;
	private Short credDeb;
	private Empresa empresa;
	private Date dataEvento;
	private Date dataCadastro;
	private Representante representante;
	private String descricao;

	@Id
	@Column(name = "ID_bonus_representante_item", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_bonus_representante_item", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy to-one: the order item is loaded only when first accessed, so reading it needs an open
	 * persistence context. The finder fields reach through this association to the order item's
	 * product and order by dotted property paths such as itemPedido.produto.nome.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_pedido")
	@DinamycReportMethods(name = "Item Pedido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "itemPedido.produto.identificador", name = "Id Produto"), @QueryFieldFinder(field = "itemPedido.produto.codigoAuxiliar", name = "Cód Aux Produto"),
			@QueryFieldFinder(field = "itemPedido.produto.nome", name = "Produto"), @QueryFieldFinder(field = "itemPedido.pedido.identificador", name = "Id Pedido"), 
			@QueryFieldFinder(field = "itemPedido.pedido.nrPedidoCliente", name = "Nr. Pedido Cliente")  })
	@ForeignKey(name = "FK_bonus_rep_item_item_ped")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}


	/**
	 * Starts at 0.0 from the constructor, so an entry that is never given an amount persists 0
	 * instead of null.
	 */
	@Column(name = "valor_liquido", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Liquido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorLiquido", name = "Valor Liquido") })
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	/**
	 * Reported but not offered to the query finder; defaults to 0 from the constructor.
	 */
	@Column(name = "cred_deb")
	@DinamycReportMethods(name = "Credito/Debito")
	public Short getCredDeb() {
		return credDeb;
	}

	public void setCredDeb(Short credDeb) {
		this.credDeb = credDeb;
	}

	/**
	 * Lazy association with no finder fields, so the company appears in reports but cannot be
	 * searched from here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bonus_rep_item_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * DATE temporal type keeps only the calendar day: a Date holding 15:30 on some day reads back
	 * as midnight of that day.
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

	/**
	 * Same day-only storage as dataEvento; nothing in this class fills it, so it stays null unless
	 * a caller sets it.
	 */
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
	 * The finder can search by the representative's id or by representante.pessoa.nome, which
	 * navigates from the representative to its person record.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "representante.identificador", name = "Identificador Representante"), @QueryFieldFinder(field = "representante.pessoa.nome", name = "Representante") })
	@ForeignKey(name = "FK_bonus_rep_item_rep")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Only these two fields get defaults; every association, both dates and the description start
	 * null.
	 */
	public BonusRepresentanteItem() {
		this.valorLiquido = 0.0;
		this.credDeb = 0;

	}

	/**
	 * Limited to 500 characters by the column mapping.
	 */
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
