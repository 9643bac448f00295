/*
 * Entry record with an account code, a tax code, an amount, an entry indicator, a counterpart
 * code, a history text and a second indicator. Only the amount has a default (0.0); each String
 * stays null until set, and nothing checks one field against another.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

public class RegM410 {

	private String codigoConta;
	private String codigoTributo;
	/**
	 * Starts at 0.0 so reading it before it is set yields zero, not null; the setter still accepts
	 * null.
	 */
	private Double valorLancamento = 0.0;
	private String indicadorLancamento;
	private String codigoContraPartida;
	private String historico;
	/**
	 * A separate String from indicadorLancamento; the two are stored independently and never
	 * compared here.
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
