/*
 * Holds one breakdown line of a RegD500: incidence code, cfop and rate, with operation, base, tax,
 * St base, St tax and not-taxed amounts. equals and hashCode use only incidence, cfop and rate, so
 * lines sharing those three values count as one line whatever their amounts, which lets a list,
 * set or map of lines group amounts by that key.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import java.util.Objects;

public class RegD590 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Every Double starts at 0.0, so amounts can be summed into a new line at once; the three
     * other fields start null.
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
        valorNaoTribIcms = 0.0;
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
     * hashCode is overridden to match, so equal groups meet in a HashMap or HashSet as they do
     * in List.contains or indexOf.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false before
        // any field is read.
        if (!(obj instanceof RegD590)) {
            return false;
        }
        RegD590 r = (RegD590) obj;
        // Rates compare by double value, so two separate Double objects holding 18.0 match; for
        // example lines with equal incidence and cfop and rate 18.0 are equal even if one has
        // valorOperacao 100.0 and the other 250.0, while a rate of 12.0 makes them differ.
        return (this.getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && this.getCfop().equals(r.getCfop())
                && this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        // Changing incidence, cfop or rate on a line already stored in a HashSet or HashMap
        // changes this hash, so the collection can no longer find it.
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }

}
