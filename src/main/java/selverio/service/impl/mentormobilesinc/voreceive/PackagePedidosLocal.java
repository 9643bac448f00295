package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collection;

/**
 * The root element alias is pedidosSent, which differs from the class name. Incoming XML must use
 * that element name for XStream to build this type.
 */
@XStreamAlias("pedidosSent")
public class PackagePedidosLocal {
	
	
	@XStreamAlias("identificador")
	private Long identificador;
	@XStreamAlias("pedidos")
	private Collection<PedidoLocal> pedidos;
	@XStreamAlias("dataSent")
	private Long dataSent;

	/**
	 * @return the identificador
	 */
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the pedidos
	 */
	public Collection<PedidoLocal> getPedidos() {
		return pedidos;
	}

	/**
	 * @param pedidos
	 *            the pedidos to set
	 */
	public void setPedidos(Collection<PedidoLocal> pedidos) {
		this.pedidos = pedidos;
	}

	/**
	 * @return the dataSent
	 */
	public Long getDataSent() {
		return dataSent;
	}

	/**
	 * @param dataSent
	 *            the dataSent to set
	 */
	public void setDataSent(Long dataSent) {
		this.dataSent = dataSent;
	}

}
