/*
 * Mutable holder for one line kept in a RegK250 list: a date, a String product id, a substitute
 * product id and a quantity, with the same field layout as RegK235.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.Date;

public class RegK255 {

    private Date dataConsumo;
    private String idProduto;
    private String idProdutoSubstituto;
    /**
     * Starts at 0.0, while idProdutoSubstituto has no default and stays null until set.
     */
    private Double qtdeConsumo = 0D;

    public RegK255() {
    }

    public Date getDataConsumo() {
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
