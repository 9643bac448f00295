/*
 * Mutable holder for one M410 entry, exposing each field through a plain getter and setter with no
 * validation or cross-field checks.
 */
package selverio.service.impl.spedecf.versao003.model.blocom;

public class RegM410 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Defaults to 0 so an unset amount unboxes without error; setting null brings back the risk of
	 * a NullPointerException on unboxing.
	 */
	private Double valorLancamento=0D;
	/**
	 * Kept as a free string; indicadorLancamentoAnt is a separate field and nothing here keeps the
	 * two in step.
	 */
	private String indicadorLancamento;
	/**
	 * Stored as given; nothing checks that it differs from codigoConta.
	 */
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
