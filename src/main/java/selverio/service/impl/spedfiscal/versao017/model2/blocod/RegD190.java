/*
 * Mutable bean for one ICMS summary line of a RegD100 entry: incidence, CFOP, rate, operation
 * value, ICMS base, ICMS amount and non-taxed value, plus a list of RegD195 entries. The
 * constructor sets every amount to 0.0 and creates the list empty, so totals can be accumulated
 * with += on a fresh instance. Unlike RegC590, this class has no equals or hashCode, so instances
 * compare equal only by identity.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {
    /**
     * incidenciaIcms and cfop are not set by the constructor, so they stay null until assigned.
     */
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Double valorNaoTribIcms;

   private List<RegD195> regD195;

    public RegD190() {
        aliquotaIcms = 0.0;
        bcCalculoIcms = 0.0;
        valorIcms = 0.0;
        valorNaoTribIcms = 0.0;
        valorOperacao = 0.0;
        
        regD195 = new ArrayList<RegD195>();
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
     * Returns the live list; setRegD195 stores any reference it is given, null included.
     */
    public List<RegD195> getRegD195() {
        return regD195;
    }

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }
}
