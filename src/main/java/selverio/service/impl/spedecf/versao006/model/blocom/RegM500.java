/*
 * Balance record for one account and tax code: opening balance, part A and part B entry amounts,
 * and closing balance, each Double paired with its own String indicator. Every amount starts at
 * 0.0 and every indicator at null. The class does not compute the closing balance from the other
 * amounts; all four are stored as given, so the caller must keep them consistent, e.g. opening
 * 100.0 plus part A 30.0 is never turned into a closing 130.0 here.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

public class RegM500 {

	private String codigoConta;
	private String codigoTributo;
	/**
	 * Defaults to 0.0 so an unset amount reads as zero; a null passed to the setter replaces that
	 * default.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	/**
	 * Each amount has its own indicator String; nothing here checks its content or links it to the
	 * amount's sign.
	 */
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	/**
	 * Stored as given and never recalculated from saldoInicial or the part A and part B amounts.
	 */
	private Double saldoFinal = 0.0;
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
