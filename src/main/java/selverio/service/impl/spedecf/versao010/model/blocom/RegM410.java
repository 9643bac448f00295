/*
 * Mutable holder for one M410 record's account code, tax code, entry amount, counterpart code,
 * history text and two indicator strings. Only valorLancamento has a default, 0.0; the strings
 * start null, and setters store values unchecked.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM410 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Starts at 0.0, so reading it before any set gives zero rather than null; setting null
	 * removes that guarantee.
	 */
	private Double valorLancamento = 0.0;
	private String indicadorLancamento;
	private String codigoContraPartida;
	private String historico;
	/**
	 * Held apart from indicadorLancamento; nothing here relates the two values or limits either
	 * one to a fixed set.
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
