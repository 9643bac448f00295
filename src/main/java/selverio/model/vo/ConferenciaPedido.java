/*
 * Maps one row of conferencia_pedido as a Hibernate entity through its getters. Each row links a
 * Pedido, an Empresa and a Usuario, all lazily loaded, and holds a creation date, a version
 * timestamp, a short conferida and an owned list of ConferenciaPedidoItem rows. The items point
 * back through their conferenciaPedido property and follow this object through saves, updates and
 * deletes. Equality and hashing use the generated identificador once assigned. toString reads
 * through the Pedido to the description of its unidadeFatCliente.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity @Table(name = "conferencia_pedido")
@QueryClassFinder(name = "Conferencia Pedido")
@DinamycReportClass(name = "Conferencia Pedido")
public class ConferenciaPedido implements Serializable{

	private Long identificador;
	private Pedido pedido;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Usuario usuario;
	private List<ConferenciaPedidoItem> conferenciaPedidoItem;
	private Short conferida;
	
	/**
	 * Gives new objects conferida 0 and an empty item list, so they can be filled before the first
	 * save. A load replaces both through the setters, and a null column then gives a null
	 * conferida.
	 */
	public ConferenciaPedido() {
		conferida = 0;
		conferenciaPedidoItem = new ArrayList<>();
	}
	
	@Id
	@Column(name = "ID_conferencia_pedido", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_conferencia_pedido")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Every query field here is a dotted path starting at pedido. They reach the Pedido's number,
	 * id and dates, and the names under pedido.unidadeFatCliente.cliente.pessoa. Resolving them
	 * goes through this lazily loaded link.
	 */
	@ManyToOne(targetEntity = Pedido.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PEDIDO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Nr. Pedido", field = "pedido.nrPedidoCliente"), 
			@QueryFieldFinder(name = "Nome Cliente", field = "pedido.unidadeFatCliente.cliente.pessoa.nome"),
			@QueryFieldFinder(name = "Identificador Pedido", field = "pedido.identificador"),
			@QueryFieldFinder(name = "Data Emissão Pedido", field = "pedido.dataEmissao"),
			@QueryFieldFinder(name = "Data Previsão Saída", field = "pedido.dataPrevisaoSaida"),
			@QueryFieldFinder(name = "Nome Fantasia Cliente", field = "pedido.unidadeFatCliente.cliente.pessoa.nomeFantasia")})
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_conf_pedido_ped")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	/**
	 * Stores the day only, without a time of day, and must be set before insert because the column
	 * is not nullable.
	 */
	@Column(name = "DATA_CADASTRO", nullable=false)	
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro")})
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate uses this as the optimistic-lock version and assigns it itself on insert. On every
	 * update Hibernate checks that the stored value still matches the copy being saved. The update
	 * fails if another transaction changed the row first.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods (name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	
	
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Empresa", field = "empresa.pessoa.nome"),
			@QueryFieldFinder(name = "Ident. Empresa", field = "empresa.identificador")						
	})
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey(name = "FK_conf_pedido_ped_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * A null or differently typed argument fails instanceof and returns false. If an id is missing
	 * on either side, the check falls back to Object.equals, which matches only the same object.
	 * When both ids are set they alone decide, so two copies of row 5 from different sessions are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof ConferenciaPedido) ) return false;
		ConferenciaPedido castOther = (ConferenciaPedido) other;
		if(castOther.getIdentificador() == null || getIdentificador() == null){
			return super.equals(other);
		}else{
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}		
	}

	/**
	 * Hashes identificador only. A null id gives 629 and id 5 gives 634, so the value changes when
	 * the first save assigns an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Prints, for example, "ID: 5 Pedido: 12 Unidade: A". A new object with no Pedido prints just
	 * "ID: null". The Unidade part calls through getUnidadeFatCliente, so it needs a non-null unit
	 * and, when the Pedido is a lazy proxy, an open session.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID: " + getIdentificador());
		if (getPedido() != null){
			sb.append(" Pedido: " + getPedido().getIdentificador());
			sb.append(" Unidade: " + getPedido().getUnidadeFatCliente().getDescricao()); 
		}
		return sb.toString();
	}
	
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}	

	/**
	 * Lazy, so the user row is read only on first access within an open session. The join column
	 * id_usuario can hold null.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_usuario")
	@DinamycReportMethods(name = "Usuário")
	@ForeignKey(name = "FK_conf_pedido_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@Column(name = "conferida")
	public Short getConferida() {
		return conferida;
	}

	public void setConferida(Short conferida) {
		this.conferida = conferida;
	}
	
	/**
	 * Loaded by its own SELECT on first access. Saving or deleting this object cascades to the
	 * items, and an item removed from the list is deleted at flush. Each item's conferenciaPedido
	 * must be set to this object, because that side owns the foreign key.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy = "conferenciaPedido", cascade=CascadeType.ALL)
	@Cascade (value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Conferencia Pedido")
	public List<ConferenciaPedidoItem> getConferenciaPedidoItem() {
		return this.conferenciaPedidoItem;
	}

	/**
	 * Passing a new list here on a loaded object drops the collection Hibernate tracks for orphan
	 * removal, and Hibernate rejects that at flush. Add to or remove from the existing list
	 * instead.
	 */
	public void setConferenciaPedidoItem(List<ConferenciaPedidoItem> conferenciaPedidoItem) {
		this.conferenciaPedidoItem = conferenciaPedidoItem;
	}	
	
}
