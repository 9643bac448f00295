package selverio.service.impl.spedecf.versao010.model;

/**
 * Income statement line. The value and its D/C indicator are stored separately, without any check
 * between them.
 */
public class RegJ150 {
	/*
	 Código de aglutinação Nota:
	 - deve ser demonstrado até o 5º nível (menor nível) do plano de aglutinação de modo a reduzir o tamanho da demonstração;
	 - na transferência dos resultados acumulados (contas do Resultado) para as contas do Balanço Patrimonial – Resultados acumulados, deve ser utilizado o plano de aglutinação Simplificado.
	 */
	private String codigoAglutinacao;
	// Nível atribuído ao código de aglutinação
	private char nivelAglutinacao;
	// Descrição do código de aglutinação
	private String descCodigoAglutinacao;
	// Valor atribuído ao nível
	private double valorTotal;
	// Indicador da natureza da conta “D” – Saldo devedor
	// “C” – Saldo credor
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
