/*
 * Holds the ICMS amounts of one line keyed by incidence, CFOP and rate, as a plain bean with a
 * getter and setter per field. Every field starts null, so each amount must be set before it is
 * unboxed or added to. The class keeps Object's identity equality, so two lines with the same key
 * stay distinct in lists and sets.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

public class RegC490 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double baseCalculoIcms;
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

    /**
     * The accessors use the Bc name while the field is baseCalculoIcms; tools that map beans by
     * property name see bcCalculoIcms.
     */
    public Double getBcCalculoIcms() {
        return baseCalculoIcms;
    }

    public void setBcCalculoIcms(Double baseCalculoIcms) {
        this.baseCalculoIcms = baseCalculoIcms;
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
