/*
 * Line held in RegD500's livrosFiscais list with ICMS incidence, CFOP, rate, regular and ST bases
 * and values, the non-taxed amount and an observation id. Equality and hashing use only incidence,
 * CFOP and rate. So a line with rate 12.0 and operation value 100.0 equals one with the same
 * incidence, CFOP and rate but operation value 50.0, and the two count as one entry in sets and
 * map keys.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Every Double field starts at 0.0 from its initializer; the constructor body runs after the
     * initializers and sets valorNaoTribIcms to that same value.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Long idObservacoesLv;

    public RegD590() {
        this.valorNaoTribIcms = 0.0;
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

    /**
     * The parameter is named valorRedBC but is stored as valorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any getter is read.
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        // Calls equals on this object's incidence and CFOP and unboxes both rates, so those values
        // must be non-null. Rates compare with ==: 12.0 equals 12.0 and 0.0 equals -0.0, while
        // 12.0 and 12.000001 differ.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
                && (this.getCfop().equals(r.getCfop()))
                && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * The getter and setter names drop the id prefix of the field, so as a JavaBean property it
     * appears as observacoesLv.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
}
