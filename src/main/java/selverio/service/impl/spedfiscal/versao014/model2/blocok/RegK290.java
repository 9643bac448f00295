/*
 * Top of a three-level tree: this holder keeps order dates and a Long order code, its RegK291 list
 * holds item lines, and each RegK291 holds its own RegK292 list. Every list in the tree starts
 * empty, so a caller can fill it by appending through the getters.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK290 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * The getter returns the live list, so items added through it stay with this object.
     * setRegK291 replaces the whole list.
     */
    private List<RegK291> regK291 = new ArrayList<>();

    public RegK290() {
    }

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

    public void setRegK291(List<RegK291> regK291) {
        this.regK291 = regK291;
    }
}
