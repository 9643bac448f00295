package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.Objects;

/**
 * One summary line under a C500 record; the numeric fields start at 0.0 so sums over lines do not
 * meet null unless a setter passes null.
 */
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
    private Long observacoesLv;//REGISTRO 0460 (OBSERVAÇÕES)

    /**
     * Sets valorNaoTribIcms to 0.0 again after the field initializer has already done so; the
     * result is the same.
     */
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

    /**
     * The parameter name differs from the field, but the value always goes into valorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Two lines are equal when incidence, CFOP and rate match, whatever their amounts, so lines
     * can be found by that key and their values merged. With rates 18.0 and 18.0 they match; with
     * 18.0 and 17.99 they do not. A null incidence or CFOP on this object throws
     * NullPointerException. hashCode uses the same key, so hash-based collections group equal
     * lines.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590))
            return false;

        RegC590 regC590 = (RegC590) obj;

        return getIncidenciaIcms().equals(regC590.getIncidenciaIcms()) && getCfop().equals(regC590.getCfop()) && getAliquotaIcms().doubleValue() == regC590.getAliquotaIcms().doubleValue();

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
