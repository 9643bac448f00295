/*
 * Same balance layout as RegM500 plus a descricaoConta: saldoInicial, parte A, parte B and
 * saldoFinal amounts, each with its indicator string, for one account and tributo. RegM030 keeps a
 * list of these per period alongside its RegM500 list.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM510 {

	private String codigoConta;
	/**
	 * Has no default and is the only field here that RegM500 lacks; its accessors sit at the end
	 * of the class.
	 */
	private String descricaoConta;
	private String codigoTributo;
	/**
	 * Amounts start at 0 and indicators at null, so an unset record reads as zero amounts with no
	 * indicator.
	 */
	private Double saldoInicial = 0d;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0d;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0d;
	private String indicadorLancamentoParteB;
	/**
	 * No code here computes saldoFinal from the other amounts; it stays 0 unless a caller sets it.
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

	/**
	 * Stores the value as given; a null here replaces the 0 default.
	 */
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
