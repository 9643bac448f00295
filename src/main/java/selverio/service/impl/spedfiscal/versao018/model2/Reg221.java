package selverio.service.impl.spedfiscal.versao018.model2;

/**
 * A correlated item, tied to its main entry by identificadorPrincipal.
 */
public class Reg221 {
    // Identificação do item principal
    private String idCodAuxProduto;
    // Quantidade do item principal
    private Double quantidade;
    private Long identificadorPrincipal; // indice do Produto principal com relacao aos Itens Correlatos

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
