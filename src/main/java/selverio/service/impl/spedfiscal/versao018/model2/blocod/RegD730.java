/*
 * Mutable breakdown entry keyed by incidence, CFOP and ICMS rate. It carries amounts for operation
 * value, ICMS base and value, ST base and value, a non-taxed value and valorFundoPobreza. Because
 * equality and hashCode look only at the key, a caller can keep one entry per key in a list or map
 * and add each new amount into it. The only link to observations is a bare identifier.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

import java.util.Objects;

public class RegD730 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate and all amounts start at 0.0 rather than null, so a new entry can be added to with
     * += without unboxing null.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;

    private Double bcCalculoIcmsSt = 0.0;

    private Double valorIcmsST = 0.0;

    private Double valorNaoTribIcms = 0.0;

    /**
     * Starts at 0.0 like the other amounts, so it can be accumulated without a null check.
     */
    private Double valorFundoPobreza = 0.0;

    /**
     * Holds an identifier only, read and written through getObservacoesLv and setObservacoesLv.
     */
    private Long idObservacoesLv;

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
     * Key is incidence, CFOP and exact rate only; the amounts, including valorFundoPobreza, are
     * ignored. hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegD730)) {
            return false;
        }
        RegD730 r = (RegD730) obj;
        // incidenciaIcms and cfop on this entry must be non-null, because equals is called on
        // them. Rates compare with ==, so 0.0 matches -0.0, but a NaN rate never matches, not even
        // itself.
        return ((getIncidenciaIcms().equals(r.getIncidenciaIcms())) && (getCfop().equals(r.getCfop())) && (getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue()));
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }

    public Double getValorFundoPobreza() {
        return valorFundoPobreza;
    }

    public void setValorFundoPobreza(Double valorFundoPobreza) {
        this.valorFundoPobreza = valorFundoPobreza;
    }
}
