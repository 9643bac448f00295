/*
 * Holds one IPI summary line, keyed by CFOP and IPI incidence code, with the IPI amount, its base
 * and the accounting value. The constructor starts the three amounts at zero so callers can add
 * into them, while both codes stay null until set.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocoe;

public class RegE510 {
    private String codCfop;
    private String codIncidenciaIpi;
    private Double valorIpi;
    private Double valorBCIpi;
    private Double valorContabil;

    /**
     * Only the Double amounts are initialised; codCfop and codIncidenciaIpi remain null.
     */
    public RegE510() {
        this.valorIpi = 0d;
        this.valorBCIpi = 0d;
        this.valorContabil = 0d;
    }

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
