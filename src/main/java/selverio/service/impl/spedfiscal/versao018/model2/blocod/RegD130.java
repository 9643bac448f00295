/*
 * Wraps one CtrcComplConhecimento reference as a D130 child of RegD100; it is null until
 * setComplConhecimento runs.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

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
