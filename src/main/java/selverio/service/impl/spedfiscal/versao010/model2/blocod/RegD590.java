/*
 * A mutable line of ICMS figures for a RegD500. It holds incidence, CFOP and rate, plus the
 * operation value, ICMS and ICMS-ST bases and values, the untaxed amount and the id of linked
 * observations. Every Double field starts at 0, so a new line can be added to right away.
 * incidenciaIcms, cfop and idObservacoesLv start null. Equality and hashing look only at
 * incidence, CFOP and rate, so the amounts never affect whether two lines match.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0d;
    private Double valorOperacao = 0d;
    private Double bcCalculoIcms = 0d;
    private Double valorIcms = 0d;
    private Double bcCalculoIcmsSt = 0d;
    private Double valorIcmsST = 0d;
    private Double valorNaoTribIcms = 0d;
    private Long idObservacoesLv;

    public RegD590() {
        valorNaoTribIcms = 0d;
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
     * The value is stored in valorNaoTribIcms whatever the parameter is called, and
     * getValorNaoTribIcms returns it unchanged.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Two lines match when incidence, CFOP and rate match, so a caller can find an existing line
     * for the same key and add to its totals. hashCode is overridden to match, so hashed
     * collections group matching lines too.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;

        // Rates compare as primitive doubles with ==. For example, two lines at rate 12.0 with the
        // same incidence and CFOP are equal even when one holds 100.0 in valorOperacao and the
        // other 250.0.
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * idObservacoesLv takes no part in equals or hashCode. Two matching lines may therefore carry
     * different observation ids.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }

}
