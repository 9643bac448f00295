/*
 * Mutable holder for one line of a RegC500, identified by incidenciaIcms, cfop and aliquotaIcms
 * and carrying the operation value, the ICMS base and amount, the ST base and amount, and a
 * non-taxed amount. Unlike RegC490, every Double starts at 0.0, so amounts can be added to without
 * a null check. equals and hashCode look only at the three identifying fields.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * 0.0 instead of null, so a fresh object returns numbers from its getters; a setter can still
     * store null, and hashCode then uses 0.0 for aliquotaIcms.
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
     * Assigns the same 0.0 that the initializer already gave, so a new instance has every Double
     * at 0.0 and its strings and observacoesLv null.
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

    /**
     * The argument named valorRedBC is stored in valorNaoTribIcms; no separate field exists for
     * it.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Equality depends only on incidenciaIcms, cfop and aliquotaIcms; two records with different
     * amounts but the same three keys are equal. hashCode uses the same three keys, so hash-based
     * collections treat equal records as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Rates are compared as primitives with ==, so 0.0 and -0.0 count as equal, while a NaN
        // rate never equals itself.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())) && (this.getCfop().equals(r.getCfop()))
                && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Objects.hash accepts null strings, so a line with a null cfop still produces a hash.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
