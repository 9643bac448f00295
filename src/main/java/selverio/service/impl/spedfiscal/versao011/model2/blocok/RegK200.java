/*
 * Holds one stock balance line: the quantity of a product on a given date for a stock type, with
 * the product and participant referenced only by numeric id rather than by register objects. The
 * quantity starts at 0, while every other field is null until set.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.Date;

public class RegK200 {

    //Estoque Escriturado
    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    private Double qtdeEstoque = 0d;
    /**
     * Null when the stock is not tied to a participant; nothing here enforces a pairing with
     * indTipoEstoque.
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
