/*
 * JPA entity logging a status change of an order: the Pedido, the user, the previous and current
 * SituacaoPedidos, a system note, a user note and a timestamp, stored in LOG_PEDIDO. The
 * annotations on the getters give property access, and each getter is labelled for dynamic
 * reports. The timestamp is the optimistic-lock version managed by the provider. The class
 * overrides neither equals nor hashCode, so two instances are equal only when they are the same
 * object.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="LOG_PEDIDO")
@DinamycReportClass(name = "Log Pedido")
public class LogPedido implements Serializable{

	/**
	 * Null until the generator declared on getIdentificador assigns it from the GEN_LOG_PEDIDO
	 * sequence on save.
	 */
	private Long identificador;
	private Pedido pedido;
	private Usuario usuario;
	private SituacaoPedidos situacaoAnterior;
	private SituacaoPedidos situacaoAtual;
	private String observacao;
	private String observacaoUsuario;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name="ID_LOG_PEDIDO")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_LOG_PEDIDO")
	@DinamycReportMethods(name = "Id. Log Pedido")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Only the order link is lazy, so the Pedido is fetched when first accessed, while the user
	 * and both statuses use the default eager fetch and load with the log row.
	 */
	@ManyToOne(targetEntity=Pedido.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_LOG_PEDIDO_PEDIDO")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	@ManyToOne(targetEntity=Usuario.class)
	@JoinColumn(name="ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOG_PEDIDO_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Both status links reference SituacaoPedidos through separate columns, and either may be null
	 * because the join columns are nullable by default.
	 */
	@ManyToOne(targetEntity=SituacaoPedidos.class)
	@JoinColumn(name="ID_SITUACAO_ANTERIOR")
	@DinamycReportMethods(name = "Situacao Anterior")
	@ForeignKey(name = "FK_LOG_PEDIDO_SIT_VENDEDOR")
	public SituacaoPedidos getSituacaoAnterior() {
		return situacaoAnterior;
	}

	public void setSituacaoAnterior(SituacaoPedidos situacaoAnterior) {
		this.situacaoAnterior = situacaoAnterior;
	}

	@ManyToOne(targetEntity=SituacaoPedidos.class)
	@JoinColumn(name="ID_SITUACAO_ATUAL")
	@DinamycReportMethods(name = "Situacao Atual")
	@ForeignKey(name = "FK_LOG_PEDIDO_SIT_ATUAL")
	public SituacaoPedidos getSituacaoAtual() {
		return situacaoAtual;
	}

	public void setSituacaoAtual(SituacaoPedidos situacaoAtual) {
		this.situacaoAtual = situacaoAtual;
	}

	/**
	 * Both note columns are declared with length 10000, and how the schema tool maps a length this
	 * large to a column type depends on the database dialect.
	 */
	@Column(name="OBSERVACAO",length=10000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name="OBSERVACAO_USUARIO",length=10000)
	@DinamycReportMethods(name = "Observacao Usuario")
	public String getObservacaoUsuario() {
		return observacaoUsuario;
	}

	public void setObservacaoUsuario(String observacaoUsuario) {
		this.observacaoUsuario = observacaoUsuario;
	}
	
	/**
	 * The provider sets this version timestamp on insert, updates it on each write and rejects an
	 * update whose value is stale; unlike the version column in LogGeradorDbf, this column is
	 * nullable.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
}
