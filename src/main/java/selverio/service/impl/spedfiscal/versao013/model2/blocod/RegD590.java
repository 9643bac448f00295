/*
 * Holds one RegD590 line under RegD500: an incidence code, a CFOP, an ICMS rate, six amounts and
 * an observation id. Every Double starts at 0.0, while the Strings and the observation id start
 * null. Equality and hashing use only incidence, CFOP and rate. Two lines that match on those
 * count as one key in a HashMap or HashSet, whatever their amounts.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    /**
     * Read and written through getObservacoesLv and setObservacoesLv, so under JavaBeans naming
     * its property is observacoesLv, not idObservacoesLv.
     */
    private Long idObservacoesLv;

    public RegD590() {
        valorNaoTribIcms = 0.0;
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
     * Compares the two Strings with equals and the rates with primitive ==. For example, two lines
     * with the same incidence and CFOP and a rate of 18.0 are equal even if valorOperacao is 100.0
     * on one and 250.0 on the other.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        return ((getIncidenciaIcms().equals(r.getIncidenciaIcms()))
                && (getCfop().equals(r.getCfop()))
                && (getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Hashes the same three values that equals reads, so equal objects give equal hashes; a
        // null rate is hashed as 0.0.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.idObservacoesLv = observacoesLv;
    }
}
