/*
 * Mutable summary line kept in RegD100.livrosFiscais, holding an incidence code, a CFOP and a rate
 * with the operation, ICMS base, ICMS and untaxed amounts, plus a list of RegD195 children. The
 * rate and all four amounts start at 0.0, so adding into a new line needs no null check, while
 * incidence and CFOP stay null. Unlike RegC590, it has no equals or hashCode override, so two
 * lines with the same key count as distinct objects in collections.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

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
    private List<RegD195> regD195;

    /**
     * The three amounts without initializers get 0.0 here, and the RegD195 list is created here
     * rather than inline; setRegD195(null) later undoes that.
     */
    public RegD190() {
        this.bcCalculoIcms = 0.0;
        this.valorNaoTribIcms = 0.0;
        this.valorOperacao = 0.0;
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
