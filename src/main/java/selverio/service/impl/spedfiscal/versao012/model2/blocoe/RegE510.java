/*
 * Mutable holder for one grouped row keyed by two string codes, carrying three Double amounts that
 * callers read and overwrite through plain getters and setters; no method here validates or
 * combines them.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocoe;

@SuppressWarnings("UnusedDeclaration")
public class RegE510 {

    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * The three amounts start at 0.0 rather than null, so a caller can read one and add to it
     * before any set without unboxing null; a setter can still store null.
     */
    private Double valorIpi = 0.0;
    private Double valorBCIpi = 0.0;
    private Double valorContabil = 0.0;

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
