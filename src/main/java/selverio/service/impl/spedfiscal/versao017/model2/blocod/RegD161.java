/*
 * Holds one CtrcColetaEntrega reference and is kept singly by RegD160; the reference is null until
 * setColetaEntrega is called.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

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
