/*
 * The leaf level under RegK291: a product id and a quantity that defaults to 0.0, with no children
 * and no checks.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K292 -------------------
 * ------------------------------------------------------
 */
public class RegK292 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K292 -------------------
     * ------------------------------------------------------
     */
    //Identifica o item produzido.
    private String idProduto;
    //Quantidade
    private Double qtde = 0.0;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K292 ----------------
     * ------------------------------------------------------
     */

    public String getIdProduto() {
        return idProduto;
    }

    /**
     * Stored unchanged; null is allowed.
     */
    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    /**
     * Accepts any Double, null included, with no sign or range check, so a negative quantity is
     * stored as given.
     */
    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }
}
