/*
 * Wraps a single CtrcColetaEntrega reference, null until setColetaEntrega is called; the empty
 * constructor adds nothing.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import selverio.model.vo.CtrcColetaEntrega;

public class RegD161 {

    private CtrcColetaEntrega coletaEntrega;

    public RegD161() {
    }

    public CtrcColetaEntrega getColetaEntrega() {
        return coletaEntrega;
    }

    public void setColetaEntrega(CtrcColetaEntrega coletaEntrega) {
        this.coletaEntrega = coletaEntrega;
    }
}
