/*
 * Single-field wrapper holding one CtrcDocumentosFiscais reference, null until set and returned
 * exactly as stored.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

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
