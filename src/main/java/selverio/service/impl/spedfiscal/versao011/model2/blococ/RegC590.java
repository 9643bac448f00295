/*
 * Holds incidenciaIcms, cfop, aliquotaIcms, several amounts and observacoesLv, and bases equality
 * on the first three fields only, so instances can serve as grouping keys in hash-based
 * collections. RegC500 keeps these in its regC590 list.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The numeric fields start at 0.0 rather than null, so code can add to them or call
     * doubleValue right after construction.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Long observacoesLv;

    /**
     * Sets valorNaoTribIcms to 0.0, the value its initialiser already gave it, so a new instance
     * has every amount at 0.0.
     */
    public RegC590() {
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

    public void setValorNaoTribIcms(Double valorNaoTribIcms) {
        this.valorNaoTribIcms = valorNaoTribIcms;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without reaching the cast.
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Only incidenciaIcms, cfop and aliquotaIcms take part. For example, two records with "a",
        // "b", 18.0 and valorOperacao 100.0 versus 250.0 are equal. The strings are dereferenced
        // on this object, so they must be set before comparing. The rate is compared with ==, so
        // 0.0 equals -0.0.
        return ((getIncidenciaIcms().equals(r.getIncidenciaIcms()))
                && (getCfop().equals(r.getCfop()))
                && (getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Hashes the same three fields that equals compares, so equal records share a hash;
        // Objects.hash accepts null strings.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
