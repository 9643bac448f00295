/*
 * Wraps one CtrcColetaEntrega and hangs under a RegD160 as its single optional RegD161 child; the
 * field stays null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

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
