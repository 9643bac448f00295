/*
 * Mutable holder for one M500 record: an account code and a tax code plus four amounts (opening
 * balance, part A entry, part B entry and closing balance), each paired with its own indicator
 * string. The four amounts default to 0.0 and the strings to null. No method computes anything.
 * saldoFinal is stored as set and is not derived from the other three amounts, so a caller that
 * changes an opening balance or an entry must set saldoFinal itself.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM500 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * Each amount is a boxed Double; passing null to its setter overrides the 0.0 default, and
	 * unboxing it later throws NullPointerException.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	private Double saldoFinal = 0.0;
	/**
	 * Like the other indicators, this is set independently of its amount; nothing keeps an
	 * indicator and its value consistent.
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
