/*
 * Holds one mapping row linking numeroBico to numeroTanque and to a product given both as the Long
 * idProduto and the string codAuxProduto. Nothing here checks that the two product keys agree, and
 * every field stays null until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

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
