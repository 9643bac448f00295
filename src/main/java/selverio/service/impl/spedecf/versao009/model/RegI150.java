/*
 * Groups a list of balance data under a start and an end date. With no constructor, all three
 * fields are null until their setters run.
 */
package selverio.service.impl.spedecf.versao009.model;

import java.util.Date;
import java.util.List;

public class RegI150 {

    private Date    dataIn;
    private Date    dataFim;
    /**
     * Untyped list. Nothing here checks what kind of element it holds.
     */
    private List    dadosSaldos;

    public Date getDataIn() {
        return dataIn;
    }

    public void setDataIn(Date dataIn) {
        this.dataIn = dataIn;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public List getDadosSaldos() {
        return dadosSaldos;
    }

    public void setDadosSaldos(List dadosSaldos) {
        this.dadosSaldos = dadosSaldos;
    }
}
