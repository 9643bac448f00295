/*
 * Mutable holder for one line made of incidenciaIcms, cfop and aliquotaIcms with valorOperacao,
 * bcCalculoIcms, valorIcms and an observacoesLv reference, exposed only through plain getters and
 * setters.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

public class RegC490 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The numeric fields are wrapper types with no initializer, so they read null until set.
     * Unlike RegC590, this class has no zero defaults and no equals override, so callers must
     * check for null before summing and can't find lines by key with contains.
     */
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Long observacoesLv;//REGISTRO 0460 (OBSERVAÇÕES)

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
