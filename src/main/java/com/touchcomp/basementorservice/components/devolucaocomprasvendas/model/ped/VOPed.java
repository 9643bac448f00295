package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoBase;
import selverio.model.vo.Pedido;

/**
 * sales order being returned (origin document of a return).
 */
public class VOPed extends VODocumentoBase<Pedido, VOPedItem> {
}
