/*
 * Holds one summary line under a RegD500: an incidence code, a CFOP, a rate, ICMS and ICMS-ST
 * bases and values, an untaxed amount and an observation id. Two lines are equal when incidence,
 * CFOP and rate match, whatever their amounts, and hashCode uses the same three values, so
 * instances can serve as grouping keys.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Double bcCalculoIcmsSt;
    private Double valorIcmsST;
    private Double valorNaoTribIcms;
    private Long idObservacoesLv;

    /**
     * Every Double starts at 0.0 so amounts can be summed without null checks; the two codes and
     * idObservacoesLv stay null.
     */
    public RegD590() {
        this.aliquotaIcms = 0d;
        this.bcCalculoIcms = 0d;
        this.bcCalculoIcmsSt = 0d;
        this.valorIcms = 0d;
        this.valorIcmsST = 0d;
        this.valorOperacao = 0d;
        this.valorNaoTribIcms = 0d;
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
     * Compares incidence and CFOP with String.equals and the rate with primitive ==, so two lines
     * at rate 18.0 match even when their amounts differ. The receiver's incidence, CFOP and rate
     * are dereferenced directly, so they must be set before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    /**
     * Uses only the fields that equals compares, so lines equal under equals land in the same hash
     * bucket; Objects.hash also accepts null codes.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * The getter and setter names drop the id prefix the field carries; they read and write
     * idObservacoesLv.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
}
