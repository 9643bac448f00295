/*
 * Maps one row of item_bloq_desb_clientes, tying a ClienteContSistemasCnpj to a
 * BloqueioDesbClientes and giving that client a blocked flag. JPA reads and writes the state
 * through the annotated getters, and the mapping annotations sit on the getters to match.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="item_bloq_desb_clientes")
@QueryClassFinder(name = "Item Bloqueio Desb Clientes")
@DinamycReportClass(name="Item Bloqueio Desb Clientes")
public class ItemBloqueioDesbClientes implements Serializable{

	/**
	 * equals and hashCode are not overridden, so identity decides equality. Two instances loaded
	 * for the same row in different sessions are not equal.
	 */
	private Long identificador;
	private ClienteContSistemasCnpj clienteContSistCnpj;
	/**
	 * Defaults to 1, so an item persisted without a call to setBloqueado is stored with bloqueado
	 * = 1. Nothing here limits the Short to 0 or 1.
	 */
	private Short bloqueado = 1;
	private BloqueioDesbClientes bloqueioDesbClientes;
	
	/**
	 * Filled from the sequence GEN_item_bl_deb_clientes when the entity is persisted, and null
	 * until then.
	 */
	@Id
	@Column(name="ID_item_bl_deb_clientes")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_item_bl_deb_clientes")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Uses the default eager fetch of ManyToOne, so loading an item also loads its client. Many
	 * items may point at the same client through id_cliente_cont_sis_cnpj.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_cont_sis_cnpj")
	@DinamycReportMethods(name = "Cliente Contato sistemas CNPJ")
	@ForeignKey(name = "FK_ITEM_BLOQ_DESB_CL_CL_CLIENTE")
	public ClienteContSistemasCnpj getClienteContSistCnpj() {
		return clienteContSistCnpj;
	}

	public void setClienteContSistCnpj(ClienteContSistemasCnpj clienteContSistCnpj) {
		this.clienteContSistCnpj = clienteContSistCnpj;
	}

	@Column(name = "bloqueado")
	@DinamycReportMethods(name = "Bloqueado")
	public Short getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Short bloqueado) {
		this.bloqueado = bloqueado;
	}

	/**
	 * This side holds the id_bloqueio_desb_clientes foreign key, so the item is linked in the
	 * database only when this reference is set.
	 */
	@ManyToOne
	@JoinColumn(name = "id_bloqueio_desb_clientes")
	@DinamycReportMethods(name = "Bloqueio Desb Clientes")
	@ForeignKey(name = "FK_ITEM_BLOQ_DESB_CL_BL_DESV_CL")
	public BloqueioDesbClientes getBloqueioDesbClientes() {
		return bloqueioDesbClientes;
	}

	public void setBloqueioDesbClientes(
			BloqueioDesbClientes bloqueioDesbClientes) {
		this.bloqueioDesbClientes = bloqueioDesbClientes;
	}
	
}
