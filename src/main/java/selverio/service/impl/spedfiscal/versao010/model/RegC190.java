/*
 * Collects amounts for one combination of incidence, CFOP and ICMS rate, plus an attached
 * observation. Only those three fields decide equality and hashing, so a hashed set or map keeps
 * one instance per combination while the amounts vary freely.
 */
package selverio.service.impl.spedfiscal.versao010.model;

import java.util.Objects;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

public class RegC190 {

    private IncidenciaIcms incidenciaIcms;
    private Cfop cfop;
    /**
     * Every amount starts at 0d, so its getter returns 0.0 rather than null until a setter runs.
     */
    private Double aliquotaIcms = 0d;
    private Double valorOperacao = 0d;
    private Double bcCalculoIcms = 0d;
    private Double valorIcms = 0d;
    private Double bcCalculoIcmsSt = 0d;
    private Double valorIcmsST = 0d;
    private Double valorNaoTribIcms = 0d;
    private Double valorIpi = 0d;
    /**
     * Not part of equality or hashing, so two records with different observations can still be
     * equal.
     */
    private ObservacaoLivroFiscal observacoesLv;

    public RegC190() {
        this.valorNaoTribIcms = 0d;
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

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC190)) {
            return false;
        }
        RegC190 r = (RegC190) obj;
        // incidenciaIcms and cfop on this instance, and aliquotaIcms on both instances, must be
        // non-null, or this throws NullPointerException. Two records with the same incidence, the
        // same CFOP and a rate of 12.0 but different valorIcms compare equal.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        // Objects.hash tolerates null fields. Whether this hash stays consistent with equals also
        // depends on how IncidenciaIcms and Cfop implement equals and hashCode.
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    public ObservacaoLivroFiscal getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(ObservacaoLivroFiscal observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

}
