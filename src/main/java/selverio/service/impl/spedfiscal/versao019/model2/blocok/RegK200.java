package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.Date;

/*
 * Controle da Produção e do Estoque.
 *
 * Nível Hierárquico – 2
 *
 * Ocorrência – 1:N
 */
public class RegK200 {

    /*
     * ------------------------------------------------------
     * ----------------TABELA : K200 -------------------
     * ------------------------------------------------------
     */

    //Data do estoque
    private Date dataEstoque;

    //Produto
    private Long idProduto;

    //Indicador do tipo do estoque
    // 0 – Estoque de propriedade do informante e em seu poder;
    // 1 – Estoque de propriedade do informante e em posse de terceiros;
    // 2 – Estoque de propriedade de terceiros em posse do informante.
    private Short indTipoEstoque;

    //qTDE DO ESTOQUE
    private Double qtdeEstoque = 0.0;

    //IdPARTICIPANTE
    private Long idParticipante;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K200
     * ------------------------------------------------------
     */
    public Date getDataEstoque() {
        // Null until set; no default date is assigned.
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

    /**
     * Expected values are 0, 1 or 2 as listed on the field, but any Short or null is accepted.
     */
    public Short getIndTipoEstoque() {
        return indTipoEstoque;
    }

    public void setIndTipoEstoque(Short indTipoEstoque) {
        this.indTipoEstoque = indTipoEstoque;
    }

    /**
     * Starts at 0.0, so an untouched record reports zero stock rather than null.
     */
    public Double getQtdeEstoque() {
        return qtdeEstoque;
    }

    /**
     * Passing null replaces the 0.0 default.
     */
    public void setQtdeEstoque(Double qtdeEstoque) {
        this.qtdeEstoque = qtdeEstoque;
    }

    /**
     * Null by default, which suits type 0, where the stock is held by the informant itself.
     */
    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
    }

}
