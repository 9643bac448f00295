package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoBase;
import selverio.model.vo.NFCe;

/**
 * NFC-e being returned (origin document of a return).
 */
public class VONFCe extends VODocumentoBase<NFCe, VONFCeItem> {
}
