package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemBase;
import selverio.model.vo.ItemNotaFiscalPropria;

/**
 * Item of a own invoice being returned.
 */
public class VONFPropriaItem extends VODocumentoItemBase<ItemNotaFiscalPropria, VONFPropriaItemGrade> {
}
