/*
 * Holds one account's value before closing, with an optional codCentroCusto that stays null until
 * set.
 */
package selverio.service.impl.spedecf.versao012.model;

public class RegI355 {

	private String codConta;
	private String codCentroCusto;
	private Double valorAntesEncerramento;
	private char indicadorLancamento;

	public RegI355(String codConta, Double valorAntesEncerramento) {
		this.codConta = codConta;
		this.valorAntesEncerramento = valorAntesEncerramento;
		// The indicator comes from the sign at construction: 5.0 gives 'D', and 0.0 or -5.0 gives
		// 'C'. A null value throws on unboxing. setValorAntesEncerramento does not recompute the
		// indicator, so change both together.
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
