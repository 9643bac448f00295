/*
 * Wraps one CtrcColetaEntrega reference behind a getter and setter; it is null until set and
 * returned as stored.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import selverio.model.vo.CtrcColetaEntrega;

/**
 *  REGISTRO D161 -   Local da coleta e entrega
 */

public class RegD161 {


    private CtrcColetaEntrega coletaEntrega;

    public CtrcColetaEntrega getColetaEntrega() {
        return coletaEntrega;
    }

    public void setColetaEntrega(CtrcColetaEntrega coletaEntrega) {
        this.coletaEntrega = coletaEntrega;
    }
}
