package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemBase;
import selverio.model.vo.ItemPedido;

/**
 * Item of a sales order being returned.
 */
public class VOPedItem extends VODocumentoItemBase<ItemPedido, VOPedItemGrade> {
}
