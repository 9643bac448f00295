package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import selverio.model.vo.CtrcDocumentosFiscais;

/**
 * Wraps one CtrcDocumentosFiscais; the field is null until it is set.
 */
public class RegD162 {

    /**
     * Null until set; the setter stores the given reference without a check.
     */
    private CtrcDocumentosFiscais docFiscais;

    /**
     * @return the docFiscais
     */
    public CtrcDocumentosFiscais getDocFiscais() {
        return docFiscais;
    }

    /**
     * @param docFiscais the docFiscais to set
     */
    public void setDocFiscais(CtrcDocumentosFiscais docFiscais) {
        this.docFiscais = docFiscais;
    }
}
