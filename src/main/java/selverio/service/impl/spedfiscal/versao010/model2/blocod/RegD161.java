/*
 * Wraps one CtrcColetaEntrega so it can be attached to a RegD160 as its single registroD161. The
 * field is null until set.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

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
