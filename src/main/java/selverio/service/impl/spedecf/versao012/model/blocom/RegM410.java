/*
 * Describes one RegM410 record with seven fields: account, tributo and contrapartida codes, an
 * amount, two indicator strings and a historico text, all set and read directly without
 * validation.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

public class RegM410 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Only the amount has a default, 0.0; every String field, including codigoContraPartida, stays
	 * null until set.
	 */
	private Double valorLancamento = 0.0;
	/**
	 * indicadorLancamento and indicadorLancamentoAnt are independent strings; nothing here derives
	 * one from the other or checks them against the sign of valorLancamento.
	 */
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
