/*
 * Line held in RegD100's livrosFiscais list, keeping ICMS incidence, CFOP, rate and totals plus a
 * list of RegD195 entries. Numeric totals start at 0.0 rather than null, so callers can unbox and
 * add to them without a null check unless a setter has stored null.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    /**
     * incidenciaIcms and cfop are the only fields left null by construction.
     */
    private String incidenciaIcms;
    private String cfop;
    /**
     * Rate and ICMS value are zeroed by field initializers, while the other three totals and the
     * list are set in the constructor; either way all five Double fields read 0.0 on a new object.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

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
