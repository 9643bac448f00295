/*
 * Records the stock quantity of one product on a date, with a stock-type code and an optional
 * participant id. Products and participants are referred to by Long ids, not by objects. Only the
 * quantity is initialised, to 0.0; the other fields stay null until set.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocok;

import java.util.Date;

public class RegK200 {
    // Campos
    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    private Double qtdeEstoque;
    private Long idParticipante;


    /**
     * Starts the quantity at 0.0 so it can be added to without a null check.
     */
    public RegK200(){
        qtdeEstoque = 0.0;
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
