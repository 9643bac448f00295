/*
 * Wraps one CtrcComplConhecimento reference as a child entry of RegD100. The field is null until
 * setComplConhecimento is called, and nothing else is stored.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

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
