/*
 * Mutable line made of incidenciaIcms, cfop and aliquotaIcms with valorOperacao, bcCalculoIcms,
 * valorIcms and valorNaoTribIcms plus a list of RegD195 children. It is the element type of
 * RegD100.livrosFiscais.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * aliquotaIcms and valorIcms are zeroed here, and the other three amounts and the list in the
     * constructor, so every numeric field starts at 0.0 and sums can add to it without a null
     * check. incidenciaIcms and cfop still start null.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    /**
     * There is no equals or hashCode override, unlike RegC590, so two lines with the same key stay
     * distinct in lists and hash sets. Merging by key must compare the fields directly.
     */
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

    /**
     * Replaces the list created in the constructor; passing null makes getRegD195 return null.
     */
    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }
}
