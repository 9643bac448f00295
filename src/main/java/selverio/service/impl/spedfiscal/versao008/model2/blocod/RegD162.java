/*
 * Holds one CtrcDocumentosFiscais reference, null until set, and no other data.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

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
