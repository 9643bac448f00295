/*
 * Holds one account line: code, description, type, level, nature code, parent account code, and
 * initial and final balances, each balance paired with a string indicator. The fields are reached
 * through plain getters and setters, and nothing is computed or validated.
 */
package selverio.service.impl.spedecf.versao002.model.blocop;

public class RegP100 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * Stays null until set, because it is a Short wrapper rather than a primitive.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * The balances start at 0.0, so an unset balance reads as zero instead of null; a setter call
	 * with null still makes it null.
	 */
	private Double saldoInicial = 0.0;
	/**
	 * The indicators have no default and stay null until set, even when the paired balance is 0.0.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0.0;
	private String indicadorSaldoFinal;
	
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
	
}
