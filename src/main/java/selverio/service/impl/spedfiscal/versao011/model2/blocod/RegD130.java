/*
 * Wraps a single CtrcComplConhecimento reference as a child of RegD100; it starts null and the
 * setter stores whatever is passed, null included.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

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
