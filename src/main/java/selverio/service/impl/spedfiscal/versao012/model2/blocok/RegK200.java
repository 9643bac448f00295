/*
 * Mutable holder for a dated stock quantity tied to a product id and a participant id, both plain
 * Long values rather than linked objects.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocok;

import java.util.Date;

public class RegK200 {

    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    private Double qtdeEstoque;
    private Long idParticipante;

    /**
     * Only the quantity defaults to 0.0. The date, ids and type stay null until set, so a caller
     * reading indTipoEstoque or idParticipante must allow for null.
     */
    public RegK200() {
        this.qtdeEstoque = 0.0;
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
