/*
 * Wraps one CtrcColetaEntrega reference, null until set, with no other state; the getter returns
 * the stored object itself.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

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
