/*
 * Holds a start date, an end date and a raw list named dadosSaldos. There is no constructor, so
 * each field is null until its setter runs, and the list is stored as given.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

import java.util.Date;
import java.util.List;

public class RegI150 {

    private Date dataIn;
    private Date dataFim;
    private List dadosSaldos;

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
