/*
 * Holds one account's value before closing, with a debit/credit indicator fixed from that value's
 * sign when the object is constructed.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

/**
 * Conta de Resultado
 *
 */
public class RegI355 {

	private String codConta;
	private String codCentroCusto;
	private Double valorAntesEncerramento;
	private char indicadorLancamento;

	/**
	 * The value is unboxed for the comparison, so null throws NullPointerException. Zero and
	 * negatives give 'C', positives 'D': for example, -300.0 is 'C' and 45.5 is 'D'.
	 */
	public RegI355(String codConta, Double valorAntesEncerramento) {
		this.codConta = codConta;
		this.valorAntesEncerramento = valorAntesEncerramento;
		if (valorAntesEncerramento <= 0) {
			this.indicadorLancamento = 'C';
		} else {
			this.indicadorLancamento = 'D';
		}
	}

	public String getCodConta() {
		return codConta;
	}

	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}

	public String getCodCentroCusto() {
		return codCentroCusto;
	}

	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}

	public Double getValorAntesEncerramento() {
		return valorAntesEncerramento;
	}

	/**
	 * Does not recompute the indicator; after construction the value and the indicator change only
	 * through their own setters.
	 */
	public void setValorAntesEncerramento(Double valorAntesEncerramento) {
		this.valorAntesEncerramento = valorAntesEncerramento;
	}

	public char getIndicadorLancamento() {
		return indicadorLancamento;
	}

	public void setIndicadorLancamento(char indicadorLancamento) {
		this.indicadorLancamento = indicadorLancamento;
	}

}
