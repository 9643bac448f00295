/*
 * Balance movement for one account and tributo: a saldoInicial, the amounts of parte A and parte
 * B, and a saldoFinal, each paired with its own indicator string. RegM030 holds a list of these
 * per period.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM500 {

	private String codigoConta;
	private String codigoTributo;
	/**
	 * All four amounts start at 0 while their indicators start null, so a fresh record reports
	 * zero amounts with no indicator.
	 */
	private Double saldoInicial = 0d;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0d;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0d;
	private String indicadorLancamentoParteB;
	/**
	 * Nothing in this class derives saldoFinal from saldoInicial and the two parte amounts;
	 * whatever builds the record must set it, or it stays at 0.
	 */
	private Double saldoFinal = 0d;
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
	 * A null passed here replaces the 0 default, and a later unboxing of getSaldoFinal would then
	 * throw a NullPointerException.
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
