package selverio.service.impl.spedecf.versao010.model;

/**
 * Balance sheet line. valorTotal and indicadorSaldo are set independently, so the sign has to be
 * chosen by the caller.
 */
public class RegJ100 {

	/*
	 Nota: deve ser demonstrado até o 5º nível (menor nível) 
	 do plano de aglutinação de modo a reduzir o tamanho do balanço
	 */
	private String codigoAglutinacao;
	// Nível atribuído ao código de aglutinação
	private char nivelAglutinacao;
	/*
	 Indica o grupo de balanço, no qual a conta se enquadra, de acordo com a tabela a seguir:
	 1 - Ativo Circulante
	 2 - Ativo Não-Circulante 21 - Ativo Realizável a Longo Prazo 22 – Investimentos
	 23 – Imobilizado
	 24 – Intangível
	 3 - Passivo Circulante
	 4 - Passivo Não-Circulante
	 41 – Passivo Exigível a Longo Prazo
	 42 – Resultados de Exercícios Futuros
	 5 - Patrimônio Líquido
	 // Nota:
	 - os campos 01 e 03 ( nível + código de aglutinação) devem ser preenchidos somente quando o indicador do grupo de balanço não for preenchido (vazio);
	 - em uma demonstração todas as linhas devem possuir o indicador do grupo de balanço ou o nível +código de aglutinação, não podendo um único demonstrativo conter os três campos preenchidos (nível + código + indicador de balanço).
	 */
	private int indicadorGrupoBalanco;
	// Descrição do código de aglutinação Nota: Não há ordem no preenchimento das DRE.
	private String descCodigoAglutinacao;
	// Valor atribuído ao nível
	private double valorTotal;
	// Indicador da natureza da conta “D” – Saldo devedor “C” - Saldo credor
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

	public int getIndicadorGrupoBalanco() {
		return indicadorGrupoBalanco;
	}

	public void setIndicadorGrupoBalanco(int indicadorGrupoBalanco) {
		this.indicadorGrupoBalanco = indicadorGrupoBalanco;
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
