/*
 * Holds one aggregated IPI total line, keyed by CFOP code and IPI incidence code, with the tax,
 * taxable base and accounting amounts as plain fields.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocoe;

public class RegE510 {

    //IPI AGREGADO - (Totalizacao)
    private String codCfop;
    private String codIncidenciaIpi;
    /**
     * The three amounts start at 0 rather than null, so reading them before any set gives zero;
     * the setters still accept null and will store it.
     */
    private Double valorIpi = 0d;
    private Double valorBCIpi = 0d;
    private Double valorContabil = 0d;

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
