package selverio.service.impl.spedecf.versao002.model;

/**
 * valorTotal and indicadorSaldo are set separately; nothing here keeps the indicator in step with
 * the sign of the total.
 */
public class RegJ100 {

	private String codigoAglutinacao;
	private char nivelAglutinacao;
	private int indicadorGrupoBalanco;
	private String descCodigoAglutinacao;
	private double valorTotal;
	private char indicadorSaldo;

	/**
	 * @return the codigoAglutinacao
	 */
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}

	/**
	 * @param codigoAglutinacao
	 *            the codigoAglutinacao to set
	 */
	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}

	/**
	 * @return the nivelAglutinacao
	 */
	public char getNivelAglutinacao() {
		return nivelAglutinacao;
	}

	/**
	 * @param nivelAglutinacao
	 *            the nivelAglutinacao to set
	 */
	public void setNivelAglutinacao(char nivelAglutinacao) {
		this.nivelAglutinacao = nivelAglutinacao;
	}

	/**
	 * @return the indicadorGrupoBalanco
	 */
	public int getIndicadorGrupoBalanco() {
		return indicadorGrupoBalanco;
	}

	/**
	 * @param indicadorGrupoBalanco
	 *            the indicadorGrupoBalanco to set
	 */
	public void setIndicadorGrupoBalanco(int indicadorGrupoBalanco) {
		this.indicadorGrupoBalanco = indicadorGrupoBalanco;
	}

	/**
	 * @return the descCodigoAglutinacao
	 */
	public String getDescCodigoAglutinacao() {
		return descCodigoAglutinacao;
	}

	/**
	 * @param descCodigoAglutinacao
	 *            the descCodigoAglutinacao to set
	 */
	public void setDescCodigoAglutinacao(String descCodigoAglutinacao) {
		this.descCodigoAglutinacao = descCodigoAglutinacao;
	}

	/**
	 * @return the valorTotal
	 */
	public double getValorTotal() {
		return valorTotal;
	}

	/**
	 * @param valorTotal
	 *            the valorTotal to set
	 */
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * @return the indicadorSaldo
	 */
	public char getIndicadorSaldo() {
		return indicadorSaldo;
	}

	/**
	 * @param indicadorSaldo
	 *            the indicadorSaldo to set
	 */
	public void setIndicadorSaldo(char indicadorSaldo) {
		this.indicadorSaldo = indicadorSaldo;
	}

}
