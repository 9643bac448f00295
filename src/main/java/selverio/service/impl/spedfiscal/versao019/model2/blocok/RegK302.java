/*
 * Leaf entry that sits in a RegK301's list, holding a product id and a quantity; the quantity
 * reads 0.0 until set and the id reads null.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K302 -------------------
 * ------------------------------------------------------
 */
public class RegK302 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K302 -------------------
     * ------------------------------------------------------
     */
    //Identifica o item produzido.
    private String idProduto;
    //Quantidade
    private Double qtde = 0.0;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K302 ----------------
     * ------------------------------------------------------
     */

    public String getIdProduto() {
        // Returns null when setIdProduto was never called.
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtde() {
        return qtde;
    }

    /**
     * Stores the value without checks, so null or a negative number replaces the default as given.
     */
    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }
}
