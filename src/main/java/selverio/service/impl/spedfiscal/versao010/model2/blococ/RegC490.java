/*
 * Mutable bean for one line of a RegC405 list, holding an ICMS incidence code, cfop and rate with
 * the operation value, ICMS base and ICMS amount, plus a Long observacoesLv. Unlike RegC590, it
 * keeps Java's default null for every field and overrides neither equals nor hashCode, so two
 * instances with the same field values are still distinct in sets and maps.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

public class RegC490 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * aliquotaIcms has no default, so code that unboxes it on a fresh instance gets a
     * NullPointerException.
     */
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Long observacoesLv;

    public RegC490() {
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

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
