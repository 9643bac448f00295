/*
 * Maps a ROTA_CLIENTE_PEDIDO row, which holds a cadastro date and an emissao date, points at a
 * RotaClientes, an Empresa and a Transportador, and owns a list of RotaClientePedidoPedido rows.
 * Saving or deleting this entity cascades to every row in that list. Each child's
 * rotaClientePedido field holds the foreign key, so both sides must be set for a link to persist.
 * dataAtualizacao serves as the optimistic-lock version, and equals and hashCode key on the
 * sequence-generated identifier.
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_CLIENTE_PEDIDO")
@QueryClassFinder(name = "Rota Cliente Pedido")
@DinamycReportClass(name = "Rota Cliente Pedido")
public class RotaClientePedido implements Serializable {

	@Id
	@Column(name = "ID_ROTA_CLIENTE_PEDIDO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_CLIENTE_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private RotaClientes rotaClientes;
	private Date dataEmissao;
	/**
	 * Starts as an empty list so a new, unsaved instance can take children without a null check.
	 * On load, Hibernate sets its own collection here through the setter.
	 */
	private List<RotaClientePedidoPedido> rotaClientePedidoPedido = new ArrayList<RotaClientePedidoPedido>();
	private Transportador transportador;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ROTA_CLIENTE_PEDIDO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate writes a fresh timestamp on every update and puts the old value in the UPDATE's
	 * WHERE clause. Saving a copy loaded before another change therefore fails instead of
	 * overwriting it.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_CLIENTES")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "rotaClientes.descricao", name = "Rota Clientes") })
	@DinamycReportMethods(name = "Rota Clientes")
	@ForeignKey(name = "FK_ROTA_CLIENTE_PEDIDO_ROTA")
	public RotaClientes getRotaClientes() {
		return rotaClientes;
	}

	public void setRotaClientes(RotaClientes rotaClientes) {
		this.rotaClientes = rotaClientes;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao",
			name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * mappedBy makes the child's rotaClientePedido the owner of the join column, so a child added
	 * to this list without that back-reference is saved with a null ID_ROTA_CLIENTE_PEDIDO. With
	 * delete-orphan, removing an element from the list deletes its row at flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rotaClientePedido")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Rota Cliente Pedido Pedido")
	public List<RotaClientePedidoPedido> getRotaClientePedidoPedido() {
		return rotaClientePedidoPedido;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded. On a managed entity, editing
	 * that list in place keeps the tracking, while swapping in a new list makes Hibernate reject
	 * the flush.
	 */
	public void setRotaClientePedidoPedido(List<RotaClientePedidoPedido> rotaClientePedidoPedido) {
		this.rotaClientePedidoPedido = rotaClientePedidoPedido;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR")
	@DinamycReportMethods(name = "Transportador")
	@ForeignKey(name = "FK_ROTA_CLIENTE_PEDIDO_2")
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}
	
	/**
	 * Builds the label from the emissao date, formatted by DateUtil, followed by the route's text.
	 * With both set it is the date, a space, then the RotaClientes description. With neither set
	 * it is "", and with no date only the route text appears. A route whose description is null
	 * appends the word "null", and touching a lazy route needs an open session.
	 */
	@Override
	public String toString(){
		String st = "";
		if (this.getDataEmissao() != null){
			st += DateUtil.dateToStr(dataEmissao) + " ";
		}
		if (this.getRotaClientes() != null){
			st += this.getRotaClientes().toString();
		}
		return st;
	}

	/**
	 * When both ids are set they are compared by value; otherwise only identity counts, so an
	 * unsaved instance equals nothing but itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RotaClientePedido))
			return false;
		RotaClientePedido castOther = (RotaClientePedido) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
