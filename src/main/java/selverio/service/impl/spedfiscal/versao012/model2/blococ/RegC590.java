/*
 * Holds one summary line of a RegC500 entry: incidence, CFOP, rate, operation value, ICMS and ICMS
 * ST bases and amounts, a non-taxed value and an observation reference. Its equals and hashCode
 * treat incidence, CFOP and rate as its identity, so hash sets, maps and list lookups treat lines
 * sharing that trio as the same line regardless of their amounts.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.Objects;

public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate and amount fields start at 0.0, not null, so sums over fresh instances need no null
     * check; incidenciaIcms, cfop and observacoesLv still start null.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Long observacoesLv;

    
    public RegC590(){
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

    public void setValorNaoTribIcms(Double valorNaoTribIcms) {
        this.valorNaoTribIcms = valorNaoTribIcms;
    }
    
    /**
     * Two lines are equal when incidence and CFOP match by String.equals and their rates match by
     * ==, with amounts ignored. For example, ("000", "5102", 18.0, operation 100.0) equals ("000",
     * "5102", 18.0, operation 50.0), but not a line with rate 12.0. This instance's incidence and
     * CFOP, and the rates on both sides, must be non-null, since each one is dereferenced.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }

        var r = (RegC590) obj;
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Objects.hash accepts a null incidence or CFOP, and a null rate was mapped to 0.0 above,
        // so it shares a hash with a rate of 0.0.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * Not part of equals or hashCode, so two lines that differ only here count as equal.
     */
    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
    
    
    
}
