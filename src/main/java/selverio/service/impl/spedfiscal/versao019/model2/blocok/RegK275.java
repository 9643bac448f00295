package selverio.service.impl.spedfiscal.versao019.model2.blocok;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K275 -------------------
 * ------------------------------------------------------
 */
public class RegK275 {


    //IdProduto
    private String idProduto;

    // Correção de apontamento de mercadoria em produção, para fins de correção de apontamento do item
    /*------------------------------------------
     *o   Neste caso, o campo 04 deve ser informado com o texto: “Este campo somente é de preenchimento obrigatório na hipótese de cobertura de determinação de consumo de sub-produtos ou co-produtos efetuado em  NF que  tem   como  CFOP  1.201, 1.202,    1.411, 2.201, 2.202 ou 2.411”
     *o   Neste caso, o campo 06, obrigatório, deve ser preenchido com o código do item (relativo ao insumo a ser substituída).
     *----------------------------------------
     */
    private Double qtdeCorrecaoPositiva;
    //Redução de consumo
    private Double qtdeCorrecaoNegativa = 0.0;
    //Identifica o produto substituto
    private String idProdutoSubstituto;


    /**
     * Sets the positive correction to 0.0, the same default the negative correction gets from its
     * initializer, so both start at zero.
     */
    public RegK275() {
        this.qtdeCorrecaoPositiva = 0.0;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
        this.idProduto = idProduto;
    }


    /**
     * Zero by default; null only if the setter is given null.
     */
    public Double getQtdeCorrecaoPositiva() {
        return qtdeCorrecaoPositiva;
    }

    public void setQtdeCorrecaoPositiva(Double qtdeCorrecaoPositiva) {
        this.qtdeCorrecaoPositiva = qtdeCorrecaoPositiva;
    }

    /**
     * Starts at 0.0 and is kept apart from the positive correction; nothing nets the two.
     */
    public Double getQtdeCorrecaoNegativa() {
        return qtdeCorrecaoNegativa;
    }

    public void setQtdeCorrecaoNegativa(Double qtdeCorrecaoNegativa) {
        this.qtdeCorrecaoNegativa = qtdeCorrecaoNegativa;
    }

    /**
     * Null unless set; the field notes tie it to the replaced input item.
     */
    public String getIdProdutoSubstituto() {
        return idProdutoSubstituto;
    }

    public void setIdProdutoSubstituto(String idProdutoSubstituto) {
        this.idProdutoSubstituto = idProdutoSubstituto;
    }

}
