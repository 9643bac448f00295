package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemGradeBase;
import selverio.model.vo.NFCeItem;

/**
 * Grade of an item of a NFC-e being returned.
 */
public class VONFCeItemGrade extends VODocumentoItemGradeBase<NFCeItem> {
}
