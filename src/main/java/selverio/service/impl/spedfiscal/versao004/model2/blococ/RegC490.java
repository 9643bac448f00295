package selverio.service.impl.spedfiscal.versao004.model2.blococ;

/**
 * A summary row with the same incidence, CFOP and rate fields as RegC470. Unlike RegC590, its
 * values default to null rather than 0.0, and it does not override equals.
 */
public class RegC490 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    /**
     * The operation value, ICMS base and ICMS value are stored exactly as given, and none is
     * derived from the others here.
     */
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    /**
     * A Long reference for the observation. This class does not resolve it to anything.
     */
    private Long observacoesLv;

    /**
     * @return the incidenciaIcms
     */
    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    /**
     * @param incidenciaIcms the incidenciaIcms to set
     */
    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * @return the cfop
     */
    public String getCfop() {
        return cfop;
    }

    /**
     * @param cfop the cfop to set
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    /**
     * @return the aliquotaIcms
     */
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms the aliquotaIcms to set
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * @return the valorOperacao
     */
    public Double getValorOperacao() {
        return valorOperacao;
    }

    /**
     * @param valorOperacao the valorOperacao to set
     */
    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    /**
     * @return the bcCalculoIcms
     */
    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    /**
     * @param bcCalculoIcms the bcCalculoIcms to set
     */
    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    /**
     * @return the valorIcms
     */
    public Double getValorIcms() {
        return valorIcms;
    }

    /**
     * @param valorIcms the valorIcms to set
     */
    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    /**
     * @return the observacoesLv
     */
    public Long getObservacoesLv() {
        return observacoesLv;
    }

    /**
     * @param observacoesLv the observacoesLv to set
     */
    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
