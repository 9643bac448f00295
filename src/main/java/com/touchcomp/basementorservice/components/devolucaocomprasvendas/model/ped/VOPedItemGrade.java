package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemGradeBase;
import selverio.model.vo.GradeItemPedido;

/**
 * Grade of an item of a sales order being returned.
 */
public class VOPedItemGrade extends VODocumentoItemGradeBase<GradeItemPedido> {
}
