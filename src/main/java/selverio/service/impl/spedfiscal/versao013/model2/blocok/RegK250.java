/*
 * Describes one production record as a mutable bean: date, produced product and quantity, with
 * child K255 records in a list that getRegK255() returns live for callers to fill. Its shape
 * matches RegK230 without the order dates and code.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250
{
    private Date dataProducao;
    private Long idProduto;
    /**
     * Defaults to 0.0; identificador, the date and the product id start null.
     */
    private Double qtdeProduzida = 0.00;
    /**
     * Created empty; setRegK255(null) would make the getter return null.
     */
    private List<RegK255> regK255 = new ArrayList<RegK255>();
    private Long identificador;

    public Date getDataProducao()
    {
        return dataProducao;
    }

    public void setDataProducao(Date dataProducao)
    {
        this.dataProducao = dataProducao;
    }

    public Long getIdProduto()
    {
        return idProduto;
    }

    public void setIdProduto(Long idProduto)
    {
        this.idProduto = idProduto;
    }

    public Double getQtdeProduzida()
    {
        return qtdeProduzida;
    }

    public void setQtdeProduzida(Double qtdeProduzida)
    {
        this.qtdeProduzida = qtdeProduzida;
    }

    public List<RegK255> getRegK255()
    {
        return regK255;
    }

    public void setRegK255(List<RegK255> regK255)
    {
        this.regK255 = regK255;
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
