/*
 * Bean for one D190 entry with its ICMS incidence code, CFOP, rate, operation value, ICMS base,
 * ICMS amount, non-taxed amount and a list of D195 children. Numeric fields start at 0.00 and the
 * list starts empty, so a fresh entry can be read or added to without null checks. Only the two
 * String codes stay null until set.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate and ICMS amount get 0.00 from their field initializers, which run before the
     * constructor body; the constructor zeroes the other three amounts instead.
     */
    private Double aliquotaIcms = 0.00;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.00;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    public RegD190() {
        super();
        // Example: new RegD190() gives getBcCalculoIcms() 0.0, getAliquotaIcms() 0.0, getCfop()
        // null and getRegD195().size() 0.
        bcCalculoIcms = 0.00;
        valorNaoTribIcms = 0.00;
        valorOperacao = 0.00;
        regD195 = new ArrayList<>();
    }

    /**
     * @return String
     */
    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    /**
     * @param incidenciaIcms
     */
    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * @return String
     */
    public String getCfop() {
        return cfop;
    }

    /**
     * @param cfop
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    /**
     * @return Double
     */
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        // Setters store whatever they are given, including null, so after setAliquotaIcms(null)
        // the getter no longer returns 0.00.
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * @return Double
     */
    public Double getValorOperacao() {
        return valorOperacao;
    }

    /**
     * @param valorOperacao
     */
    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    /**
     * @return Double
     */
    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    /**
     * @param bcCalculoIcms
     */
    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    /**
     * @return Double
     */
    public Double getValorIcms() {
        return valorIcms;
    }

    /**
     * @param valorIcms
     */
    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    /**
     * @return Double
     */
    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    /**
     * @param valorNaoTribIcms
     */
    public void setValorNaoTribIcms(Double valorNaoTribIcms) {
        this.valorNaoTribIcms = valorNaoTribIcms;
    }

    /**
     * @return the regD195
     */
    public List<RegD195> getRegD195() {
        return regD195;
    }

    /**
     * @param regD195 the regD195 to set
     */
    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }

}
