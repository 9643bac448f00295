/*
 * Holds the same account code, tax code, four amounts and four indicators as RegM500, plus a
 * descricaoConta string whose accessors sit at the end of the class. Amounts default to 0.0 and
 * strings to null. Every method is a plain getter or setter, so saldoFinal holds only what a
 * caller sets; it is not recalculated from saldoInicial and the two part entries.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM510 {
	
	private String codigoConta; 
	/**
	 * Unlike RegM500, this class carries the account description, which starts null and has no
	 * default.
	 */
	private String descricaoConta;
	private String codigoTributo;
	/**
	 * Boxed Double defaulting to 0.0. Passing null to its setter replaces that default, and
	 * unboxing the null later throws NullPointerException; the same holds for the other three
	 * amounts.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA = 0.0;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB = 0.0;
	private String indicadorLancamentoParteB;
	private Double saldoFinal = 0.0;
	/**
	 * Stored apart from saldoFinal, with no check tying the indicator to that amount.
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
	public String getDescricaoConta() {
		return descricaoConta;
	}
	public void setDescricaoConta(String descricaoConta) {
		this.descricaoConta = descricaoConta;
	}			
}
