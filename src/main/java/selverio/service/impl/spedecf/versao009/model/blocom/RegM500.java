/*
 * Holds one RegM500 entry: codigoConta and codigoTributo plus four amounts, each paired with an
 * indicator string: saldoInicial, the parte A and parte B values, and saldoFinal. The amounts
 * start at 0.0 and the indicators at null, so a fresh entry has numbers but no indicators. No
 * method computes one amount from the others.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

public class RegM500 {

	private String codigoConta;
	private String codigoTributo;
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	/**
	 * saldoFinal is never derived here: setting saldoInicial to 100.0 and valorLancamentoParteA to
	 * 20.0 leaves it at 0.0 until setSaldoFinal is called, so callers must compute and store it
	 * themselves.
	 */
	private Double saldoFinal = 0.0;
	/**
	 * Like the other indicators, it is null by default and never checked against its amount.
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
