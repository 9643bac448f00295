/*
 * Data record for one account's balance movement: an initial balance, an A-part value, a B-part
 * value and a final balance, each paired with its own indicator string, plus account and tribute
 * codes. Nothing here computes saldoFinal from the other amounts or checks the indicators, so
 * callers must keep the four values consistent themselves.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM500 {

	private String codigoConta; //Cód. Cta
	private String codigoTributo; //Cód. Trb.
	/**
	 * All four amounts default to 0.0 while their indicator Strings default to null, so a record
	 * with only a value set still has no indicator.
	 */
	private Double saldoInicial = 0.0; //Valor Saldo Inicial. ACL - ?
	private String indicadorSaldoInicial; //IND. Saldo Inicial. ACL – ?
	private Double valorLancamentoParteA = 0.0; //Valor A
	private String indicadorLancamentoParteA; //Ind. D/C. A 
	private Double valorLancamentoParteB = 0.0; //Valor B
	private String indicadorLancamentoParteB; //Ind. D/C. B
	/**
	 * Stored independently: setting saldoInicial to 100.0 and valorLancamentoParteA to 20.0 leaves
	 * saldoFinal at 0.0 until it is set explicitly.
	 */
	private Double saldoFinal = 0.0; //Valor Saldo Final
	private String indicadorSaldoFinal; //Ind. Saldo Final. ACL - ?
	
	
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
