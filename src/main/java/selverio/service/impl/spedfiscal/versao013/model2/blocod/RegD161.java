/*
 * Wraps a single CtrcColetaEntrega reference as the RegD161 child of RegD160; it stays null until
 * set.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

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
