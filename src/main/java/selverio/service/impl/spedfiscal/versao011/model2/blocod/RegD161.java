/*
 * Holds one CtrcColetaEntrega reference for its RegD160 parent; the field starts null and the
 * setter keeps the reference passed in.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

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
