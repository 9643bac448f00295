package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoBase;
import selverio.model.vo.NotaFiscalPropria;

/**
 * own invoice being returned (origin document of a return).
 */
public class VONFPropria extends VODocumentoBase<NotaFiscalPropria, VONFPropriaItem> {
}
