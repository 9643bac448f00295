package selverio.service.impl.spedfiscal.versao019.model2.blocoe;

/**
 * CFOP (IPI)
 * <p>
 * Nível Hierárquico – 3
 * <p>
 * Ocorrência – 1:N
 * <p>
 * Código do CFOP ou CST-IPI
 *
 */
public class RegE510 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : E510 -------------------
     * ------------------------------------------------------
     */

    //Código Fiscal de Operação e Prestação
    private String codCfop;
    //Código da Incidência de IPI
    private String codIncidenciaIpi;
    //Valor total do IPI
    private Double valorIpi = 0.0;
    //Valor da Base de Cálculo
    private Double valorBCIpi = 0.0;
    //Valor Contábil
    private Double valorContabil = 0.0;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : E510 ----------------
     * ------------------------------------------------------
     */
    public String getCodCfop() {
        // Returns the code as stored; nothing here checks its format or length.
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

    /**
     * Starts at 0.0, so a record that was never set still yields a number rather than null.
     */
    public Double getValorIpi() {
        return valorIpi;
    }

    /**
     * Accepts null, which replaces the 0.0 default, so readers cannot assume a non-null value
     * after this call.
     */
    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public Double getValorBCIpi() {
        return valorBCIpi;
    }

    /**
     * Same rule as the IPI value: the 0.0 default holds only until a caller passes something else,
     * including null.
     */
    public void setValorBCIpi(Double valorBCIpi) {
        this.valorBCIpi = valorBCIpi;
    }

    public Double getValorContabil() {
        return valorContabil;
    }

    /**
     * Nothing links this to the IPI or base values; any total they must match is up to the caller.
     */
    public void setValorContabil(Double valorContabil) {
        this.valorContabil = valorContabil;
    }

}
