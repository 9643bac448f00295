package selverio.service.impl.spedecf.versao012.model;

/**
 * Like RegJ100 but without the indicator for the balance group. The indicator for the balance is
 * again set by hand.
 */
public class RegJ150 {

	private String codigoAglutinacao;
	private char nivelAglutinacao;

	private String descCodigoAglutinacao;
	private double valorTotal;
	private char indicadorSaldo;

	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}

	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}

	public char getNivelAglutinacao() {
		return nivelAglutinacao;
	}

	public void setNivelAglutinacao(char nivelAglutinacao) {
		this.nivelAglutinacao = nivelAglutinacao;
	}

	public String getDescCodigoAglutinacao() {
		return descCodigoAglutinacao;
	}

	public void setDescCodigoAglutinacao(String descCodigoAglutinacao) {
		this.descCodigoAglutinacao = descCodigoAglutinacao;
	}

	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public char getIndicadorSaldo() {
		return indicadorSaldo;
	}

	public void setIndicadorSaldo(char indicadorSaldo) {
		this.indicadorSaldo = indicadorSaldo;
	}
}
