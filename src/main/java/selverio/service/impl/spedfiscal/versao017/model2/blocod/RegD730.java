/*
 * Holds one summary line keyed by incidence code, CFOP and ICMS rate. It carries operation, base,
 * tax, non-taxed and valorFundoPobreza amounts, all starting at 0.0, plus an observation id. It
 * matches RegD590 apart from the extra valorFundoPobreza field. As in RegD590, equality looks only
 * at the three key fields, so two lines with different amounts are the same key in a HashMap or
 * HashSet.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

public class RegD730 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Every amount starts at 0.0, so an unset value unboxes without throwing and adds in as zero.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Double valorFundoPobreza = 0.0;
    private Long idObservacoesLv;

    public RegD730() {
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

    public Double getBcCalculoIcmsSt() {
        return bcCalculoIcmsSt;
    }

    public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
        this.bcCalculoIcmsSt = bcCalculoIcmsSt;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Incidence and CFOP are compared with String.equals and the rate with ==, so 5.0 and 5.0
     * match while 5.0 and 5.00001 do not. Amounts, valorFundoPobreza and idObservacoesLv play no
     * part, and a null or other-type argument returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegD730) {
            RegD730 r = (RegD730) obj;
            return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                    && this.getCfop().equals(r.getCfop())
                    && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which equals treats as the same rate.
        return java.util.Objects.hash(incidenciaIcms, cfop,
                aliquotaIcms == null ? null : aliquotaIcms.doubleValue() + 0.0);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    /**
     * Not part of equals or hashCode, so changing it leaves a line's identity in a set or map
     * unchanged.
     */
    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }

    public Double getValorFundoPobreza() {
        return valorFundoPobreza;
    }

    public void setValorFundoPobreza(Double valorFundoPobreza) {
        this.valorFundoPobreza = valorFundoPobreza;
    }
}
