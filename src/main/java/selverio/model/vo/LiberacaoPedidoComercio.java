/*
 * Persists in LIBERACAO_PEDIDO_COM a release of a single PedidoComercio, recording when it
 * happened, which user performed it and the reason given. It is mapped through its getters, takes
 * its key from a database sequence on insert and, with no equals or hashCode override, compares by
 * object identity.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LIBERACAO_PEDIDO_COM")
@QueryClassFinder(name = "Liberacao Pedido Comercio")
@DinamycReportClass(name = "Liberacao de Pedido Comercio")
public class LiberacaoPedidoComercio implements Serializable {
	
	private Long identificador;
	private PedidoComercio pedidoComercio;
	private Date dataLiberacao;
	private Usuario usuarioLiberacao;
	private String motivo;
	
	@Id
	@Column(name = "ID_LIBERACAO_PEDIDO_COM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_PEDIDO_COM")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field="identificador", name = "Identificador"))
	@DinamycReportMethods(name="Id. Liberacao de Pedido")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * This side owns the one-to-one link: the id_pedido_comercio column lives in this table, so
	 * setting the order here is what stores the association. With no fetch type given, JPA loads
	 * the order eagerly with the release.
	 */
	@OneToOne
	@JoinColumn(name = "id_pedido_comercio")
	@ForeignKey(name="FK_LIBERACAO_PEDIDO_COM_PED_COM")
	@DinamycReportMethods(name = "Pedido Comercio")
	public PedidoComercio getPedidoComercio() {
		return pedidoComercio;
	}
	public void setPedidoComercio(PedidoComercio pedidoComercio) {
		this.pedidoComercio = pedidoComercio;
	}
	
	/**
	 * TIMESTAMP keeps both the date and the time of the release.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_liberacao")
	@DinamycReportMethods(name = "Data liberacao")
	public Date getDataLiberacao() {
		return dataLiberacao;
	}
	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}
	
	/**
	 * Eager by default as a many-to-one, so the releasing user is loaded with the record.
	 */
	@ManyToOne 
	@JoinColumn(name="id_usuario_liberacao")
	@ForeignKey(name="FK_LIBERACAO_PEDIDO_COM_USU_LIB")
	@DinamycReportMethods(name = "Usuario Liberacao")
	public Usuario getUsuarioLiberacao() {
		return usuarioLiberacao;
	}
	public void setUsuarioLiberacao(Usuario usuarioLiberacao) {
		this.usuarioLiberacao = usuarioLiberacao;
	}
	
	/**
	 * The column holds up to 500 characters.
	 */
	@Column(name = "motivo", length = 500)
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
