/*
 * Holds a stock quantity for one product id at a date, with a Short indicator and an optional
 * participant id, as a mutable bean with no logic.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocok;

import java.util.Date;

public class RegK200 {

    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    /**
     * Only the quantity has a default, 0.0. The date, the ids and the indicator are null until
     * set.
     */
    private Double qtdeEstoque = 0.0;
    /**
     * This id is a Long, so a record without a participant can leave it null.
     */
    private Long idParticipante;

    public Date getDataEstoque() {
        return dataEstoque;
    }

    public void setDataEstoque(Date dataEstoque) {
        this.dataEstoque = dataEstoque;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Short getIndTipoEstoque() {
        return indTipoEstoque;
    }

    public void setIndTipoEstoque(Short indTipoEstoque) {
        this.indTipoEstoque = indTipoEstoque;
    }

    public Double getQtdeEstoque() {
        return qtdeEstoque;
    }

    public void setQtdeEstoque(Double qtdeEstoque) {
        this.qtdeEstoque = qtdeEstoque;
    }

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
    }

}
