/*
 * Holds a period with start and end dates and a raw list of balance data; nothing is initialized,
 * so all three stay null until set.
 */
package selverio.service.impl.spedcontabil.comum.model;

import java.util.Date;
import java.util.List;

public class RegI150 {

	private Date   dataIn;
	private Date   dataFim;
	
	
	private List   dadosSaldos;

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
