/*
 * Holds one summary line of values keyed by incidence, CFOP and ICMS rate. Its equals and hashCode
 * are built on those three keys, so lines that share them can be found and merged. The numeric
 * amounts start at 0.0, so a new line can be summed into at once; the remaining members are plain
 * getters and setters.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.Objects;

public class RegC590 {

    /**
     * Incidence and CFOP have no default, and equals calls equals on both of them, so both must be
     * set on the receiving line before any comparison.
     */
    private String incidenciaIcms;
    private String cfop;
    /**
     * All amounts start at 0.0, so on a fresh line the getters return 0.0, not null, and a sum
     * such as 0.0 + 150.0 gives 150.0 without a null check.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    /**
     * Stays null until set and takes no part in equals or hashCode.
     */
    private Long observacoesLv;

    public RegC590() {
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

    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Two lines are equal when incidence, CFOP and rate match, so a search with contains or
     * indexOf finds the line to merge into. hashCode uses the same three keys, so hash-based
     * collections group these lines.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Rates are compared by primitive value, so 18.0 and 18.00 match, and 0.0 matches -0.0. A
        // null rate on either side throws when it is unboxed.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
                && (this.getCfop().equals(r.getCfop()) &&
                (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Objects.hash accepts a null incidence or CFOP, and a null rate hashes the same as 0.0.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
