/*
 * Wraps one CtrcDocumentosFiscais; a RegD160 keeps any number of these in its list, and the field
 * stays null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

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
