/*
 * Holds one account line: its code, description, type, level, operation nature code and parent
 * account code, plus opening and closing balances with an indicator string beside each, and credit
 * and debit totals. The four amounts start at 0, so an unset amount reads as zero, while the
 * strings and the level start as null.
 */
package selverio.service.impl.spedecf.versao007.model.blocop;

public class RegP100 {
	
	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * Boxed Short, so an unset level is null, and unboxing it into a short would throw.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;
	/**
	 * Links this line to another line's codigoConta by value only; nothing here checks that the
	 * parent exists.
	 */
	private String codigoContaSuperior;
	private Double saldoInicial = 0d;
	/**
	 * Each indicator is stored apart from its balance, and nothing here keeps the two consistent,
	 * so setting one without the other leaves them out of step.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0d;
	private String indicadorSaldoFinal;
	private Double valorCreditos = 0d;
	private Double valorDebitos = 0d;
	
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
