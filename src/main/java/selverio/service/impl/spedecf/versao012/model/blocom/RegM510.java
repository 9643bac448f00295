/*
 * Holds one RegM510 record with the same fields as RegM500 plus a descricaoConta string: account
 * and tributo codes, saldoInicial, valorLancamentoParteA, valorLancamentoParteB and saldoFinal,
 * each amount with its own indicator string. Accessors read and write fields directly, with no
 * validation or derived values.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

public class RegM510 {
	
	private String codigoConta;
	
	/**
	 * Not present in RegM500, so filling a RegM510 from a RegM500 leaves this null unless it is
	 * set separately.
	 */
	private String descricaoConta;
	
	private String codigoTributo;
	
	/**
	 * Amounts start at 0.0 and are independent: setting saldoInicial to 50.0 and
	 * valorLancamentoParteB to 10.0 leaves getSaldoFinal at 0.0 until setSaldoFinal is called.
	 */
	private Double saldoInicial = 0.0;
	
	/**
	 * Indicators and codes start null; no check keeps an indicator consistent with the sign or
	 * zero value of its amount.
	 */
	private String indicadorSaldoInicial;
	
	private Double valorLancamentoParteA = 0.0;
	
	private String indicadorLancamentoParteA;
	
	private Double valorLancamentoParteB = 0.0;
	
	private String indicadorLancamentoParteB;
	
	/**
	 * Declared as Double, so setSaldoFinal(null) is accepted and a later unboxing of getSaldoFinal
	 * then throws NullPointerException.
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

	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}

}
