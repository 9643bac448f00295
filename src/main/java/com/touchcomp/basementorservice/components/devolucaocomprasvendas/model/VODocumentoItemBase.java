/*
 * Holds the common state of one item of a document being returned: its source item S, its product
 * and fiscal model, and the grades G that split the returned quantity. It also keeps the item's
 * values for that quantity and its CBS/IBS/IS parametrization. Each document kind fixes S and G in
 * a subclass. Every field is read and written through plain getters and setters, and the getters
 * serve VODocumentoItem.
 */
package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;
import java.util.ArrayList;
import java.util.List;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.Produto;

/**
 * Item of an origin document over its source item S, with grades G and the values (unit value,
 * IPI, ICMS ST, ICMS ST in the cost, FCP ST) of the quantity being returned.
 */
public abstract class VODocumentoItemBase<S, G extends VODocumentoItemGrade> implements VODocumentoItem {

    private S source;
    private Produto produto;
    private ModeloFiscal modeloFiscal;
    /**
     * Starts empty rather than null; getGrades hands out this same list, so grades added through
     * it belong to the item.
     */
    private List<G> grades = new ArrayList<>();
    /**
     * Like the four values below it, this starts at 0, so an item whose values were never set
     * reads as zero rather than null; a setter given null still stores null.
     */
    private Double valorUnitario = 0d;
    private Double valorIPI = 0d;
    private Double valorIcmsST = 0d;
    private Double valorIcmsSTCusto = 0d;
    private Double valorFCPSt = 0d;
    /**
     * Stays null until set; unlike the values above it, it has no default.
     */
    private ParamTribCbsIbsClass paramTribCbsIbsClass;

    /**
     * The CBS/IBS/IS parametrization of the origin item, carried to the return item.
     */
    public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
        return paramTribCbsIbsClass;
    }

    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass) {
        this.paramTribCbsIbsClass = paramTribCbsIbsClass;
    }

    public S getSource() {
        return source;
    }

    public void setSource(S source) {
        this.source = source;
    }

    @Override
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    @Override
    public List<G> getGrades() {
        // Returns the live list, not a copy; changes through it change this item's grades.
        return grades;
    }

    public void setGrades(List<G> grades) {
        this.grades = grades;
    }

    @Override
    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    @Override
    public Double getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(Double valorIPI) {
        this.valorIPI = valorIPI;
    }

    @Override
    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    @Override
    public Double getValorIcmsSTCusto() {
        return valorIcmsSTCusto;
    }

    public void setValorIcmsSTCusto(Double valorIcmsSTCusto) {
        this.valorIcmsSTCusto = valorIcmsSTCusto;
    }

    @Override
    public Double getValorFCPSt() {
        return valorFCPSt;
    }

    public void setValorFCPSt(Double valorFCPSt) {
        this.valorFCPSt = valorFCPSt;
    }
}
