/*
 * Wraps one CtrcDocumentosFiscais reference, one for each entry in a RegD160's registrosD162 list;
 * it is null until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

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
