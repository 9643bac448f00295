/*
 * Wraps one CtrcDocumentosFiscais reference behind a getter and setter; it is null until set and
 * returned as stored.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import selverio.model.vo.CtrcDocumentosFiscais;

/**
 *  REGISTRO D162   -   Identificação dos documentos fiscais
 */

public class RegD162 {

    private CtrcDocumentosFiscais docFiscais;

    public CtrcDocumentosFiscais getDocFiscais() {
        return docFiscais;
    }

    public void setDocFiscais(CtrcDocumentosFiscais docFiscais) {
        this.docFiscais = docFiscais;
    }
}
