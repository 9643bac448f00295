/*
 * Holds one consumed input that sits in a RegK230 production order's list: the exit date, the
 * product id, an optional substitute product id and the consumed quantity. Every field is read and
 * written through plain accessors with no validation. The quantity starts at 0.0, while the date
 * and both ids start as null.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.Date;

/**
 * Insumos Consumidos na Produção Acabada.
 *
 */
public class RegK235 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K235 -------------------
     * ------------------------------------------------------
     */
    //Data de Saida
    private Date dataSaida;
    //IdProduto
    private String idProduto;
    //Identifica o produto substituto
    private String idProdutoSubstituto;
    //QUANTIDADE CONSUMIDA
    private Double qtdeConsumida = 0.0;
    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K235 ----------------
     * ------------------------------------------------------
     */


    public Date getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }

    /**
     * Null unless it was set, since the substitute id has no default.
     */
    public String getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

    public Double getQtdeConsumida() {
        return qtdeConsumida;
    }

    /**
     * Null may be stored here, overriding the 0.0 default.
     */
    public void setQtdeConsumida(Double qtdeConsumida) {
        this.qtdeConsumida = qtdeConsumida;
    }
}
