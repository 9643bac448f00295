/*
 * Holds one group of amounts (operation value, ICMS base and value, ST base and value, non-taxed
 * value, IPI) identified by ICMS incidence, CFOP and ICMS rate. Only those three fields take part
 * in equals and hashCode, so a list or hash collection can locate an existing group for a matching
 * key. The amounts start at 0.0 rather than null, so reading and unboxing them is safe until a
 * setter stores null.
 */
package selverio.service.impl.spedfiscal.versao006.model;

import java.util.Objects;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

public class RegC190 {

    private IncidenciaIcms incidenciaIcms;
    private Cfop cfop;
    /**
     * Part of the group key, and it defaults to 0.0, so a record whose rate is never set groups
     * with zero-rate records.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Double valorIpi = 0.0;
    /**
     * Not part of the group key, so two records with different observations still compare equal.
     */
    private ObservacaoLivroFiscal observacoesLv;

    public RegC190() {
        this.valorNaoTribIcms = 0.0;
    }

    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public Cfop getCfop() {
        return cfop;
    }

    public void setCfop(Cfop cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * Changing the rate, CFOP or incidence after the object is stored as a hash key changes its
     * hash, and the entry can no longer be found.
     */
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
     * The value passed as valorRedBC is stored in valorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    /**
     * Two records match when their incidence, CFOP and exact rate are equal, so 18.0 and 18.000001
     * count as different groups. A null incidence or CFOP on this object throws. hashCode is
     * overridden to match, so hash-based collections merge equal records too.
     */
    @Override
    public boolean equals(Object obj) {
        // Null or any other type gives false before any field is read.
        if (!(obj instanceof RegC190)) {
            return false;
        }
        RegC190 r = (RegC190) obj;
        // A null rate on either side throws when doubleValue unboxes it, and so does a null CFOP
        // or incidence on this object.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        // Objects.hash tolerates null incidence or CFOP, hashing each as 0.
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    public ObservacaoLivroFiscal getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(ObservacaoLivroFiscal observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
