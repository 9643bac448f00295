/*
 * Holds one physical stock balance line of block K as a plain mutable bean. It stores the date,
 * the product and participant ids, a stock type indicator and the quantity.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.Date;

/**
 *
 * REGISTRO K200: ESTOQUE ESCRITURADO FISICO
 */
public class RegK200 {

    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    /**
     * Starts at 0, so an unset quantity reads as zero rather than null. The setter still accepts
     * null, which removes that guarantee.
     */
    private Double qtdeEstoque = 0d;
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
