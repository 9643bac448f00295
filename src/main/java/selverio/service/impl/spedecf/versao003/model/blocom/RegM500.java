/*
 * Mutable holder for one M500 row: an account and tributo code, then four amounts (saldo inicial,
 * parte A, parte B, saldo final), each paired with its own indicator string. Nothing here derives
 * saldoFinal from the others, so callers must set every amount and indicator themselves.
 */
package selverio.service.impl.spedecf.versao003.model.blocom;

public class RegM500 {
	
	private String codigoConta;
	private String codigoTributo;
	/**
	 * All four amounts start at 0 rather than null, so a row with only some values set still
	 * unboxes; the indicators start as null.
	 */
	private Double saldoInicial=0D;
	private String indicadorSaldoInicial;
	private Double valorLancamentoParteA=0D;
	private String indicadorLancamentoParteA;
	private Double valorLancamentoParteB=0D;
	private String indicadorLancamentoParteB;
	/**
	 * Not recalculated when other amounts change: setting saldoInicial to 100 and
	 * valorLancamentoParteA to 20 leaves saldoFinal at 0 until it is set.
	 */
	private Double saldoFinal=0D;
	/**
	 * Each indicator is free text with no check against the sign or value of its amount.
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
