/*
 * Holds one summary line of ICMS figures keyed by incidence, CFOP and ICMS rate, with operation,
 * base, ICMS, ICMS-ST, non-taxed and IPI amounts plus a fiscal book observation. equals and
 * hashCode use only the key, so a HashMap or HashSet keeps one summary per key, and the amounts
 * are those of whichever instance is stored.
 */
package selverio.service.impl.spedfiscal.versao004.model;

import java.util.Objects;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

public class RegC190 {

    /**
     * The incidence and CFOP are key parts; they start null and must be set before equals is
     * called.
     */
    private IncidenciaIcms incidenciaIcms;
    private Cfop cfop;
    /**
     * Every amount starts at 0.0, so getters return zero rather than null until a setter stores
     * null.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Double valorIpi = 0.0;

    private ObservacaoLivroFiscal observacoesLv;

    public RegC190() {
        valorNaoTribIcms = 0.0;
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

    /**
     * A null incidence, CFOP or rate on this object throws NullPointerException. hashCode is
     * overridden to match, so equal objects hash alike in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC190)) {
            return false;
        }
        RegC190 r = (RegC190) obj;
        // Amounts are not compared, so two summaries with the same incidence, the same CFOP and a
        // 12.0 rate are equal even if their operation values differ.
        return getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && getCfop().equals(r.getCfop())
                && getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        // Hashes the same three key parts that equals compares; Objects.hash accepts a null
        // incidence or CFOP.
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    /**
     * The observation is not part of the key, so it does not affect equality or hashing.
     */
    public ObservacaoLivroFiscal getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(ObservacaoLivroFiscal observacoesLv) {
        this.observacoesLv = observacoesLv;
    }
}
