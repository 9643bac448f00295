/*
 * One entry with account and tributo codes, a valorLancamento amount with its indicadorLancamento,
 * a contra-partida account code, a historico text and an indicadorLancamentoAnt. It is a plain
 * bean without checks, and RegM030 keeps a list of these per period.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM410 {

	private String codigoConta;
	private String codigoTributo;
	/**
	 * Starts at 0, so an unset amount reads as zero; the indicator strings start null, so a record
	 * built without setters has a value but no indicator.
	 */
	private Double valorLancamento = 0d;
	private String indicadorLancamento;
	private String codigoContraPartida;
	private String historico;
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
