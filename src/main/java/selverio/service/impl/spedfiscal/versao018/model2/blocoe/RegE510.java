/*
 * Holds a mutable value that pairs the codes codCfop and codIncidenciaIpi with three Double
 * amounts. It has no behaviour beyond getters and setters, so callers fill it and read it
 * directly.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocoe;

public class RegE510 {

    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * The amounts start at 0.0, so a new instance reads as zero and can be unboxed in sums. The
     * setters accept null, though, and unboxing a null amount throws NullPointerException.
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
