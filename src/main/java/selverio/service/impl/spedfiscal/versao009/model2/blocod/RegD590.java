/*
 * Holds one summary line keyed by incidenciaIcms, cfop and aliquotaIcms, with ICMS amounts that
 * all start at 0.0 and an observation id. equals and hashCode use only the three key fields, so
 * two lines with different amounts are equal when those fields match, and hash-based collections
 * treat them as one key.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import java.util.Objects;

public class RegD590 {
   private String incidenciaIcms;
   private String cfop;
   /**
    * The rate defaults to 0.0, so equals can unbox it on a fresh instance. If it is set to null,
    * equals throws NullPointerException.
    */
   private Double aliquotaIcms = 0.0;
   private Double valorOperacao = 0.0;
   private Double bcCalculoIcms = 0.0;
   private Double valorIcms = 0.0;
   private Double bcCalculoIcmsSt = 0.0;
   private Double valorIcmsST = 0.0;
   private Double valorNaoTribIcms = 0.0;   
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
     * Returns false for a null argument or one that is not a RegD590. Otherwise it needs this
     * object's incidenciaIcms and cfop and both aliquotas to be non-null. The rates are compared
     * with ==, so 0.0 equals -0.0.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())) &&
                (this.getCfop().equals(r.getCfop())) && 
                (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    } 

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, because Double.hashCode differs for the two values while
        // equals treats them as equal. A null rate hashes like 0.0.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    /**
     * Exposes idObservacoesLv under the property name observacoesLv.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }
}
