/*
 * Holds one row covering a range of document numbers from numInicial to numFinal, along with
 * dataEmissao, modeloDocFiscal and serie. Its totals are valorTotal, valorBCIcms, valorIcms,
 * valorIcmsIsento, valorIcmsOutras and aliquotaIcms. Unlike the other row classes it has no cnpj,
 * inscEst or uf fields, and its model field is named modeloDocFiscal rather than
 * codigoModeloDocFiscal. The single constructor sets every field, and nothing is checked.
 */
package selverio.service.impl.sintegra;

import java.util.Date;

public class Registro61 {
    /**
     * The caller's Date object is kept, not copied, so later changes to it show up here.
     */
    private Date dataEmissao;
    private String modeloDocFiscal;
    private String serie;
    /**
     * Nothing enforces numInicial <= numFinal. For numInicial 10 and numFinal 25 the range spans
     * 16 numbers, but a reversed pair is stored as given.
     */
    private Integer numInicial;
    private Integer numFinal;
    private Double valorTotal;
    private Double valorBCIcms;
    private Double valorIcms;
    private Double valorIcmsIsento;
    private Double valorIcmsOutras;
    private Double aliquotaIcms;

    /**
     * Takes eleven positional arguments. The two Integers and the six Doubles after serie each
     * compile in any order, so swapping numInicial and numFinal, or valorIcms and valorBCIcms,
     * gives no error.
     */
    public Registro61(Date dataEmissao, String modeloDocFiscal, String serie, Integer numInicial, Integer numFinal, Double valorTotal, Double valorBCIcms, 
            Double valorIcms, Double valorIcmsIsento, Double valorIcmsOutras, Double aliquotaIcms) {
        this.dataEmissao = dataEmissao;
        this.modeloDocFiscal = modeloDocFiscal;
        this.serie = serie;
        this.numInicial = numInicial;
        this.numFinal = numFinal;
        this.valorTotal = valorTotal;
        this.valorBCIcms = valorBCIcms;
        this.valorIcms = valorIcms;
        this.valorIcmsIsento = valorIcmsIsento;
        this.valorIcmsOutras = valorIcmsOutras;
        this.aliquotaIcms = aliquotaIcms;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(String modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumInicial() {
        return numInicial;
    }

    public void setNumInicial(Integer numInicial) {
        this.numInicial = numInicial;
    }

    public Integer getNumFinal() {
        return numFinal;
    }

    public void setNumFinal(Integer numFinal) {
        this.numFinal = numFinal;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getValorIcmsIsento() {
        return valorIcmsIsento;
    }

    public void setValorIcmsIsento(Double valorIcmsIsento) {
        this.valorIcmsIsento = valorIcmsIsento;
    }

    public Double getValorIcmsOutras() {
        return valorIcmsOutras;
    }

    public void setValorIcmsOutras(Double valorIcmsOutras) {
        this.valorIcmsOutras = valorIcmsOutras;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

}
