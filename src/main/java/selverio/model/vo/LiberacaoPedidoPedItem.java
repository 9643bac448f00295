/*
 * Persists in LIBERACAO_PEDIDO_PED_item one item-level release entry under a LiberacaoPedidoPed,
 * linking the ItemPedido concerned, the ConfigValPedidosItem it relates to, the user who acted,
 * the time and two free-text observations. Each reference is a lazy many-to-one, so the related
 * rows are read only on first access inside a session. Items are saved through the parent's
 * cascading list, but the foreign key to the parent is written from this side.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LIBERACAO_PEDIDO_PED_item")
@DinamycReportClass(name = "Liberacao de Pedido Pedido Item")
public class LiberacaoPedidoPedItem implements Serializable {

	private Long identificador;
	/**
	 * Must point to the parent for the row to be tied to it, since the parent's list is mapped by
	 * this property.
	 */
	private LiberacaoPedidoPed liberacaoPedidoPed;
	private ConfigValPedidosItem itemValBloqueio;
	private Date dataLiberacao;	
	private Usuario usuario;
	private String observacao;
	private String observacaoUsuario;
	/**
	 * Has no default, unlike the parent's flag, so it stays null until set.
	 */
	private Short liberado;

	private ItemPedido itemPedido;
	

	/**
	 * Filled from the GEN_LIBERACAO_PEDIDO_PED_it sequence on insert, so it is null until the item
	 * is persisted.
	 */
	@Id
	@Column(name = "ID_LIBERACAO_PEDIDO_PED_it")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_PEDIDO_PED_it")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Liberacao Pedido Pedido")
	@JoinColumn(name = "id_liberacao_ped_ped")
	@ForeignKey(name = "FK_LIB_PED_ped_it_lib_ped_p")
	public LiberacaoPedidoPed getLiberacaoPedidoPed() {
		return liberacaoPedidoPed;
	}

	public void setLiberacaoPedidoPed(LiberacaoPedidoPed liberacaoPedidoPed) {
		this.liberacaoPedidoPed = liberacaoPedidoPed;
	}
	@JoinColumn(name = "id_conf_val_ped_it")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Conf Validacao Pedidos Item")
	@ForeignKey(name = "FK_LIB_PED_ped_it_conf_val")
	public ConfigValPedidosItem getItemValBloqueio() {
		return itemValBloqueio;
	}

	public void setItemValBloqueio(ConfigValPedidosItem itemValBloqueio) {
		this.itemValBloqueio = itemValBloqueio;
	}
	
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_liberacao")
	@DinamycReportMethods(name = "Data Liberacao")
	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	
	@JoinColumn(name = "id_usuario")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LIB_PED_ped_it_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Both observation columns hold up to 1000 characters.
	 */
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "liberado")
	@DinamycReportMethods(name = "Liberado")
	public Short getLiberado() {
		return liberado;
	}

	public void setLiberado(Short liberado) {
		this.liberado = liberado;
	}

	@Column(name = "observacao_usuario", length = 1000)
	@DinamycReportMethods(name = "Observacao Usuario")
	public String getObservacaoUsuario() {
		return observacaoUsuario;
	}
	public void setObservacaoUsuario(String observacaoUsuario) {
		this.observacaoUsuario = observacaoUsuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item pedido")
	@JoinColumn(name = "id_item_pedido")
	@ForeignKey(name = "fk_lib_ped_ped_it_item_ped")
	public ItemPedido getItemPedido() {
		return itemPedido;
	}

	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}

	/**
	 * Shows the linked ConfigValPedidosItem's text when one is set, which loads it if the lazy
	 * proxy is not yet initialised; otherwise Object's default text.
	 */
	@Override
	public String toString() {
		if(this.getItemValBloqueio() != null)
			return this.getItemValBloqueio().toString();
		return super.toString();
	}

	/**
	 * Falls back to Object.equals, that is identity, when the other object has no identifier, so
	 * an unsaved item equals only itself; otherwise ids are compared, so an unsaved this never
	 * equals a saved other.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LiberacaoPedidoPedItem)) {
			return false;
		}

		LiberacaoPedidoPedItem castOther = (LiberacaoPedidoPedItem) other;

		if (castOther.getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, so every unsaved item shares one hash code and an item's hash
	 * changes once its id is assigned; keep that in mind before holding items in hash sets across
	 * a save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
