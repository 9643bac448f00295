package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Origin document of a return over its source record S, with items I.
 */
public abstract class VODocumentoBase<S, I extends VODocumentoItem> implements VODocumento {

    private S source;
    private Date dataEmissao;
    private Date dataEntSai;
    /**
     * Starts as an empty list, so a new document has no items rather than a null list.
     */
    private List<I> itens = new ArrayList<>();

    protected VODocumentoBase() {
    }

    /**
     * Leaves the item list as the empty initial list; items are added afterwards through getItens
     * or setItens.
     */
    protected VODocumentoBase(S source, Date dataEmissao, Date dataEntSai) {
        this.source = source;
        this.dataEmissao = dataEmissao;
        this.dataEntSai = dataEntSai;
    }

    public S getSource() {
        return source;
    }

    public void setSource(S source) {
        this.source = source;
    }

    @Override
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @Override
    public Date getDataEntSai() {
        return dataEntSai;
    }

    public void setDataEntSai(Date dataEntSai) {
        this.dataEntSai = dataEntSai;
    }

    @Override
    public List<I> getItens() {
        // Returns the stored list itself, so callers that add to it change this document's items.
        return itens;
    }

    public void setItens(List<I> itens) {
        this.itens = itens;
    }
}
