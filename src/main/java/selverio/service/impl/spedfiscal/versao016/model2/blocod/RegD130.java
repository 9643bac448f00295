/*
 * Wraps one CtrcComplConhecimento reference, null until set and returned as the same object; there
 * is no other state or behaviour.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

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
