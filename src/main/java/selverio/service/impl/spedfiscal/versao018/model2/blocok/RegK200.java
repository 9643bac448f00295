/*
 * Holds a date, two Long ids for a product and a participant, a Short indicator and a Double
 * quantity, with getters and setters only. Related records are referenced by id rather than by
 * object.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

import java.util.Date;

public class RegK200 {

    /**
     * The Date is stored and returned by reference, and java.util.Date is mutable, so a caller
     * that changes it afterwards changes this record too.
     */
    private Date dataEstoque;
    private Long idProduto;
    private Short indTipoEstoque;
    /**
     * Only qtdeEstoque has a default, 0.0. idParticipante and the other fields stay null until
     * they are set.
     */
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
