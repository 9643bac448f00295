/*
 * Accumulates ICMS and IPI amounts for one group of operations identified by incidence, CFOP and
 * ICMS rate. It also carries an optional fiscal-book observation and a list of RegC195 entries.
 * Only the three key fields take part in equals and hashCode, so a record can be found by its
 * group while its amounts change.
 */
package selverio.service.impl.spedfiscal.versao005.model;

import selverio.model.vo.Cfop;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ObservacaoLivroFiscal;

import java.util.List;
import java.util.Objects;

import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC195;

public class RegC190 {

    private IncidenciaIcms incidenciaIcms;
    private Cfop cfop;
    /**
     * Every amount starts at 0.0 rather than null, so callers can add to it directly;
     * incidenciaIcms, cfop, observacoesLv and regC195 start null.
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
    /**
     * Null until setRegC195 is called; no list is created here.
     */
    private List<RegC195> regC195;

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
     * Two records match when incidence and CFOP are equal and the rates compare equal as doubles,
     * whatever their amounts: rates of 18.0 on both, with valorOperacao 100.0 and 250.0, still
     * match. Null key fields on this record, or a null rate on the other once incidence and CFOP
     * match, throw NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC190)) {
            return false;
        }
        RegC190 r = (RegC190) obj;
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    /**
     * Built from the same three fields as equals, so amounts, observation and the RegC195 list
     * never affect the hash.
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

    public void setObservacoesLv(ObservacaoLivroFiscal observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

    public List<RegC195> getRegC195() {
        return regC195;
    }

    public void setRegC195(List<RegC195> regC195) {
        this.regC195 = regC195;
    }
}
