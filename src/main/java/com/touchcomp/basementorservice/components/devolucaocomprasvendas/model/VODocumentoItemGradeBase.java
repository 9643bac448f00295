/*
 * Holds one grade of an item being returned: its color/size variant and its manufacturing lot. It
 * also keeps the source grade S and the quantity to return, which are read through the
 * VODocumentoItemGrade getters.
 */
package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;

/**
 * Grade of an item being returned over its source grade S.
 */
public abstract class VODocumentoItemGradeBase<S> implements VODocumentoItemGrade {

    private S source;
    private GradeCor gradeCor;
    private LoteFabricacao loteFabricacao;
    /**
     * Starts at 0, so a grade whose quantity was never set counts as returning none;
     * setQuantidadeDevolver(null) stores null.
     */
    private Double quantidadeDevolver = 0d;

    public S getSource() {
        return source;
    }

    public void setSource(S source) {
        this.source = source;
    }

    @Override
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Override
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    @Override
    public Double getQuantidadeDevolver() {
        return quantidadeDevolver;
    }

    public void setQuantidadeDevolver(Double quantidadeDevolver) {
        this.quantidadeDevolver = quantidadeDevolver;
    }
}
