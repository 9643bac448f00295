/*
 * Holds one summary line under a RegD100, keyed by incidence code, cfop and ICMS rate, with its
 * totals and a list of RegD195 observations. Every amount and the rate start at 0.0, so a fresh
 * line can be summed into without null checks. It does not override equals or hashCode, so two
 * lines with the same values are distinct keys in sets and maps, unlike RegC590.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * aliquotaIcms and valorIcms get 0.0 here while the other amounts get it in the constructor;
     * the effect is the same, and every Double starts at 0.0.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    /**
     * Created empty in the constructor, so getRegD195 never returns null unless setRegD195(null)
     * is called.
     */
    private List<RegD195> regD195;

    /**
     * incidenciaIcms and cfop are left null.
     */
    public RegD190() {
        bcCalculoIcms = 0.0;
        valorNaoTribIcms = 0.0;
        valorOperacao = 0.0;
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
