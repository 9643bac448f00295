/*
 * Holds one consumption line that sits in a RegK250 entry's list: the consumption date, the
 * product id, an optional substitute product id and the consumed quantity. The accessors only read
 * and write fields. The quantity defaults to 0.0, and the other fields stay null until set.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.Date;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K255 -------------------
 * ------------------------------------------------------
 */
public class RegK255 {

    //Data do Consumo;
    private Date dataConsumo;

    //IdProduto
    private String idProduto;

    //Identifica o produto substituto
    private String idProdutoSubstituto;

    //Quantidade consumida
    private Double qtdeConsumo = 0.0;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K255 ----------------
     * ------------------------------------------------------
     */
    public Date getDataConsumo() {
        // Returns the stored Date object itself, so mutating it alters this record.
        return dataConsumo;
    }

    public void setDataConsumo(Date dataConsumo) {
        this.dataConsumo = dataConsumo;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    /**
     * Null whenever no substitute was set, as the field has no default.
     */
    public String getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

    public Double getQtdeConsumo() {
        return qtdeConsumo;
    }

    public void setQtdeConsumo(Double qtdeConsumo) {
        this.qtdeConsumo = qtdeConsumo;
    }

}
