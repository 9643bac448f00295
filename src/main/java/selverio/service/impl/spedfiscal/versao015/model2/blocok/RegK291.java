/*
 * Mutable holder for one K291 child of RegK290: a String product id, a quantity starting at 0.0, a
 * Long identificador and a list of RegK292 children.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.ArrayList;
import java.util.List;

public class RegK291 {

    private String idProduto;
    private Double qtde = 0.0;
    /**
     * Created empty and returned live, so getRegK292().add(...) works without a setter call.
     */
    private List<RegK292> regK292 = new ArrayList<>();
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

    public List<RegK292> getRegK292() {
        return regK292;
    }

    public void setRegK292(List<RegK292> regK292) {
        this.regK292 = regK292;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
