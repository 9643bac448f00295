/*
 * Mutable holder for one K200 entry keyed by ids rather than object references: a date, a product
 * id, a stock-type code, a quantity and a participant id. Only qtdeEstoque starts at 0.0, and the
 * other fields stay null until set.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.Date;

public class RegK200 {

    /**
     * The Date instance is stored and returned as is, so changing it outside this object also
     * changes this entry.
     */
    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    private Double qtdeEstoque = 0.0;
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
