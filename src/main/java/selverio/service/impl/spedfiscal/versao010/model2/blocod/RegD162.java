/*
 * Wraps one CtrcDocumentosFiscais so it can be added to the registrosD162 list of a RegD160.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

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
