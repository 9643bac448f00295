package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoBase;
import selverio.model.vo.NotaFiscalTerceiros;

/**
 * received invoice being returned (origin document of a return).
 */
public class VONFTerceiros extends VODocumentoBase<NotaFiscalTerceiros, VONFTerceirosItem> {
}
