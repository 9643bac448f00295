/*
 * Single-field wrapper holding one CtrcColetaEntrega reference, null until set and returned
 * exactly as stored.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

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
