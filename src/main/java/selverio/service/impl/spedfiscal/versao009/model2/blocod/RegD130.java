/*
 * Wraps a single CtrcComplConhecimento reference, which stays null until setComplConhecimento is
 * called, with no other state or logic.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import selverio.model.vo.CtrcComplConhecimento;

public class RegD130 {

    private CtrcComplConhecimento complConhecimento;

    public CtrcComplConhecimento getComplConhecimento() {
        return complConhecimento;
    }

    public void setComplConhecimento(CtrcComplConhecimento complConhecimento) {
        this.complConhecimento = complConhecimento;
    }
}
