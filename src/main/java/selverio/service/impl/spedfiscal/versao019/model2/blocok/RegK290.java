/*
 * Describes one production order by its start date, end date and order code, and owns a list of
 * RegK291 produced items, each of which in turn owns RegK292 entries. No dates are compared and no
 * totals are kept; the class only carries what callers put into it.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K290 -------------------
 * ------------------------------------------------------
 */
public class RegK290 {

    //Data inicial da ordem de produção
    private Date dataInicialOP;
    //Data final da ordem de produção
    private Date dataFinalOP;
    //Código de identificação da Ordem de Produção
    private Long codIdentificacaoOP;

    /**
     * Begins as an empty list, so callers can add RegK291 items through getRegK291 without first
     * calling the setter.
     */
    private List<RegK291> regK291 = new ArrayList<RegK291>();

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K290 ----------------
     * ------------------------------------------------------
     */


    public Date getDataInicialOP() {
        return dataInicialOP;
    }

    public void setDataInicialOP(Date dataInicialOP) {
        this.dataInicialOP = dataInicialOP;
    }

    public Date getDataFinalOP() {
        return dataFinalOP;
    }

    public void setDataFinalOP(Date dataFinalOP) {
        this.dataFinalOP = dataFinalOP;
    }

    public Long getCodIdentificacaoOP() {
        return codIdentificacaoOP;
    }

    public void setCodIdentificacaoOP(Long codIdentificacaoOP) {
        this.codIdentificacaoOP = codIdentificacaoOP;
    }

    public List<RegK291> getRegK291() {
        return regK291;
    }

    /**
     * Replaces the list reference outright.
     */
    public void setRegK291(List<RegK291> regK291) {
        this.regK291 = regK291;
    }
}
