/*
 * Links a nozzle number to a tank number and to a product, which is identified both by a numeric
 * id and by a text key. With no constructor, all four fields start null, and nothing here checks
 * that the id and the key refer to the same product.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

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
