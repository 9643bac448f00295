/*
 * Wraps a single CtrcComplConhecimento reference behind a getter and setter; it stays null until
 * set and is returned unchanged.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import selverio.model.vo.CtrcComplConhecimento;

/**
 * REGISTRO D130   -   Complemento do conhecimento de transporte
 */
public class RegD130 {

    private CtrcComplConhecimento complConhecimento;

    public CtrcComplConhecimento getComplConhecimento() {
        return complConhecimento;
    }

    public void setComplConhecimento(CtrcComplConhecimento complConhecimento) {
        this.complConhecimento = complConhecimento;
    }
}
