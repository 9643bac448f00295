/*
 * Holds one summary line under a RegD100: an incidence code, a CFOP, a rate and four amounts, with
 * a list of RegD195 entries below it. The constructor zeroes the rate and the amounts, while the
 * two codes stay null. The list getter returns the live list, so callers attach observations by
 * adding to it.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    /**
     * Zeroing the Double fields lets a caller read or add to them before any setter runs without
     * unboxing null; for example, getValorIcms() + 12.5 gives 12.5 on a new instance.
     */
    public RegD190() {
        this.aliquotaIcms = 0d;
        this.bcCalculoIcms = 0d;
        this.valorIcms = 0d;
        this.valorNaoTribIcms = 0d;
        this.valorOperacao = 0d;
        this.regD195 = new ArrayList<>();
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

    /**
     * Replaces the list; passing null here undoes the constructor's empty default.
     */
    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }
}
