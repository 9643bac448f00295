/*
 * Holds four independent values linking numeroBico, numeroTanque, idProduto and codAuxProduto, all
 * null at the start, and nothing checks that they agree. numeroBico and numeroTanque are Strings,
 * matching the types of the same-named fields in Reg1320 and Reg1310.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

public class Reg1370 {

    private String numeroBico;
    private Long idProduto;
    private String numeroTanque;
    private String codAuxProduto;

    public String getNumeroBico() {
        return numeroBico;
    }

    public void setNumeroBico(String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public String getCodAuxProduto() {
        return codAuxProduto;
    }

    public void setCodAuxProduto(String codAuxProduto) {
        this.codAuxProduto = codAuxProduto;
    }

}
