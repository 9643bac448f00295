/*
 * Mutable holder for one CtrcComplConhecimento, stored and returned by reference and null until
 * the setter runs; RegD161 follows the same single-field pattern.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import selverio.model.vo.CtrcComplConhecimento;

public class RegD130 {

    private CtrcComplConhecimento complConhecimento;

    /**
     * @return the complConhecimento
     */
    public CtrcComplConhecimento getComplConhecimento() {
        return complConhecimento;
    }

    /**
     * @param complConhecimento the complConhecimento to set
     */
    public void setComplConhecimento(CtrcComplConhecimento complConhecimento) {
        this.complConhecimento = complConhecimento;
    }
}
