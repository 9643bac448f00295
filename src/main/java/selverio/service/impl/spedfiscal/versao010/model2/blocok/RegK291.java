/*
 * Item bean with a product id, a quantity, an identifier and a child list of RegK292 entries.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.ArrayList;
import java.util.List;

public class RegK291
{
    private Long idProduto;
    /**
     * The quantity defaults to 0.00 and the RegK292 list to empty, whereas RegK301's child list
     * starts null.
     */
    private Double qtde = 0.00;
    private List<RegK292> regK292 = new ArrayList<RegK292>();
    /**
     * identificador is a Long separate from idProduto, and nothing here keeps it unique.
     */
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

    public List<RegK292> getRegK292()
    {
        return regK292;
    }

    public void setRegK292(List<RegK292> regK292)
    {
        this.regK292 = regK292;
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
