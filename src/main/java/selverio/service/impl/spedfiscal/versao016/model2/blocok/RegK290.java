/*
 * Holds the closing of one production order in block K. It stores the order's start and end dates,
 * the order id and the RegK291 lines of items produced under it.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * REGISTRO K290: ENCERRAMENTO DE ORDENS DE PRODUÇÃO
 */
public class RegK290 {

    private Date dataInicialOP;
    private Date dataFinalOP;
    private Long codIdentificacaoOP;
    /**
     * Starts empty so RegK291 lines can be appended through getRegK291(). The setter stores the
     * given list itself rather than a copy.
     */
    private List<RegK291> regK291 = new ArrayList<>();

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
