/*
 * Holds a product id and a quantity, with a nested RegK302 list and a separate identificador, the
 * same shape as RegK291.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocok;

import java.util.List;

public class RegK301
{
    private Long idProduto;
    private Double qtde = 0.00;
    /**
     * Has no initializer, so it stays null until setRegK302 is called. A list must be set before
     * items can be added through getRegK302.
     */
    private List<RegK302> regK302;
    private Long identificador;

    public Long getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(Long idProduto)
    {
        this.idProduto = idProduto;
    }

    public Double getQtde()
    {
        return qtde;
    }

    public void setQtde(Double qtde)
    {
        this.qtde = qtde;
    }

    public List<RegK302> getRegK302()
    {
        return regK302;
    }

    public void setRegK302(List<RegK302> regK302)
    {
        this.regK302 = regK302;
    }

    public Long getIdentificador()
    {
        return identificador;
    }

    public void setIdentificador(Long identificador)
    {
        this.identificador = identificador;
    }
}
