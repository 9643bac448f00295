/*
 * Wraps one CtrcColetaEntrega reference for the single RegD161 that a RegD160 may carry; it is
 * null until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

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
