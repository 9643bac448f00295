/*
 * Mutable holder for one summary row keyed by an ICMS incidence code, a CFOP and a rate, carrying
 * the operation value, ICMS base, ICMS amount and non-taxed amount, plus a list of RegD195
 * children. Field initialisers and the constructor start all five amounts at 0.0 and the child
 * list empty. A fresh instance can therefore be summed into or appended to without null checks.
 * Only the two code strings start null.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD190 {

    // Incidencia Icms
    // Cfop
    // Aliquota Icms
    // Valor Opercao
    // Bc Calculo Icms
    // Valor Icms
    // Valor Nao Tributada Icms
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms = 0.0;
    private Double valorNaoTribIcms;
    private List<RegD195> regD195;

    // Construtor
    public RegD190() {
        // These three amounts are zeroed here, and the rate and ICMS amount get 0.0 from their
        // initialisers, so no number reads null on a new instance.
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

    /**
     * Returns the held list itself, so RegD195 children added through it belong to this row. The
     * setter swaps in the caller's reference, and after a null there this getter returns null.
     */
    public List<RegD195> getRegD195() {
        return regD195;
    }

    public void setRegD195(List<RegD195> regD195) {
        this.regD195 = regD195;
    }

}
