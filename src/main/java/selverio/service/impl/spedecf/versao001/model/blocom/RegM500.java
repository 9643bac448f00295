/*
 * Holds one M500 entry: a codigoConta and codigoTributo pair with four amounts (saldoInicial, the
 * parte A and parte B entries, and saldoFinal), each beside its own indicator string. All four
 * amounts default to 0.0 and none is computed from the others, so saldoFinal holds only what a
 * caller passes to setSaldoFinal.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

public class RegM500 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Each amount and its indicator are separate fields. Changing one leaves the other as it was,
	 * and every indicator stays null until set.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	/**
	 * The parte A and parte B amounts are stored side by side but never added to or compared with
	 * the balances.
	 */
	private Double valorLancamentoParteA = 0.0;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	/**
	 * Not derived from saldoInicial or the two entries. With saldoInicial 100.0 and parte A 20.0
	 * set but setSaldoFinal never called, getSaldoFinal still returns 0.0.
	 */
	private Double saldoFinal = 0.0;
	/**
	 * Set independently of saldoFinal, so a zero or negative final amount can sit beside any
	 * indicator value.
	 */
	private String indicadorSaldoFinal;
	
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
	public Double getSaldoInicial() {
		return saldoInicial;
	}
	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
	}
	public String getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}
	public void setIndicadorSaldoInicial(String indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}
	public Double getValorLancamentoParteA() {
		return valorLancamentoParteA;
	}
	public void setValorLancamentoParteA(Double valorLancamentoParteA) {
		this.valorLancamentoParteA = valorLancamentoParteA;
	}
	public String getIndicadorLancamentoParteA() {
		return indicadorLancamentoParteA;
	}
	public void setIndicadorLancamentoParteA(String indicadorLancamentoParteA) {
		this.indicadorLancamentoParteA = indicadorLancamentoParteA;
	}
	public Double getValorLancamentoParteB() {
		return valorLancamentoParteB;
	}
	public void setValorLancamentoParteB(Double valorLancamentoParteB) {
		this.valorLancamentoParteB = valorLancamentoParteB;
	}
	public String getIndicadorLancamentoParteB() {
		return indicadorLancamentoParteB;
	}
	public void setIndicadorLancamentoParteB(String indicadorLancamentoParteB) {
		this.indicadorLancamentoParteB = indicadorLancamentoParteB;
	}
	public Double getSaldoFinal() {
		return saldoFinal;
	}
	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}
	public String getIndicadorSaldoFinal() {
		return indicadorSaldoFinal;
	}
	public void setIndicadorSaldoFinal(String indicadorSaldoFinal) {
		this.indicadorSaldoFinal = indicadorSaldoFinal;
	}
	
}
