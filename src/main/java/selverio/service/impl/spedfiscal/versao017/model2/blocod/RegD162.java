/*
 * Holds one CtrcDocumentosFiscais reference and is stored in RegD160's list; the reference is
 * stored and returned without copying.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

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
