/*
 * Holds a produced item id and quantity with a list of RegK302 entries and an identificador field,
 * all set and read through plain accessors. Unlike RegK291 and RegK230, the child list here starts
 * as null, so a list must be supplied through setRegK302 before entries can be added.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.List;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K301 -------------------
 * ------------------------------------------------------
 */
public class RegK301 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K301 -------------------
     * ------------------------------------------------------
     */
    //Identifica o item produzido.
    private String idProduto;
    //Quantidade
    private Double qtde = 0.0;

    // Controle da Vinculação
    private List<RegK302> regK302;

    /*
     * Controle da Seção.
     */
    private Long identificador;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K301 ----------------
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

    /**
     * Returns null on a new instance; callers that iterate or add must check for that or call
     * setRegK302 first.
     */
    public List<RegK302> getRegK302() {
        return regK302;
    }

    /**
     * Keeps the given reference, so later edits to that list appear here.
     */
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
