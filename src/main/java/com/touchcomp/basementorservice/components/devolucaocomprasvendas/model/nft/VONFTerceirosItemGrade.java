package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemGradeBase;
import selverio.model.vo.GradeItemNotaTerceiros;

/**
 * Grade of an item of a received invoice being returned.
 */
public class VONFTerceirosItemGrade extends VODocumentoItemGradeBase<GradeItemNotaTerceiros> {
}
