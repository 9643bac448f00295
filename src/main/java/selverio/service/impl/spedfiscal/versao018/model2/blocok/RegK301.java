/*
 * Holds a String product id, a quantity starting at 0.0, a Long identificador and a list of
 * RegK302 children.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.List;

public class RegK301 {

    private String idProduto;
    private Double qtde = 0.0;
    /**
     * Unlike the other child lists here, this one is not initialised. getRegK302() returns null
     * until setRegK302 supplies a list, and adding through the getter before then throws
     * NullPointerException.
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
