/*
 * Holds one RegD190 line under RegD100: an incidence code, a CFOP, an ICMS rate and four amounts,
 * plus a list of RegD195 entries. Every numeric field starts at 0.0 rather than null, so totals
 * can be added to it at once; only the two String fields start null.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Two fields get 0.0 from their initializers and three more get it from the constructor. Both
     * run for every new instance, so the result is the same.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    /**
     * The constructor also creates the RegD195 list, so getRegD195 returns an empty list, not
     * null, on a new instance.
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
