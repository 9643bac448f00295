/*
 * Stores a CFOP code, an IPI incidence code and three amounts as a mutable bean.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocoe;

public class RegE510 {

    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * Starting at 0.0 rather than null lets callers add to the amounts. For example,
     * setValorIpi(getValorIpi() + 12.5) gives 12.5 on a fresh record. Passing null to a setter
     * brings back the null case.
     */
    private Double valorIpi = 0.00;
    private Double valorBCIpi = 0.00;
    private Double valorContabil = 0.00;

    public String getCodCfop() {
        return codCfop;
    }

    public void setCodCfop(String codCfop) {
        this.codCfop = codCfop;
    }

    public String getCodIncidenciaIpi() {
        return codIncidenciaIpi;
    }

    public void setCodIncidenciaIpi(String codIncidenciaIpi) {
        this.codIncidenciaIpi = codIncidenciaIpi;
    }

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public Double getValorBCIpi() {
        return valorBCIpi;
    }

    public void setValorBCIpi(Double valorBCIpi) {
        this.valorBCIpi = valorBCIpi;
    }

    public Double getValorContabil() {
        return valorContabil;
    }

    public void setValorContabil(Double valorContabil) {
        this.valorContabil = valorContabil;
    }

}
