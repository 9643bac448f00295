package com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces;

import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;

/**
 * A grade (colour/size, lot) of an item being returned, with the quantity to return.
 */
public interface VODocumentoItemGrade {

    GradeCor getGradeCor();

    LoteFabricacao getLoteFabricacao();

    /**
     * The quantity to return for this grade and lot, not the quantity originally invoiced.
     */
    Double getQuantidadeDevolver();
}
