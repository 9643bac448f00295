/*
 * Holds one C190 total whose key is an incidence code, a CFOP and an ICMS rate, with Double
 * amounts that start at 0.0, so a getter returns 0.0 rather than null until a setter replaces it.
 * It also holds an optional RegC191 child and a Long observation reference. equals and hashCode
 * use only the three key fields, so two instances with the same key but different amounts count as
 * equal and land in the same bucket in hash-based collections.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.Objects;

public class RegC190 {

    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms = 0.0;
    private Double valorOperacao = 0.0;
    private Double bcCalculoIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double bcCalculoIcmsSt = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorNaoTribIcms = 0.0;
    private Double valorIpi = 0.0;
    private Long observacoesLv;
    private RegC191 regC191;

    public RegC190() {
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
    public boolean equals(final Object obj) {
        // instanceof also rejects null, so equals(null) returns false before any getter is called.
        if (!(obj instanceof RegC190)) {
            return false;
        }
        final RegC190 c190 = (RegC190) obj;
        // The rate is compared as primitive doubles, so 0.0 and -0.0 are equal here, matching the
        // normalised hash. The String fields use equals, so case and spacing matter: two records
        // with codes "A" and "B" at rate 18.0 are equal even if their valorIcms values differ.
        return (this.getIncidenciaIcms().equals(c190.getIncidenciaIcms())
                && this.getCfop().equals(c190.getCfop())
                && this.getAliquotaIcms().doubleValue() == c190.getAliquotaIcms().doubleValue());
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        // Objects.hash boxes the normalised rate and combines it with the two strings; a null
        // incidence code or CFOP contributes 0 to that combination.
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

    public Long getObservacoesLv() {
        return observacoesLv;
    }

    public void setObservacoesLv(Long observacoesLv) {
        this.observacoesLv = observacoesLv;
    }

    public RegC191 getRegC191() {
        return regC191;
    }

    public void setRegC191(RegC191 regC191) {
        this.regC191 = regC191;
    }

}
