/*
 * Holds one analytic row keyed by incidence, CFOP and rate, with operation, base, tax and untaxed
 * amounts. Its amounts start at 0d so they can be summed at once. Equals and hashCode depend only
 * on the three key fields, so rows with the same key match in lists, sets and maps whatever their
 * amounts.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Numeric fields start at 0d, so adding to them on a new row needs no null check; a setter
     * given null undoes that.
     */
    private Double aliquotaIcms = 0d;
    private Double valorOperacao = 0d;
    private Double bcCalculoIcms = 0d;
    private Double valorIcms = 0d;
    private Double bcCalculoIcmsSt = 0d;
    private Double valorIcmsST = 0d;
    private Double valorNaoTribIcms = 0d;
    /**
     * Unlike the amounts above, this field starts null.
     */
    private Long observacoesLv;

    public RegC590() {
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
     * Stores its argument in valorNaoTribIcms, whatever the parameter is named.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Example: rows with incidence "x", CFOP "5102" and rate 18.0 but operation values 100.0 and
     * 50.0 are equal, so a HashSet keeps only the first and indexOf on a list finds the first.
     * Changing incidence, CFOP or rate on a row already held in a hash-based set, or used as a map
     * key, changes its hash and leaves it unreachable by lookup.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Throws NullPointerException when this row's incidence or CFOP is null, or when either
        // rate is null after a setter stored null. The rate is compared as a primitive, so 18.0
        // and 18.0 match even in distinct boxes. hashCode uses the same three fields, so equal
        // rows share a hash bucket.
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0d turns -0.0 into 0.0, matching the primitive comparison in equals.
        double aliquota = aliquotaIcms == null ? 0d : aliquotaIcms.doubleValue() + 0d;
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
