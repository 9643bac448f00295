/*
 * Wraps a single CtrcColetaEntrega reference for its parent RegD160, and the setter stores it as
 * given.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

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
