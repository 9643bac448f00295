package selverio.service.impl.spedpiscofins.versao006.model;

import java.util.Date;

/**
 * Holds one previous item description (0205) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class Reg205 {

    /**
     * dataInicial and dataFinal bound the period of the previous description. Nothing here checks
     * that the start comes before the end, and both Dates are shared with the callers.
     */
    private Date dataFinal;
    private String descricaoAnterior;
    private Date dataInicial;

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getDescricaoAnterior() {
        return descricaoAnterior;
    }

    public void setDescricaoAnterior(String descricaoAnterior) {
        this.descricaoAnterior = descricaoAnterior;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }
}
