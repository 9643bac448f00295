/*
 * Holds one line with incidenciaIcms, cfop and aliquotaIcms, its amounts, and a list of RegD195
 * children. Every amount starts at 0.00, so a builder can add into them at once, while the two
 * codes start null.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * aliquotaIcms and valorIcms get 0.00 from their initializers and the constructor sets the
     * other three amounts, so all five read 0.0 on a new object.
     */
    private Double aliquotaIcms = 0.00;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.00;
    private Double valorNaoTribIcms;
    /**
     * With no equals or hashCode override, two lines with the same codes and rate stay distinct in
     * lists and maps.
     */
    private List<RegD195> regD195;

    public RegD190() {
        this.bcCalculoIcms = 0.00;
        this.valorNaoTribIcms = 0.00;
        this.valorOperacao = 0.00;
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

    /**
     * Accepts null, after which unboxing this value for a sum throws NullPointerException.
     */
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
