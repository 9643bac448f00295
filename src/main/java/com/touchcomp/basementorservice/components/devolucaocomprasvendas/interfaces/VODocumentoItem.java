package com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces;

import java.util.List;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.Produto;

/**
 * An item of an origin document being returned, with the values of the returned quantity.
 */
public interface VODocumentoItem {

    Produto getProduto();

    ModeloFiscal getModeloFiscal();

    List<? extends VODocumentoItemGrade> getGrades();

    Double getValorUnitario();

    /**
     * The tax values are those of the returned quantity, not of the whole original item.
     */
    Double getValorIPI();

    Double getValorIcmsST();

    Double getValorIcmsSTCusto();

    Double getValorFCPSt();
}
