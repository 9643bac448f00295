/*
 * Holds one D190 row with its RegD195 children and keeps the rate and every amount non-null from
 * construction, so they can be accumulated straight away. The CFOP and incidence strings are the
 * only fields left null.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    /**
     * There is no equals or hashCode override, so two rows with the same CFOP and rate stay
     * distinct in lists and sets.
     */
    private List<RegD195> regD195;

    /**
     * Together with the field initializers, the constructor leaves all five Doubles at 0.0. For
     * example, new RegD190() followed by setValorOperacao(getValorOperacao() + 150.0) yields 150.0
     * with no null check; the setters still accept null, which undoes that default.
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

    public List<RegD195> getRegD195() {
        return regD195;
    }

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }
}
