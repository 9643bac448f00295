/*
 * Holds per-group tax totals (operation value, ICMS base and value, ST base and value, untaxed
 * amount and IPI), keyed by ICMS incidence, CFOP and ICMS rate. Equality and hashing use only
 * those three keys, so a hash-based collection keeps one record per combination while the amounts
 * vary freely. Every amount starts at 0.00 and can be added to without a null check; the keys and
 * the book note start null.
 */
package selverio.service.impl.spedfiscal.versao008.model;

import java.util.Objects;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

public class RegC190 {

    private IncidenciaIcms incidenciaIcms;
    private Cfop cfop;
    private Double aliquotaIcms = 0.00;
    private Double valorOperacao = 0.00;
    private Double bcCalculoIcms = 0.00;
    private Double valorIcms = 0.00;
    private Double bcCalculoIcmsSt = 0.00;
    private Double valorIcmsST = 0.00;
    private Double valorNaoTribIcms = 0.00;
    private Double valorIpi = 0.00;
    /**
     * Not part of equality, so two records with different notes still count as the same group.
     */
    private ObservacaoLivroFiscal observacoesLv;

    public RegC190() {
        this.valorNaoTribIcms = 0.00;
    }

    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(final IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public Cfop getCfop() {
        return cfop;
    }

    public void setCfop(final Cfop cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(final Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(final Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    public void setBcCalculoIcms(final Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(final Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getBcCalculoIcmsSt() {
        return bcCalculoIcmsSt;
    }

    public void setBcCalculoIcmsSt(final Double bcCalculoIcmsSt) {
        this.bcCalculoIcmsSt = bcCalculoIcmsSt;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(final Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    /**
     * Stores the argument as the untaxed ICMS amount.
     */
    public void setValorNaoTribIcms(final Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(final Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    /**
     * Needs non-null incidence, CFOP and rate on both objects. The rate is compared as a primitive
     * double, so 0.0 and -0.0 match. Example: two records with the same CFOP, the same incidence
     * and rate 12.0 are equal even when valorIcms is 30.0 on one and 45.0 on the other.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RegC190)) {
            return false;
        }
        RegC190 r = (RegC190) obj;
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) &&
            this.getCfop().equals(r.getCfop()) &&
            (this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    /**
     * Hashes the same three fields that equals compares, so equal records always hash alike.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    public ObservacaoLivroFiscal getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(final ObservacaoLivroFiscal observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
