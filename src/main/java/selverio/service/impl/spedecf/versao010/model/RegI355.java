package selverio.service.impl.spedecf.versao010.model;

/**
 * Balance before closing. The indicator is fixed once, in the constructor.
 */
public class RegI355 {

	// Codigo contabil referenciado.
	private String codConta;
	// Codigo do centro de custo referenciado(pode ficar em branco).
	private String codCentroCusto;
	// Valor do saldo antes do encerramento apurado de acordo com o IR.
	private Double valorAntesEncerramento;
	// Indicador que informa se o saldo é devedor (D) ou credor (C) 
	private char indicadorLancamento;

	/**
	 * Zero or negative gives 'C', positive gives 'D'. A null value throws on unboxing.
	 */
	public RegI355(String codConta, Double valorAntesEncerramento) {
		this.codConta = codConta;
		this.valorAntesEncerramento = valorAntesEncerramento;
		if (valorAntesEncerramento <= 0D) {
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
	 * Does not recompute indicadorLancamento; call setIndicadorLancamento as well when the sign
	 * changes.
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
