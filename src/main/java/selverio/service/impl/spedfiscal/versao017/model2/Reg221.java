/*
 * Holds a product code, a quantity and identificadorPrincipal. Reg200 declares a list of these in
 * itensCorrelatos.
 */
package selverio.service.impl.spedfiscal.versao017.model2;

public class Reg221 {

    private String idCodAuxProduto;
    /**
     * Null until it is set, unlike the zero defaults in Reg210.
     */
    private Double quantidade;
    private Long identificadorPrincipal;

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Long getIdentificadorPrincipal() {
        return identificadorPrincipal;
    }

    public void setIdentificadorPrincipal(Long identificadorPrincipal) {
        this.identificadorPrincipal = identificadorPrincipal;
    }

}
