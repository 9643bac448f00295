/*
 * JPA entity recording one change to an order item: the ItemPedidoComercio, the status before and
 * after, a note of up to 500 characters, the user and a full timestamp, stored in log_item_pedido.
 * The mapping annotations on the getters give property access, and the same getters feed the query
 * finder and dynamic reports. All four many-to-one links use the JPA default eager fetch, so
 * loading a log row also loads its item, its user and both statuses. Equality is by generated
 * identifier, and an unsaved argument never equals another object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name="log_item_pedido")
@QueryClassFinder(name="Log Item Pedido")
@DinamycReportClass(name="Log Item Pedido")
public class LogItemPedido implements Serializable {

	/**
	 * Null until the generator declared on getIdentificador assigns it from the
	 * GEN_log_item_PEDIDO sequence on save; equals and hashCode rely only on it.
	 */
	private Long identificador;
	private ItemPedidoComercio itemPedido; 
	private String observacao;
	private Date dataLog;
	private Usuario usuario;
	/**
	 * The previous and current statuses are stored as two separate references to
	 * SituacaoItemPedido rows, each with its own join column and foreign key, and either may be
	 * null because both join columns are nullable by default.
	 */
	private SituacaoItemPedido situacaoAnterior;
	private SituacaoItemPedido situacaoAtual;
	
	@Id
	@Column(name = "id_log_item_pedido", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_log_item_PEDIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_ITEM_PEDIDO_COMERCIO")
	@DinamycReportMethods(name = "Item Pedido Comercio")
	@ForeignKey(name = "FK_LOG_ITEM_PEDIDO_IT_PED_COMER")
    public ItemPedidoComercio getItemPedido() {
		return itemPedido;
	}
	public void setItemPedido(ItemPedidoComercio itemPedido) {
		this.itemPedido = itemPedido;
	}
	
	@Column(name="observacao", length=500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * TIMESTAMP keeps both the date and the time of day, so several changes made on one day keep
	 * their order.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
    @Column(name="data_log")
    @DinamycReportMethods(name = "Data alteracao")
    public Date getDataLog() {
        return dataLog;
    }

    public void setDataLog(Date dataLog) {
        this.dataLog = dataLog;
    }
	
    @ManyToOne
    @JoinColumn(name="id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_LOG_ITEM_PEDIDO_USUARIO")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
	
    @Override
	public String toString() {

		// Delegates to Object.toString, giving the class name and identity hash code rather than
		// any field value.
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {

		// The same-reference check comes first, so an unsaved instance still equals itself even
		// though a null argument identifier returns false below.
		if (this == other) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false.
		if ((other instanceof LogItemPedido) == false) {
			return false;
		}

		LogItemPedido castOther = (LogItemPedido) other;

		// An unsaved argument only compares equal to itself. However, an unsaved "this"
		// compared with a saved instance still reaches EqualsBuilder, which returns false, so the
		// rule only holds one way.
		if (castOther.getIdentificador() == null) {
			return false;
		} else {
			// Reached only with a non-null argument identifier, so an unsaved this gives false
			// here, because EqualsBuilder compares null with a value.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {

		// The hash depends only on identificador, so it changes once the identifier is assigned on
		// save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	@ManyToOne
	@JoinColumn(name="id_situacao_item_ped_ant")
	@DinamycReportMethods(name = "Situacao Item pedido anterior")
	@ForeignKey(name = "FK_LOG_ITEM_PEDIDO_SIT_ANT")
	public SituacaoItemPedido getSituacaoAnterior() {
		return situacaoAnterior;
	}
	public void setSituacaoAnterior(SituacaoItemPedido situacaoAnterior) {
		this.situacaoAnterior = situacaoAnterior;
	}
	/**
	 * Eager by default like the other links, so reading a log row also loads the current
	 * SituacaoItemPedido.
	 */
	@ManyToOne
	@JoinColumn(name="id_situacao_item_ped_atual")
	@DinamycReportMethods(name = "Situacao Item pedido atual")
	@ForeignKey(name = "FK_LOG_ITEM_PEDIDO_SIT_ATUAL")
	public SituacaoItemPedido getSituacaoAtual() {
		return situacaoAtual;
	}
	public void setSituacaoAtual(SituacaoItemPedido situacaoAtual) {
		this.situacaoAtual = situacaoAtual;
	}
	
		

}
