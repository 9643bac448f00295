/*
 * A mutable line of ICMS figures for a RegD100. It holds incidence, CFOP and rate, the operation,
 * base, ICMS and untaxed amounts, and a list of RegD195 observations. Unlike RegD590, it does not
 * override equals or hashCode. Two lines with the same incidence, CFOP and rate are therefore
 * still distinct objects in lists and hashed collections.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0d;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0d;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    /**
     * The field initializers already set aliquotaIcms and valorIcms to 0, and this constructor
     * sets the remaining Double fields to 0. Every Double field thus reads 0 instead of null, so
     * adding to one right after construction cannot fail on unboxing. incidenciaIcms and cfop stay
     * null, and each instance gets its own empty RegD195 list.
     */
    public RegD190() {
        bcCalculoIcms = 0d;
        valorNaoTribIcms = 0d;
        this.valorOperacao = 0d;
        regD195 = new ArrayList<>();
    }

    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    public void setValorNaoTribIcms(Double valorNaoTribIcms) {
        this.valorNaoTribIcms = valorNaoTribIcms;
    }

    public List<RegD195> getRegD195() {
        return regD195;
    }

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }

}
