/*
 * Holds one M410 entry as independent, unchecked fields: codigoConta, codigoTributo, one Double
 * amount and several strings, all set through plain accessors.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

public class RegM410 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * This is the only number in the record. It defaults to 0.0, so an unset value reads as zero,
	 * and it is never reconciled with indicadorLancamento.
	 */
	private Double valorLancamento = 0.0;
	private String indicadorLancamento;
	/**
	 * Stored independently of codigoConta, so nothing stops both fields holding the same code.
	 */
	private String codigoContraPartida;
	private String historico;
	/**
	 * Kept apart from indicadorLancamento. The two are never compared or synchronised here.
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
