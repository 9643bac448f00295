package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.Objects;

/**
 * Summary line whose Double amounts start at 0.00, so sums over them do not fail on null; the
 * String fields and observacoesLv still start null.
 */
public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.00;
    private Double valorOperacao = 0.00;
    private Double bcCalculoIcms = 0.00;
    private Double valorIcms = 0.00;
    private Double bcCalculoIcmsSt = 0.00;
    private Double valorIcmsST = 0.00;
    private Double valorNaoTribIcms = 0.00;
    private Long observacoesLv;

    /**
     * Repeats the field initializer; removing either one leaves the value at 0.00.
     */
    public RegC590() {
        this.valorNaoTribIcms = 0.00;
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
     * Assigns valorNaoTribIcms even though the parameter name differs.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Two lines count as equal when incidenciaIcms, cfop and aliquotaIcms match, so lists can
     * merge lines by that key with contains or indexOf. The amount fields are ignored.
     * incidenciaIcms and cfop must be non-null on this object and the aliquota on both, or a
     * NullPointerException follows. hashCode uses the same key, so hash-based collections group
     * equal lines.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        return ((this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
                && (this.getCfop().equals(r.getCfop()))
                && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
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
