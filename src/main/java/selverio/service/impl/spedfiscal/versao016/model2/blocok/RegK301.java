/*
 * Holds one input requisition for producing intermediate items. It stores a product id, a quantity
 * that defaults to 0, and the RegK302 lines under it.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.List;

/**
 *
 * REGISTRO K301: REQUISIÇÃO DE INSUMOS PARA PRODUÇÃO DE PRODUTOS INTERMEDIÁRIOS
 */
public class RegK301 {

    private String idProduto;
    private Double qtde = 0d;
    /**
     * Unlike the other child lists in this package, this one is not initialized. getRegK302()
     * returns null until setRegK302 is called, so set a list before adding lines.
     */
    private List<RegK302> regK302;
    private Long identificador;

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }

    public List<RegK302> getRegK302() {
        return regK302;
    }

    public void setRegK302(List<RegK302> regK302) {
        this.regK302 = regK302;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
