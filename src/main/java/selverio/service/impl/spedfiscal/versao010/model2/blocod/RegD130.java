/*
 * Wraps a single CtrcComplConhecimento so it can be placed in the registrosD130 list of a RegD100.
 * The field stays null until set.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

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
