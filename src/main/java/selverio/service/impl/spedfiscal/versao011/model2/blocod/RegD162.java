/*
 * Holds one CtrcDocumentosFiscais reference as one of possibly many RegD162 entries listed under a
 * RegD160; null until set.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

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
