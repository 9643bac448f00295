/*
 * Wraps one CtrcDocumentosFiscais reference. RegD160 keeps a list of these, and the field reads
 * null until set.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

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
