/*
 * Holds one ICMS line keyed by incidence, CFOP and rate, with operation, base, tax and non-taxed
 * amounts and a list of RegD195 records. Every amount and the rate start at 0.0 and the list
 * starts empty, partly through initializers and partly in the constructor, so sums can be built on
 * a new line without null checks. Unlike RegC590, equals and hashCode are not overridden, so two
 * lines with the same key are distinct in collections.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    /**
     * Incidence and CFOP start null and are not checked anywhere here.
     */
    private String incidenciaIcms;
    private String cfop;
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

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }

}
