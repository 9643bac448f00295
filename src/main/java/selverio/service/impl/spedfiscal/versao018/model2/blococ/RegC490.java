/*
 * Mutable holder for one tax summary line: an ICMS incidence code, a CFOP and a rate, with the
 * operation amount, ICMS base, ICMS value and an observation id. No field has an initializer or
 * constructor, so every field is null until its setter runs, and callers must handle null amounts
 * before doing arithmetic on them.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

public class RegC490 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Boxed Double, so an unset rate stays null, and comparing or summing it unboxes and throws
     * NullPointerException; RegC590 instead starts its rate at 0.0.
     */
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Long observacoesLv;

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

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
