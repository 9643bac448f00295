/*
 * Holds one summary line keyed by incidence code, CFOP and ICMS rate, with operation, base and tax
 * amounts that all start at 0.0. Its equals and hashCode use only those three key fields. Lines
 * that differ only in amounts therefore count as the same element in sets, in map keys and in
 * List.contains.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Amounts default to 0.0 rather than null, so reading an unset amount gives 0.0, and unboxing
     * it does not throw.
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
     * Compares incidence and CFOP with String.equals and the rate with numeric ==, ignoring every
     * amount and idObservacoesLv; a null or non-RegD590 argument gives false. Example: two lines
     * with the same CFOP, the same incidence and rate 12.0 are equal even if valorIcms is 10.0 on
     * one and 50.0 on the other.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegD590) {
            RegD590 r = (RegD590) obj;
            return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                    && this.getCfop().equals(r.getCfop())
                    && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
        }
        return false;
    }

    /**
     * Hashes the same three fields as equals. Adding 0.0 turns -0.0 into 0.0: equals treats -0.0
     * == 0.0 as true, but Double hashes the two differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIncidenciaIcms(), getCfop(),
                getAliquotaIcms() == null ? null : getAliquotaIcms().doubleValue() + 0.0);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
}
