package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemGradeBase;
import selverio.model.vo.GradeItemNotaFiscalPropria;

/**
 * Grade of an item of a own invoice being returned.
 */
public class VONFPropriaItemGrade extends VODocumentoItemGradeBase<GradeItemNotaFiscalPropria> {
}
