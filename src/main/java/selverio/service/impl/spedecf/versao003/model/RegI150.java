/*
 * Holds a period's start and end dates and a raw list of balance data. It has no constructor, so
 * every field is null until its setter runs.
 */
package selverio.service.impl.spedecf.versao003.model;

import java.util.Date;
import java.util.List;

/**
 * BLOCO I
 */
public class RegI150 {

    private Date dataIn;
    private Date dataFim;
    /**
     * Raw list whose element type this class does not fix.
     */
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
