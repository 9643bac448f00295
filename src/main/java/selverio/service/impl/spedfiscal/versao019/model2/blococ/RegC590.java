/*
 * Mutable row of values keyed by incidenciaIcms, cfop and aliquotaIcms: equals and hashCode look
 * only at those three, so a HashMap or HashSet treats rows that differ only in amounts as one
 * entry. All seven Double amounts start at 0.0, so unboxing them before any setter runs yields
 * zero instead of throwing, while the strings and observacoesLv start null.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Long observacoesLv;

    /**
     * Field initializers run before this body, so a new row leaves the constructor with every
     * amount, including valorNaoTribIcms, at 0.0.
     */
    public RegC590() {
        valorNaoTribIcms = 0D;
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
     * The value arrives under a different parameter name but is stored in valorNaoTribIcms
     * unchanged; passing null replaces the 0.0 default with null.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Two rows are equal when incidenciaIcms, cfop and aliquotaIcms match, and amounts are
     * ignored. A null incidenciaIcms, cfop or aliquota on this row, or a null aliquota on the
     * other row, throws NullPointerException. hashCode uses the same key, so hash-based
     * collections group equal rows.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegC590) {
            RegC590 r = (RegC590) obj;
            // Unboxing both rates with doubleValue compares numbers rather than Double objects, so
            // two separately boxed 12.0 values match, and amounts such as valorOperacao 100.0
            // versus 50.0 never affect the result.
            return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                    && this.getCfop().equals(r.getCfop())
                    && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Objects.hash accepts a null incidenciaIcms or cfop, so hashing never throws even where
        // equals would, and a null rate hashes like 0.0.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
