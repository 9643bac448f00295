/*
 * Holds an account's value before closing, with a cost center and a D/C indicator worked out once
 * in the constructor.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegI355 {

	private String codConta;
	private String codCentroCusto;
	private Double valorAntesEncerramento;
	private char   indicadorLancamento;
	
	
	public RegI355(String codConta, Double valorAntesEncerramento){
		this.codConta = codConta;
		this.valorAntesEncerramento = valorAntesEncerramento;
		// Zero and negative values become 'C' and positive values become 'D'. Example: -300.0 and
		// 0.0 give 'C', and 45.5 gives 'D'. A null value throws on unboxing.
		// setValorAntesEncerramento does not recompute the indicator.
		if (valorAntesEncerramento<=0.0){
			indicadorLancamento = 'C';
		}else{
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
	public void setValorAntesEncerramento(Double valorInicial) {
		this.valorAntesEncerramento = valorInicial;
	}
	public char getIndicadorLancamento() {
		return indicadorLancamento;
	}
	public void setIndicadorLancamento(char indicadorInicial) {
		this.indicadorLancamento = indicadorInicial;
	}
	
	
}
