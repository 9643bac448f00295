/*
 * Holds one line of a document: incidence, CFOP and rate, together with amounts summed for that
 * combination. Equality and hashing use only incidence, CFOP and rate. Two lines with the same key
 * therefore match as the same entry whatever their amounts, which lets this type act as a grouping
 * key in lists and hash collections.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

import java.util.Objects;

public class RegD590 {
    
    private String incidenciaIcms;
    private String cfop;
    /**
     * Every amount starts at 0.0, not null, so callers can add to a fresh instance without a null
     * check.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0; 
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    /**
     * Excluded from equals and hashCode. Two lines that differ only in this value are equal.
     */
    private Long idObservacoesLv;

    public RegD590() {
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
     * Requires incidenciaIcms, cfop and aliquotaIcms to be non-null on this object, and
     * aliquotaIcms non-null on the argument. The rate is compared with ==, so 18.0 matches 18.0
     * but not 18.000001. For example, ("0", "5102", 18.0) with valorOperacao 100 equals ("0",
     * "5102", 18.0) with valorOperacao 50.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
        
    }

    /**
     * A null rate hashes as 0.0, and null incidence or CFOP values are accepted by Objects.hash.
     * The hash matches the key fields compared in equals.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * Accessor pair for idObservacoesLv, named without the "id" prefix.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
    
}
