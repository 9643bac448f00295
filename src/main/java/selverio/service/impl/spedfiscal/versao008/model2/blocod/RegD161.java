/*
 * Holds one CtrcColetaEntrega reference, null until set, and no other data.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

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
