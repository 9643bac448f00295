package selverio.service.impl.spedfiscal.versao008.model2;

/**
 * The only constructor is private, so no code outside this class can create an instance with new.
 */
public class Reg210 {

    private Reg210() {
    }

    private Long idProduto;
    /**
     * Quantities start at zero instead of null.
     */
    private Double qtdeComponente = 0.00;
    private Double qtdePerda = 0.00;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(final Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeComponente() {
        return qtdeComponente;
    }

    public void setQtdeComponente(final Double qtdeComponente) {
        this.qtdeComponente = qtdeComponente;
    }

    public Double getQtdePerda() {
        return qtdePerda;
    }

    public void setQtdePerda(final Double qtdePerda) {
        this.qtdePerda = qtdePerda;
    }
}
