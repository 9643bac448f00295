/*
 * Bean for an order with start and end dates and an id, owning a list of RegK291 items.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK290
{
    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * Starts empty and is returned by reference, so items are appended through getRegK291().
     * setRegK291 replaces the list and accepts null, after which getRegK291().add throws
     * NullPointerException.
     */
    private List<RegK291> regK291 = new ArrayList<RegK291>();

    public Date getDataInicialOP()
    {
        return dataInicialOP;
    }

    public void setDataInicialOP(Date dataInicialOP)
    {
        this.dataInicialOP = dataInicialOP;
    }

    public Date getDataFinalOP()
    {
        return dataFinalOP;
    }

    public void setDataFinalOP(Date dataFinalOP)
    {
        this.dataFinalOP = dataFinalOP;
    }

    public Long getCodIdentificacaoOP()
    {
        return codIdentificacaoOP;
    }

    public void setCodIdentificacaoOP(Long codIdentificacaoOP)
    {
        this.codIdentificacaoOP = codIdentificacaoOP;
    }

    public List<RegK291> getRegK291()
    {
        return regK291;
    }

    public void setRegK291(List<RegK291> regK291)
    {
        this.regK291 = regK291;
    }
}
