/*
 * Wraps one CtrcDocumentosFiscais reference, null until set and returned as stored; no other state
 * or logic.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

import selverio.model.vo.CtrcDocumentosFiscais;

public class RegD162 {

    private CtrcDocumentosFiscais docFiscais;

    public CtrcDocumentosFiscais getDocFiscais() {
        return docFiscais;
    }

    public void setDocFiscais(CtrcDocumentosFiscais docFiscais) {
        this.docFiscais = docFiscais;
    }

}
