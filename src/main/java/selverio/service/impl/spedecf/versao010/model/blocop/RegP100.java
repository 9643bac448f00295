/*
 * Carries one account line: its code, description, type, level, nature code and a second account
 * code, together with opening and closing balances, each paired with its own indicator string, and
 * credit and debit totals. The amounts are boxed Doubles that start at 0.0, so an untouched record
 * reports zero rather than null, while the text fields and the level start null. No method
 * computes anything, so the closing balance is exactly what the caller sets and is not worked out
 * from the opening balance, credits and debits.
 */
package selverio.service.impl.spedecf.versao010.model.blocop;

public class RegP100 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * Boxed Short, so the level stays null until set and unboxing it before then throws.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;

	/**
	 * The amount and its indicator are set separately; changing one leaves the other as it was.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	
	private Double saldoFinal = 0.0;
	private String indicadorSaldoFinal;
	
	/**
	 * Both totals default to 0.0, but a setter may store null, after which the getter returns null
	 * and arithmetic on it throws.
	 */
	private Double valorCreditos = 0.0;
	private Double valorDebitos = 0.0;
	
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Short getNivel() {
		return nivel;
	}

	public void setNivel(Short nivel) {
		this.nivel = nivel;
	}

	public String getCodigoNaturezaOperacao() {
		return codigoNaturezaOperacao;
	}

	public void setCodigoNaturezaOperacao(String codigoNaturezaOperacao) {
		this.codigoNaturezaOperacao = codigoNaturezaOperacao;
	}

	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}

	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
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

	public Double getValorDebitos() {
		return valorDebitos;
	}

	public void setValorDebitos(Double valorDebitos) {
		this.valorDebitos = valorDebitos;
	}

	public Double getValorCreditos() {
		return valorCreditos;
	}

	public void setValorCreditos(Double valorCreditos) {
		this.valorCreditos = valorCreditos;
	}
}
