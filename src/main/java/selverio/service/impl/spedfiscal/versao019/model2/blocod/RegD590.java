/*
 * Mutable holder for one summary line. It keeps an ICMS incidence code, a CFOP and a rate, plus
 * operation, ICMS base, ICMS, ICMS ST base, ICMS ST and non-taxed amounts, and an observation id.
 * Every amount starts at 0.0, so lines can be accumulated into directly. equals and hashCode use
 * only incidence, CFOP and rate, ignoring the amounts and the observation id. Hash sets and maps
 * therefore treat lines sharing those three values as the same key.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

import java.util.Objects;

public class RegD590 {

    //Incidencia Icms
    //Cfop
    //Aliquota Icms
    //Valor Operacao
    //Base Calculo Icms
    //Valor Icms
    //BC Calculo Icms Sub Trib
    //Valor Icms Sub Trib
    //Valor Nao Tributada
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Long idObservacoesLv;

    // Construtor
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

    /**
     * Despite the parameter name, the value lands in valorNaoTribIcms and is read back through
     * getValorNaoTribIcms.
     */
    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test too, so equals(null) returns false before any
        // getter runs.
        if (!(obj instanceof RegD590)) {
            return false;
        }

        RegD590 r = (RegD590) obj;
        // Expects this line's incidence, CFOP and rate and the other line's rate to be non-null,
        // since each is dereferenced. Example: ("00", "5102", 18.0, operation 100.0) equals ("00",
        // "5102", 18.0, operation 40.0), because amounts are not compared.
        return getIncidenciaIcms().equals(r.getIncidenciaIcms()) && getCfop().equals(r.getCfop()) && getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();

    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = getAliquotaIcms() == null ? 0.0 : getAliquotaIcms().doubleValue() + 0.0;
        return Objects.hash(getIncidenciaIcms(), getCfop(), aliquota);
    }

    /**
     * Reads idObservacoesLv, which does not take part in equals or hashCode.
     */
    public Long getObservacoesLv() {
        return idObservacoesLv;
    }

    public void setObservacoesLv(Long idObservacoesLv) {
        this.idObservacoesLv = idObservacoesLv;
    }

}
