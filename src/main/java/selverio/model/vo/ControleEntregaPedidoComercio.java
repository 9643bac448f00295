/*
 * Maps one CONTROLE_ENTREGA_PED_COM row, tying a PedidoComercio to an Empresa, a Usuario, a
 * dataEntrega, an observacao and its ItemControleEntregaPedidoComercio rows. Hibernate reaches
 * every mapped value through the annotated getters. Persist and delete operations cascade from the
 * record to its items. Equality is by generated identifier when both sides have one, and by
 * instance identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTROLE_ENTREGA_PED_COM")
@DinamycReportClass(name = "Controle Entrega Pedido Comercio")
public class ControleEntregaPedidoComercio implements Serializable {

	/**
	 * Null until the GEN_CONTROLE_ENTREGA_PED_COM sequence supplies it at save time; equals and
	 * hashCode both read it.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * The optimistic-lock stamp: Hibernate sets it on each update, and a concurrent update
	 * carrying an older stamp is refused instead of overwriting newer data.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private PedidoComercio pedidoComercio;
	private Usuario usuario;
	/**
	 * Initialised empty so new records can collect items before being saved; on load Hibernate
	 * injects its own collection through the setter.
	 */
	private List<ItemControleEntregaPedidoComercio> itemControleEntregaPedidoComercio = new ArrayList<ItemControleEntregaPedidoComercio>();

	private Date dataEntrega;
	private String observacao;


	

	public ControleEntregaPedidoComercio() {
		super();
	}
	
	@Id
	@Column(name = "ID_CONTROLE_ENTREGA_PED_COM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_ENTREGA_PED_COM")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Only the date part survives storage under TemporalType.DATE; hours and minutes are dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazily loaded: the getter may hand back a proxy whose data is fetched on first use, which
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_ent_ped_com_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Each finder path walks the order's graph, pedidoComercio.cliente.complemento.cnpj crossing
	 * three associations, so renaming any property on that path makes that entry point at nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PEDIDO_COMERCIO")
	@DinamycReportMethods(name = "Pedido Comercio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pedidoComercio.identificador", name = "Identificador Pedido"),
								  @QueryFieldFinder(field = "pedidoComercio.cliente.nome", name = "Cliente"),
								  @QueryFieldFinder(field = "pedidoComercio.cliente.complemento.cnpj", name = "CNPJ Cliente"),
								  @QueryFieldFinder(field = "pedidoComercio.valorTotal", name = "Valor Total"),
								  @QueryFieldFinder(field = "pedidoComercio.dataEmissao", name = "Data Emissao")})
	@ForeignKey(name = "FK_controle_ent_ped_com_ped_com")
	public PedidoComercio getPedidoComercio() {
		return pedidoComercio;
	}
	
	public void setPedidoComercio(PedidoComercio pedidoComercio) {
		this.pedidoComercio = pedidoComercio;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_controle_ent_ped_com_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The items own the join column via mappedBy, so an item must point back to this record to be
	 * linked; an item removed from the list is deleted on flush under DELETE_ORPHAN, and the list
	 * is fetched by its own SELECT on first access.
	 */
	@OneToMany(mappedBy = "controleEntregaPedidoComercio", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Controle Entrega")
	public List<ItemControleEntregaPedidoComercio> getItemControleEntregaPedidoComercio() {
		return itemControleEntregaPedidoComercio;
	}
	
	public void setItemControleEntregaPedidoComercio(List<ItemControleEntregaPedidoComercio> itemControleEntregaPedidoComercio) {
		this.itemControleEntregaPedidoComercio = itemControleEntregaPedidoComercio;
	}
	
	/**
	 * Object's text form, where the hex part comes from the identifier-based hashCode: identifier
	 * 10 gives 629+10 = 639, printed as 27f.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Rejects null and foreign types at the instanceof check; two saved records with the same
	 * identifier are equal even when they are different instances.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ControleEntregaPedidoComercio))
			return false;
		if (this.getIdentificador() != null && ((ControleEntregaPedidoComercio) other).getIdentificador() != null) {
			ControleEntregaPedidoComercio castOther = (ControleEntregaPedidoComercio) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * HashCodeBuilder with seeds 17 and 37 over the identifier alone: every unsaved record hashes
	 * to 629, and identifier 3 gives 632.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Stored as a plain date, so any time part set on dataEntrega is lost after saving and
	 * reloading.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_entrega")
	@DinamycReportMethods(name = "Data Entrega")
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}
	
	/**
	 * The column holds 500 characters; nothing here checks the length, which is left to the
	 * database.
	 */
	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
