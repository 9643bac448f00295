/*
 * Holds one day's range of document numbers with its totals and two child lists, RegC310 and
 * RegC320, as a mutable bean with no computed values. The scalar fields are null until set, while
 * both lists start empty and are shared with callers through their getters.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Daily summary of sales notes (register C300) with the cancelled numbers (C310) and the
 * ICMS summaries (C320).
 */
public class RegC300 {

    private String codModeloDocFiscal;
    private String serie;
    /**
     * Nothing here keeps numDocInicial at or below numDocFinal, or checks either against the
     * entries in registrosC310.
     */
    private Integer numDocInicial;
    private Integer numDocFinal;
    private Date dataEmissao;
    /**
     * valorTotal, valorPis and valorCofins have no 0.0 default. Each reads as null until set, and
     * none is summed from the child lists.
     */
    private Double valorTotal;
    private Double valorPis;
    private Double valorCofins;
    /**
     * getRegistrosC310 and getRegistrosC320 return these lists themselves, so callers fill them in
     * place. The setters replace the reference, and passing null makes the matching getter return
     * null.
     */
    private List<RegC310> registrosC310 = new ArrayList<RegC310>();
    private List<RegC320> registrosC320 = new ArrayList<RegC320>();

    public String getCodModeloDocFiscal() {
        return codModeloDocFiscal;
    }

    public void setCodModeloDocFiscal(String codModeloDocFiscal) {
        this.codModeloDocFiscal = codModeloDocFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumDocInicial() {
        return numDocInicial;
    }

    public void setNumDocInicial(Integer numDocInicial) {
        this.numDocInicial = numDocInicial;
    }

    public Integer getNumDocFinal() {
        return numDocFinal;
    }

    public void setNumDocFinal(Integer numDocFinal) {
        this.numDocFinal = numDocFinal;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public List<RegC310> getRegistrosC310() {
        return registrosC310;
    }

    public void setRegistrosC310(List<RegC310> registrosC310) {
        this.registrosC310 = registrosC310;
    }

    public List<RegC320> getRegistrosC320() {
        return registrosC320;
    }

    public void setRegistrosC320(List<RegC320> registrosC320) {
        this.registrosC320 = registrosC320;
    }

}
