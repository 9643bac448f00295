/*
 * Mutable bean for one line of a RegC500 list that, unlike the other records, defines value
 * identity. equals and hashCode look only at incidenciaIcms, cfop and aliquotaIcms, so in
 * hash-based collections two lines that differ only in their amounts count as the same key. All
 * Double amounts start at 0.0, so unset amounts read as zero, not null.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * With these 0.0 defaults, a new instance can be added to without null checks on the amounts;
     * incidenciaIcms, cfop and observacoesLv still start null.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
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

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // Rates are unboxed and compared with ==, under which 0.0 and -0.0 are equal, whereas
        // Double.equals would treat them as different.
        return getIncidenciaIcms().equals(r.getIncidenciaIcms()) && (getCfop().equals(r.getCfop())) && (getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // A null rate hashes as 0.0, and both 0.0 and -0.0 pass the == 0.0 test and become 0.0. A
        // -0.0 rate therefore hashes like 0.0, so two objects that equals treats as equal get the
        // same hash.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue();
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota == 0.0 ? 0.0 : aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
