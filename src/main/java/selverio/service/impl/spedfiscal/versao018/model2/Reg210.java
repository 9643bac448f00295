package selverio.service.impl.spedfiscal.versao018.model2;

/**
 * One component of a product's standard consumption, linked to the parent through idProdutoPai.
 */
public class Reg210 {
    /**
     * Quantity and loss start at 0.0 so that unset values still format as numbers.
     */
    private Long idProduto;
    //Quantidade de produtos ou serviços componente necessária para a produção de uma unidade do produto pai
    private Double qtdeComponente = 0.0;
    //Percentual de perda ou quebra esperado no processo produtivo do item componente
    private Double qtdePerda = 0.0;
    private Long idProdutoPai;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeComponente() {
        return qtdeComponente;
    }

    public void setQtdeComponente(Double qtdeComponente) {
        this.qtdeComponente = qtdeComponente;
    }

    public Double getQtdePerda() {
        return qtdePerda;
    }

    public void setQtdePerda(Double qtdePerda) {
        this.qtdePerda = qtdePerda;
    }

    public Long getIdProdutoPai() {
        return idProdutoPai;
    }

    public void setIdProdutoPai(Long idProdutoPai) {
        this.idProdutoPai = idProdutoPai;
    }
}
