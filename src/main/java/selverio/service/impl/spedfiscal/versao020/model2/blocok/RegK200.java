/*
 * Holds one stock balance: a date, a product id, a stock type indicator, a quantity and a
 * participant id. Product and participant are referenced by Long ids, whereas RegH010 holds full
 * Reg200 and Reg150 objects.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

import java.util.Date;

public class RegK200 {

    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    /**
     * Only the quantity has a default, 0.0. The date, both ids and the indicator stay null until
     * they are set, so a caller must not unbox them unchecked.
     */
    private Double qtdeEstoque = 0.00;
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
