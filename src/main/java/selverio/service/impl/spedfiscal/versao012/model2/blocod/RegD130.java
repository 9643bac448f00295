/*
 * Wraps a single CtrcComplConhecimento as one child entry of a RegD100; the field stays null until
 * setComplConhecimento is called.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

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
