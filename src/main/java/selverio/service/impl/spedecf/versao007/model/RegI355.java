/*
 * Holds one account's value before closing, with a debit/credit indicator that the constructor
 * derives once from that value.
 */
package selverio.service.impl.spedecf.versao007.model;

public class RegI355 {

	private String codConta;
	private String codCentroCusto;
	private Double valorAntesEncerramento;
	private char indicadorLancamento;

	public RegI355(String codConta, Double valorAntesEncerramento) {
		this.codConta = codConta;
		this.valorAntesEncerramento = valorAntesEncerramento;
		// Zero or less gives 'C' and above zero gives 'D', so 0.0 gives 'C' and 12.5 gives 'D'. A
		// null value fails here on unboxing with a NullPointerException.
		if (valorAntesEncerramento <= 0) {
			indicadorLancamento = 'C';
		} else {
			indicadorLancamento = 'D';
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
	 * Does not recompute indicadorLancamento; set it explicitly if the sign changes.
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
