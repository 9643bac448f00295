/*
 * Mutable holder for one CtrcColetaEntrega, null until set; RegD160 keeps at most one of these as
 * its registroD161 child.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import selverio.model.vo.CtrcColetaEntrega;

public class RegD161 {

    private CtrcColetaEntrega coletaEntrega;

    /**
     * @return the coletaEntrega
     */
    public CtrcColetaEntrega getColetaEntrega() {
        return coletaEntrega;
    }

    /**
     * @param coletaEntrega the coletaEntrega to set
     */
    public void setColetaEntrega(CtrcColetaEntrega coletaEntrega) {
        this.coletaEntrega = coletaEntrega;
    }
}
