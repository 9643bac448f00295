/*
 * Data record for one balance entry: account and tribute codes, a value with its D/C indicator, a
 * counterpart account, a history text and a previous-entry indicator, each read and written
 * through plain accessors.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM410 {

	private String codigoConta; //Cód. Cta.
	private String codigoTributo; // Cód. Trb
	/**
	 * This is the only numeric field; it defaults to 0.0 so an untouched record contributes zero,
	 * while the String fields stay null until set.
	 */
	private Double valorLancamento = 0.0; //Valor Lanc.
	private String indicadorLancamento; //Ind. D/C lancto.
	private String codigoContraPartida; //Cod. Cta. Reflexa
	private String historico; //Hist. Lancto.
	/**
	 * Kept as a raw String like the other indicators; no allowed values are enforced here.
	 */
	private String indicadorLancamentoAnt; //Ind. Lancto. Anterior
	
	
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
