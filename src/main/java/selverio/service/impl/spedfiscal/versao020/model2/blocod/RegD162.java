/*
 * Wraps one CtrcDocumentosFiscais reference as a RegD162 record, stored and returned as given.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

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
