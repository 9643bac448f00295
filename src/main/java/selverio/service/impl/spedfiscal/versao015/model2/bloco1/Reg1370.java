/*
 * Holds four values (String numeroBico, Long idProduto, String numeroTanque and String
 * codAuxProduto) with direct accessors, no defaults and no logic.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

public class Reg1370 {

    private String numeroBico;
    /**
     * This boxed Long has no default and is null until set, so unboxing it into a long before
     * setIdProduto runs throws NullPointerException.
     */
    private Long idProduto;
    private String numeroTanque;
    private String codAuxProduto;

    public String getNumeroBico () {
        return numeroBico;
    }

    public void setNumeroBico (String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public Long getIdProduto () {
        return idProduto;
    }

    public void setIdProduto (Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getNumeroTanque () {
        return numeroTanque;
    }

    public void setNumeroTanque (String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public String getCodAuxProduto () {
        return codAuxProduto;
    }

    public void setCodAuxProduto (String codAuxProduto) {
        this.codAuxProduto = codAuxProduto;
    }

}
