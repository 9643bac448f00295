/*
 * Middle level of the RegK290 tree: a String product id, a quantity defaulting to 0.0, a Long
 * identificador and a child list of RegK292 lines.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.ArrayList;
import java.util.List;

public class RegK291 {

    private String idProduto;
    private Double qtde = 0D;
    /**
     * Starts empty and is handed out live, so getRegK292().add attaches a line directly to this
     * item.
     */
    private List<RegK292> regK292 = new ArrayList<>();
    private Long identificador;

    public RegK291() {
    }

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
