/*
 * Holds one entry line: account and tax codes, an amount, its indicator, a counterpart account
 * code, a history text and a second indicator. The fields are set and read independently.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

public class RegM410 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Only this field has a default, 0.0; every String field stays null until set, so writers must
	 * handle nulls.
	 */
	private Double valorLancamento = 0.0;
	private String indicadorLancamento;
	/**
	 * Not checked against codigoConta, so the same code may be stored in both.
	 */
	private String codigoContraPartida;
	private String historico;
	/**
	 * Independent of indicadorLancamento; setting one leaves the other unchanged.
	 */
	private String indicadorLancamentoAnt;

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getCodigoTributo() {
		return codigoTributo;
	}

	public void setCodigoTributo(String codigoTributo) {
		this.codigoTributo = codigoTributo;
	}

	public Double getValorLancamento() {
		return valorLancamento;
	}

	public void setValorLancamento(Double valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public String getIndicadorLancamento() {
		return indicadorLancamento;
	}

	public void setIndicadorLancamento(String indicadorLancamento) {
		this.indicadorLancamento = indicadorLancamento;
	}

	public String getCodigoContraPartida() {
		return codigoContraPartida;
	}

	public void setCodigoContraPartida(String codigoContraPartida) {
		this.codigoContraPartida = codigoContraPartida;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getIndicadorLancamentoAnt() {
		return indicadorLancamentoAnt;
	}

	public void setIndicadorLancamentoAnt(String indicadorLancamentoAnt) {
		this.indicadorLancamentoAnt = indicadorLancamentoAnt;
	}

}
