/*
 * Single-field wrapper around a CtrcComplConhecimento reference, stored and returned as given with
 * no copying or checks; it starts null.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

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
