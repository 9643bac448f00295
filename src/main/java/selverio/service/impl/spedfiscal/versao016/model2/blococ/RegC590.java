/*
 * Holds one ICMS line keyed by incidence, CFOP and rate, with its operation, base, tax, ST and
 * non-taxed amounts. Unlike RegC500's header fields, every amount starts at zero. Its equals and
 * hashCode make lines with the same key equal in collections, so a caller can look up an existing
 * line and add to its amounts.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.Objects;

public class RegC590 {

    /**
     * Incidence and CFOP start null; equals dereferences both on this object, so they must be set
     * before the line is compared.
     */
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0D;
    private Double valorOperacao = 0D;
    private Double bcCalculoIcms = 0D;
    private Double valorIcms = 0D;
    private Double bcCalculoIcmsSt = 0D;
    private Double valorIcmsST = 0D;
    private Double valorNaoTribIcms = 0D;
    private Long observacoesLv;

    /**
     * Together with the initializers, a new line has all seven Double fields at 0, so setX(getX()
     * + v) can accumulate into it without a null check.
     */
    public RegC590() {
        this.valorNaoTribIcms = 0D;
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
     * Two lines are equal when incidence, CFOP and rate match, so matching lines can be found and
     * merged whatever their amounts. A null incidence, CFOP or rate on this object throws
     * NullPointerException. hashCode uses the same key, so hash-based collections group equal
     * lines.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any getter is called.
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // The rates are unboxed before ==, so two distinct Double objects holding 18.0 match; a
        // null rate on the other object also throws here.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && (this.getAliquotaIcms()).doubleValue() == (r.getAliquotaIcms()).doubleValue());
    }

    /**
     * Objects.hash accepts null elements, so unlike equals this never throws; a null rate hashes
     * as 0.0.
     */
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
