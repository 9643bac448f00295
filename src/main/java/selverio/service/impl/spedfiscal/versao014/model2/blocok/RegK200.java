/*
 * Mutable holder for one stock position: a date, a Long idProduto, a Short stock-type code, a
 * quantity and a Long idParticipante. Only the quantity has a default value.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.Date;

public class RegK200 {

    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    /**
     * Starts at 0.0, so a fresh record reads as zero stock instead of null. Passing null to the
     * setter still stores null.
     */
    private Double qtdeEstoque = 0D;
    private Long idParticipante;

    public RegK200() {
    }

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
