/*
 * Groups a start date, an end date and a raw list of balance entries; there is no constructor, so
 * all three are null until set.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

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
