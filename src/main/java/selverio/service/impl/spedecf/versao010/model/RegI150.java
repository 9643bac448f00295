package selverio.service.impl.spedecf.versao010.model;

import java.util.Date;
import java.util.List;

/**
 * Balance period. The dates bound the balances held in dadosSaldos.
 */
public class RegI150 {

	// Data inicial das informações contidas no bloco
	private Date dataIn;
	// Data final das informações contidas no bloco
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
