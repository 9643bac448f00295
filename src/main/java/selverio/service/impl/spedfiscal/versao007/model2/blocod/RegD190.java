/*
 * Holds one summary line with incidence, CFOP, ICMS rate and amounts, plus a list of RegD195
 * observations beneath it. It does not override equals or hashCode, so, unlike RegC590, contains
 * and indexOf find a line only when given the same instance.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import java.util.ArrayList;
import java.util.List;

/**
 * REGISTRO D190   -   Registro Analítico dos Documentos
 */

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate and the ICMS amount get 0.0 from their initializers; the other three amounts get it
     * in the constructor.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    /**
     * After construction every numeric field reads 0.0 and regD195 is empty, so totals can be
     * added without null checks; incidence and CFOP stay null.
     */
    public RegD190() {
        this.bcCalculoIcms = 0.0;
        this.valorNaoTribIcms = 0.0;
        this.valorOperacao = 0.0;
        this.regD195 = new ArrayList<RegD195>();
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

    /**
     * Returns the held list, so observations added through it stay attached to this line.
     */
    public List<RegD195> getRegD195() {
        return regD195;
    }

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }
}
