/*
 * Holds one CtrcComplConhecimento reference as a RegD100 child; the object is stored and returned
 * as is, without copying.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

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
