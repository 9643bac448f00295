package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Objects;

/**
 * A summary row under RegC500. All numeric values start at 0.0, so summing them never meets null
 * unless a setter stores null.
 */
public class RegC590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate defaults to 0.0 so that equals can unbox it even when it was never set.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    /**
     * Also set again in the constructor; the result is 0.0 either way.
     */
    private Double valorNaoTribIcms = 0.0;
    private Long observacoesLv;

    public RegC590() {
        this.valorNaoTribIcms = 0.0;
    }

    /**
     * @return the incidenciaIcms
     */
    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    /**
     * @param incidenciaIcms the incidenciaIcms to set
     */
    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * @return the cfop
     */
    public String getCfop() {
        return cfop;
    }

    /**
     * @param cfop the cfop to set
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    /**
     * @return the aliquotaIcms
     */
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms the aliquotaIcms to set
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * @return the valorOperacao
     */
    public Double getValorOperacao() {
        return valorOperacao;
    }

    /**
     * @param valorOperacao the valorOperacao to set
     */
    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    /**
     * @return the bcCalculoIcms
     */
    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    /**
     * @param bcCalculoIcms the bcCalculoIcms to set
     */
    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    /**
     * @return the valorIcms
     */
    public Double getValorIcms() {
        return valorIcms;
    }

    /**
     * @param valorIcms the valorIcms to set
     */
    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    /**
     * @return the bcCalculoIcmsSt
     */
    public Double getBcCalculoIcmsSt() {
        return bcCalculoIcmsSt;
    }

    /**
     * @param bcCalculoIcmsSt the bcCalculoIcmsSt to set
     */
    public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
        this.bcCalculoIcmsSt = bcCalculoIcmsSt;
    }

    /**
     * @return the valorIcmsST
     */
    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    /**
     * @param valorIcmsST the valorIcmsST to set
     */
    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    /**
     * @return the valorNaoTribIcms
     */
    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    /**
     * @param valorNaoTribIcms the valorNaoTribIcms to set
     */
    public void setValorNaoTribIcms(Double valorNaoTribIcms) {
        this.valorNaoTribIcms = valorNaoTribIcms;
    }

    /**
     * Two rows are equal when their incidence and CFOP strings match and their rates are equal as
     * doubles. The amounts and the observation are ignored, which lets rows with the same key be
     * treated as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC590)) {
            return false;
        }
        RegC590 r = (RegC590) obj;
        // This instance's incidence and CFOP must be non-null, and so must both rates, or the
        // comparison throws a NullPointerException. A null argument returns false through the
        // instanceof check above.
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) &&
                this.getCfop().equals(r.getCfop()) &&
                (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * @return the observacoesLv
     */
    public Long getObservacoesLv() {
        return observacoesLv;
    }

    /**
     * @param observacoesLv the observacoesLv to set
     */
    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
