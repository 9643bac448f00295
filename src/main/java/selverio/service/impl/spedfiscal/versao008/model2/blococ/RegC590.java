/*
 * Holds one summary line under a RegC500, keyed by incidence code, cfop and ICMS rate, with seven
 * monetary Double amounts. The constructor sets every amount and the rate to 0.0, so sums can
 * start from a fresh object without null checks. equals and hashCode use only the three key fields
 * and ignore the amounts. As a result, two lines with the same key but different totals count as
 * equal in a HashSet or HashMap.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Double bcCalculoIcmsSt;
    private Double valorIcmsST;
    private Double valorNaoTribIcms;
    /**
     * Not set by the constructor, so it stays null until setObservacoesLv is called; equals and
     * hashCode ignore it.
     */
    private Long observacoesLv;

    /**
     * incidenciaIcms, cfop and observacoesLv are left null here, while every Double starts at 0.0.
     */
    public RegC590() {
        aliquotaIcms = 0.0;
        valorOperacao = 0.0;
        bcCalculoIcms = 0.0;
        valorIcms = 0.0;
        bcCalculoIcmsSt = 0.0;
        valorIcmsST = 0.0;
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

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without dereferencing
        // anything.
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // The caller's incidenciaIcms and cfop must be non-null and both rates must be non-null,
        // or this throws NullPointerException. The rates are compared as primitives, so 12.0
        // equals 12.0 while a NaN rate never equals anything, not even itself.
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
