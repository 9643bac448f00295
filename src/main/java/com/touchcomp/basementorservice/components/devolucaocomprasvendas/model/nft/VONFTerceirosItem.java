package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODocumentoItemBase;
import selverio.model.vo.ItemNotaTerceiros;

/**
 * Item of a received invoice being returned.
 */
public class VONFTerceirosItem extends VODocumentoItemBase<ItemNotaTerceiros, VONFTerceirosItemGrade> {
}
