/*
 * Wraps a single CtrcDocumentosFiscais reference, null until setDocFiscais is called; the empty
 * constructor adds nothing.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import selverio.model.vo.CtrcDocumentosFiscais;

public class RegD162 {

    private CtrcDocumentosFiscais docFiscais;

    public RegD162() {
    }

    public CtrcDocumentosFiscais getDocFiscais() {
        return docFiscais;
    }

    public void setDocFiscais(CtrcDocumentosFiscais docFiscais) {
        this.docFiscais = docFiscais;
    }
}
