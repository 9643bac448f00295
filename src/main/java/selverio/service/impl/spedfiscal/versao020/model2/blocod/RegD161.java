/*
 * Wraps one CtrcColetaEntrega reference as a RegD161 record, stored and returned as given.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import selverio.model.vo.CtrcColetaEntrega;

public class RegD161 {

	private CtrcColetaEntrega coletaEntrega;

	public CtrcColetaEntrega getColetaEntrega() {
		return coletaEntrega;
	}

	public void setColetaEntrega(CtrcColetaEntrega coletaEntrega) {
		this.coletaEntrega = coletaEntrega;
	}

}
