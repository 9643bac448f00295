/*
 * Holds, for an account code and a tax code, four amounts: an initial balance, a part A entry, a
 * part B entry and a final balance. Each amount is paired with its own indicator string.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

public class RegM500 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * All four amounts default to 0.0, while their indicators default to null, so a fresh record
	 * has values but no indicators.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	/**
	 * Stored, not computed: with saldoInicial 100.0 and valorLancamentoParteA 20.0 set, saldoFinal
	 * still reads 0.0 until setSaldoFinal is called.
	 */
	private Double saldoFinal = 0.0;
	/**
	 * Set separately from saldoFinal; changing the amount never updates this indicator.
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

	/**
	 * Whoever fills this record must keep the final amount and its indicator consistent with the
	 * other fields, since no method here derives or checks them.
	 */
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
