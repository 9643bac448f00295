/*
 * Wraps a single CtrcComplConhecimento reference as a RegD130 child of RegD100; it is null until
 * the setter is called.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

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
