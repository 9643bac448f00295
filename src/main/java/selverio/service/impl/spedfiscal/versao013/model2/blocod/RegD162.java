/*
 * Wraps one CtrcDocumentosFiscais reference as a RegD162 entry in the list kept by RegD160; it is
 * null until set.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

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
