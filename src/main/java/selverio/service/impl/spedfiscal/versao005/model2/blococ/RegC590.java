/*
 * Holds one summary line keyed by incidence code, cfop and rate, with operation, base, tax,
 * substitution and non-taxed amounts. Its amounts start at 0 rather than null. Because equals and
 * hashCode look only at the key, instances sharing a key collapse into one entry in a set or map
 * whatever their amounts.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Starting the amounts at 0d lets callers add to them without a null check; observacoesLv and
     * the two strings still start null.
     */
    private Double aliquotaIcms = 0d;
    private Double valorOperacao = 0d;
    private Double bcCalculoIcms = 0d;
    private Double valorIcms = 0d;
    private Double bcCalculoIcmsSt = 0d;
    private Double valorIcmsST = 0d;
    private Double valorNaoTribIcms = 0d;
    private Long observacoesLv;

    public RegC590() {
        this.valorNaoTribIcms = 0d;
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
     * The parameter name differs from the field it sets; the value is stored as valorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * A null obj fails the instanceof test and returns false. For example, lines with equal
     * incidence code, cfop and a rate of 18.0 are equal even when valorOperacao is 100 and 250.
     * Both strings on this object and both rates must be non-null, since each is dereferenced.
     */
    @Override
    public boolean equals(Object obj) {
        RegC590 r;
        if (!(obj instanceof RegC590)) {
            return false;
        }
        r = (RegC590) obj;
        return getIncidenciaIcms().equals(r.getIncidenciaIcms()) && getCfop().equals(r.getCfop()) && getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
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
