/*
 * Carries one ICMS summary line for a RegD500 document, whose livrosFiscais list holds these
 * objects. Each line is keyed by incidence code, CFOP and ICMS rate, and holds the operation
 * value, the ICMS and ICMS-ST bases and amounts, and the non-taxed amount. The constructor zeroes
 * the rate and every amount, so callers can add into them at once. equals and hashCode let a
 * hashed collection find an existing line with the same key.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import java.util.Objects;

public class RegD590 {
    /**
     * Part of the key used by equals and hashCode together with cfop; changing it while the object
     * sits in a HashSet or HashMap strands it in the wrong bucket.
     */
    private String incidenciaIcms;
    private String  cfop;
    /**
     * The third key part in equals, but left out of hashCode.
     */
    private Double aliquotaIcms;
    private Double valorOperacao;
    private Double bcCalculoIcms;
    private Double valorIcms;
    private Double bcCalculoIcmsSt;
    private Double valorIcmsST;
    private Double valorNaoTribIcms; // Redução da BC Calculo do ICMS - ou - Valor Isenta do Icms;
    /**
     * Reached through getObservacoesLv and setObservacoesLv, not through accessors named after the
     * field.
     */
    private Long idObservacoesLv;
    
    /**
     * Leaves incidenciaIcms, cfop and idObservacoesLv null; only the numeric fields start at 0.0.
     */
    public RegD590() {
        this.aliquotaIcms = 0.0;
        this.valorOperacao = 0.0;
        this.bcCalculoIcms = 0.0;
        this.valorIcms = 0.0;
        this.bcCalculoIcmsSt = 0.0;
        this.valorIcmsST = 0.0;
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

    /**
     * Redução da BC Calculo do ICMS - ou - Valor Isenta do Icms
     */
    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    /**
     * Redução da BC Calculo do ICMS - ou - Valor Isenta do Icms
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Also returns false for a null argument, since instanceof is false for null.
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        // Unboxes the rates before comparing, because == on two Double objects compares
        // references; two lines whose rates are separate Double instances of 18.0 therefore match.
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) && this.getCfop().equals(r.getCfop()) && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    @Override
    public int hashCode() {
        // Omits the rate, which still keeps equal objects at equal hashes; lines that differ only
        // in rate, say 12.0 and 18.0 with the same CFOP and incidence, share a hash and are told
        // apart by equals.
        return Objects.hash(this.getIncidenciaIcms(), this.getCfop());
    }

	public Long getObservacoesLv() {
		return idObservacoesLv;
	}

	public void setObservacoesLv(Long idObservacoesLv) {
		this.idObservacoesLv = idObservacoesLv;
	}
}
