/*
 * Holds one RegM410 entry: codigoConta, codigoTributo, an amount with its indicator,
 * codigoContraPartida, a historico text and indicadorLancamentoAnt, each with a plain getter and
 * setter.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

public class RegM410 {

	private String codigoConta;
	private String codigoTributo;
	/**
	 * The only field with a default: 0.0, so an entry built without setting it reports a zero
	 * amount instead of null; setValorLancamento(null) still stores null.
	 */
	private Double valorLancamento = 0.0;
	private String indicadorLancamento;
	private String codigoContraPartida;
	private String historico;
	/**
	 * Stored independently of indicadorLancamento; nothing copies or compares the two.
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
