/*
 * Holds the codCfop and codIncidenciaIpi codes with three amounts (valorIpi, valorBCIpi and
 * valorContabil) in a mutable bean with no logic of its own.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocoe;

public class RegE510 {

    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * The amounts start at 0.0, so a caller that accumulates them through get and set never
     * unboxes null. The two codes start as null.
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
