/*
 * Mutable accumulator keyed by a CFOP code and an IPI incidence code, with three Double amounts
 * that start at 0.0 and two code strings that start null. It has no explicit constructor and
 * defines no equals or hashCode, so two instances compare by identity.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocoe;

public class RegE510 {
    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * A 0.0 default lets callers add to these amounts on a new instance without a null check, as
     * long as no setter has stored null.
     */
    private Double valorIpi = 0.0;
    private Double valorBCIpi = 0.0;
    private Double valorContabil = 0.0;

    public String getCodCfop() {
        return this.codCfop;
    }

    public void setCodCfop(String codCfop) {
        this.codCfop = codCfop;
    }

    public String getCodIncidenciaIpi() {
        return this.codIncidenciaIpi;
    }

    public void setCodIncidenciaIpi(String codIncidenciaIpi) {
        this.codIncidenciaIpi = codIncidenciaIpi;
    }

    public Double getValorIpi() {
        return this.valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public Double getValorBCIpi() {
        return this.valorBCIpi;
    }

    public void setValorBCIpi(Double valorBCIpi) {
        this.valorBCIpi = valorBCIpi;
    }

    public Double getValorContabil() {
        return this.valorContabil;
    }

    public void setValorContabil(Double valorContabil) {
        this.valorContabil = valorContabil;
    }
}
