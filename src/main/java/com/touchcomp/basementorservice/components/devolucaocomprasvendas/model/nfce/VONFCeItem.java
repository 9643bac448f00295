package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemBase;
import selverio.model.vo.NFCeItem;

/**
 * Item of a NFC-e being returned.
 */
public class VONFCeItem extends VODocumentoItemBase<NFCeItem, VONFCeItemGrade> {
}
