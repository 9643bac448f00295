/*
 * Carries the same balance fields as RegM500 plus an account description: an initial balance,
 * A-part and B-part values and a final balance, each with an indicator string, alongside account
 * and tribute codes. Values and indicators are stored as given, with no calculation linking them.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM510 {

	private String codigoConta; //Cod. Cta
	/**
	 * This is the only field absent from RegM500; its getter and setter sit at the end of the
	 * class, after the balance accessors.
	 */
	private String descricaoConta; //Descr. Cta
	private String codigoTributo; //Cod. Trb
	/**
	 * Amounts start at 0.0 but indicators start null, so an indicator must be set separately for
	 * each amount that is filled in.
	 */
	private Double saldoInicial = 0.0;//Val. Saldo Inicial. ACL – ?
	private String indicadorSaldoInicial;//Ind. Saldo Inicial. ACL – ?
	private Double valorLancamentoParteA = 0.0; // Val. A
	private String indicadorLancamentoParteA; //Ind. D/C. A
	private Double valorLancamentoParteB = 0.0; // Val. B
	private String indicadorLancamentoParteB; //Ind. D/C. B
	/**
	 * Not derived: with saldoInicial set to 50.0 and valorLancamentoParteB set to 10.0, saldoFinal
	 * still reads 0.0 until setSaldoFinal is called.
	 */
	private Double saldoFinal = 0.0; //Val. Saldo Final
	private String indicadorSaldoFinal; //Ind. Saldo Final.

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
	 * Accepts null, which replaces the 0.0 default and would throw NullPointerException if unboxed
	 * to double.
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

	public String getDescricaoConta() {
		return descricaoConta;
	}

	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}
	
	
}
