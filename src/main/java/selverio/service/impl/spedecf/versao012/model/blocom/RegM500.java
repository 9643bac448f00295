/*
 * Holds one RegM500 record: an account code and a tributo code plus four amounts, saldoInicial,
 * valorLancamentoParteA, valorLancamentoParteB and saldoFinal, each paired with its own indicator
 * string. All four amounts default to 0.0 while the indicators and codes start null, and every
 * accessor reads or writes its field directly.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

public class RegM500 {
	
	private String codigoConta;
	
	private String codigoTributo;
	
	/**
	 * The class does no arithmetic: saldoFinal is never computed from saldoInicial and the two
	 * lancamento amounts, so it stays at 0.0 unless set; for example, setting saldoInicial to
	 * 100.0 and valorLancamentoParteA to 20.0 still leaves getSaldoFinal at 0.0.
	 */
	private Double saldoInicial = 0.0;
	
	/**
	 * Indicator strings stay null unless set, even when the paired amount is non-zero.
	 */
	private String indicadorSaldoInicial;
	
	private Double valorLancamentoParteA = 0.0;
	
	private String indicadorLancamentoParteA;
	
	private Double valorLancamentoParteB = 0.0;
	
	private String indicadorLancamentoParteB;
	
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
