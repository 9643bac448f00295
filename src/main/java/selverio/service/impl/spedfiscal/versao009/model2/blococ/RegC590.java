package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.Objects;

/**
 * Holds one C590 line of a C500 record. The amounts start at 0.0, not null, so they can be summed
 * right after construction.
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
    private Long observacoesLv;

    /**
     * Sets the same 0.0 the field initializer already gave, so removing this line changes nothing.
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
     * The parameter is named valorRedBC, but the value is stored in valorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Dois registros C590 são iguais quando têm a mesma incidência de ICMS,
     * o mesmo CFOP e a mesma alíquota de ICMS.
     */
    @Override
    public boolean equals(Object obj) {
        // An instanceof test is false for null, so equals(null) returns false without throwing.
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Throws a NullPointerException if the incidence, CFOP or rate of this record is null, or
        // if the incidence or rate of the other record is null. The rates are compared with double
        // ==, so 0.0 and -0.0 count as equal while NaN never equals itself. hashCode uses the
        // same three fields, with -0.0 counted as 0.0, so equal records give equal hash codes.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms()))
           && (this.getCfop().equals(r.getCfop()))
           && (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        Double aliquota = getAliquotaIcms();
        return Objects.hash(getIncidenciaIcms(), getCfop(),
                aliquota == null ? null : Double.valueOf(aliquota.doubleValue() + 0.0));
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
