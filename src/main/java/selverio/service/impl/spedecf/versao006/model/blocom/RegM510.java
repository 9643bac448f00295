/*
 * Balance record with the same amounts and indicators as M500 plus an account description: opening
 * balance, part A and part B entry amounts, and closing balance, each Double paired with a String
 * indicator. Every amount starts at 0.0 and every String, the description included, at null. No
 * value is derived here, so a closing balance of 130.0 is kept only if the caller sets it; it is
 * not computed from an opening 100.0 and an entry of 30.0.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

public class RegM510 {

	private String codigoConta;
	/**
	 * Present only in this record and not in M500; its getter and setter are the last members of
	 * the class.
	 */
	private String descricaoConta;
	private String codigoTributo;
	/**
	 * Defaults to 0.0 so an unset amount reads as zero; the setter accepts null, which replaces
	 * that default.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	/**
	 * Each amount has its own indicator String, stored without any check of its content or of the
	 * amount's sign.
	 */
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	/**
	 * Stored as given and never recalculated from the opening balance or the part A and part B
	 * amounts.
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

	public String getDescricaoConta() {
		return descricaoConta;
	}

	/**
	 * Stored as given, with no length or content check.
	 */
	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

}
