/*
 * Holds one produced item beneath a RegK290 order, with its quantity, an identificador field and a
 * list of RegK292 entries. It is the middle level of a three-level tree: RegK290 holds RegK291
 * items, and each of those holds RegK292 items, all built up through the list getters and setters.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.ArrayList;
import java.util.List;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K291 -------------------
 * ------------------------------------------------------
 */
public class RegK291 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K291 -------------------
     * ------------------------------------------------------
     */
    //Identifica o item produzido.
    private String idProduto;
    //Quantidade
    private Double qtde = 0.0;

    /**
     * Empty on construction, so getRegK292 returns an empty list rather than null for an item with
     * no entries.
     */
    private List<RegK292> regK292 = new ArrayList<RegK292>();

    /*
     * Controle da Seção.
     */
    private Long identificador;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K291 ----------------
     * ------------------------------------------------------
     */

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

    /**
     * Stores the caller's list reference, which is shared rather than copied.
     */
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
