package selverio.service.impl.spedecf.versao002.model;

import java.util.Date;
import java.util.List;

/**
 * Balance period from dataIn to dataFim; dadosSaldos stays null until it is set.
 */
public class RegI150 {

    private Date dataIn;
    private Date dataFim;
    private List dadosSaldos;

    /**
     * @return the dataIn
     */
    public Date getDataIn() {
	return dataIn;
    }

    /**
     * @param dataIn
     *            the dataIn to set
     */
    public void setDataIn(Date dataIn) {
	this.dataIn = dataIn;
    }

    /**
     * @return the dataFim
     */
    public Date getDataFim() {
	return dataFim;
    }

    /**
     * @param dataFim
     *            the dataFim to set
     */
    public void setDataFim(Date dataFim) {
	this.dataFim = dataFim;
    }

    /**
     * @return the dadosSaldos
     */
    public List getDadosSaldos() {
	return dadosSaldos;
    }

    /**
     * @param dadosSaldos
     *            the dadosSaldos to set
     */
    public void setDadosSaldos(List dadosSaldos) {
	this.dadosSaldos = dadosSaldos;
    }

}
