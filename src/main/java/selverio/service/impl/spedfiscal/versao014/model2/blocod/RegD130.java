/*
 * Wraps a single CtrcComplConhecimento reference, which is stored as given and stays null until
 * set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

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
