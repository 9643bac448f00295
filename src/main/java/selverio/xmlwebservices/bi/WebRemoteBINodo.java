/*
 * Holds two nullable Long ids, identificador and idNodo, in a Serializable bean, so instances can
 * pass through Java serialization with both values.
 */
package selverio.xmlwebservices.bi;

import java.io.Serializable;

public class WebRemoteBINodo implements Serializable {

	private Long identificador;

	private Long idNodo;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdNodo() {
		return idNodo;
	}

	public void setIdNodo(Long idNodo) {
		this.idNodo = idNodo;
	}

}
