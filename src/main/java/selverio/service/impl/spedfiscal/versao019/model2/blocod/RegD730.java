/*
 * Mutable holder for one summary line: ICMS incidence code, CFOP and rate, with operation, ICMS
 * base, ICMS, ICMS ST base, ICMS ST, non-taxed and valorFundoPobreza amounts, plus an observation
 * id. Every amount starts at 0.0 through field initialisers. Equality uses incidence, CFOP and
 * rate, while the hash uses only incidence and CFOP. Equal lines still always hash alike, because
 * the hash reads a subset of the compared fields.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

import java.util.Objects;

public class RegD730 {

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
    /**
     * Starts at 0.0 like the other amounts, so it can be added to without a prior set.
     */
    private Double valorFundoPobreza = 0.0;
    private Long idObservacoesLv;

    /**
     * Does nothing itself; the codes and the observation id start null, and the amounts take 0.0
     * from their initialisers.
     */
    public RegD730() {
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
        // A null argument also fails the instanceof test, so equals(null) returns false without
        // calling any getter.
        if (!(obj instanceof RegD730)) {
            return false;
        }

        RegD730 r = (RegD730) obj;
        // Expects this line's incidence, CFOP and rate and the other line's rate to be non-null,
        // since each is dereferenced. The rates are compared as primitives with ==, so 18.0
        // matches 18.0 but not 18.000001.
        return getIncidenciaIcms().equals(r.getIncidenciaIcms()) && getCfop().equals(r.getCfop()) && getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();

    }

    @Override
    public int hashCode() {
        // Leaves the rate out. ("00", "5102", 12.0) and ("00", "5102", 18.0) get the same hash but
        // are not equal, so a HashSet keeps both in one bucket.
        return Objects.hash(getIncidenciaIcms(), getCfop());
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
