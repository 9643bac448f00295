/*
 * Holds one line of data as a plain mutable bean: incidenciaIcms and cfop codes, an aliquotaIcms
 * rate, three amounts and the observacoesLv reference. Every field is a wrapper type with no
 * initializer, so each getter returns null until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

public class RegC490 {

    /**
     * Unlike RegC590, this class starts its amounts at null rather than 0.00 and does not override
     * equals, so callers must null-check before summing and contains or indexOf only find the same
     * object.
     */
    private String incidenciaIcms;
    private String cfop;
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
