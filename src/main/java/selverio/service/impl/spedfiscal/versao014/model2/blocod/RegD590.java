/*
 * Mutable per-line totals keyed by incidenciaIcms, cfop and aliquotaIcms: equals and hashCode use
 * only those three fields, so a hash-based collection treats lines with the same key as one entry
 * whatever their amounts. Every Double amount starts at 0.0, so adding onto a fresh instance needs
 * no null check.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    /**
     * Unlike the amounts, this id has no default and stays null until set.
     */
    private Long idObservacoesLv;

    public RegD590() {
        valorNaoTribIcms = 0.0;
    }

    public String getIncidenciaIcms() {
        return this.incidenciaIcms;
    }

    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public String getCfop() {
        return this.cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return this.aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorOperacao() {
        return this.valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getBcCalculoIcms() {
        return this.bcCalculoIcms;
    }

    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    public Double getValorIcms() {
        return this.valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getBcCalculoIcmsSt() {
        return this.bcCalculoIcmsSt;
    }

    public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
        this.bcCalculoIcmsSt = bcCalculoIcmsSt;
    }

    public Double getValorIcmsST() {
        return this.valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorNaoTribIcms() {
        return this.valorNaoTribIcms;
    }

    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    /**
     * Compares incidenciaIcms and cfop with String.equals and the rates by primitive ==, so 0.0
     * equals -0.0; this object's incidenciaIcms and cfop and both objects' aliquotas must be
     * non-null, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590))
            return false;
        RegD590 r = (RegD590) obj;
        return  getIncidenciaIcms().equals(r.getIncidenciaIcms()) &&
                getCfop().equals(r.getCfop()) &&
                (getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        Double aliquota = getAliquotaIcms();
        // Adding 0.0 turns -0.0 into +0.0 (-0.0 + 0.0 = 0.0); the two have different Double
        // hashes, so without this, objects equal under == could hash differently.
        if (aliquota != null)
            aliquota = aliquota.doubleValue() + 0.0;
        // Hashes exactly the fields equals compares, so equal objects land in the same hash
        // bucket.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
}
