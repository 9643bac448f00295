package com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces;

import java.util.Date;
import java.util.List;

/**
 * An origin document of a sales or purchase return (own invoice, received invoice, order,
 * NFC-e), with the items being returned.
 */
public interface VODocumento {

    Date getDataEmissao();

    /**
     * This date is kept apart from the emission date.
     */
    Date getDataEntSai();

    List<? extends VODocumentoItem> getItens();
}
