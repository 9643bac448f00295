package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento;

public class KeysSicoob {

	public static final String EMISSAO_BOLETO = "EMISSAO_BOLETO";

	public static final String COMANDO_MOVIMENTO = "COMANDO_MOVIMENTO";

	// Especie do tipo de titulo
	public static final String ESPECIE_TITULO = "ESPECIE_TITULO";

	// Aceite do titulo
	public static final String ACEITE = "ACEITE";

	// Primeira instrucao
	public static final String INSTRUCAO_1 = "INSTRUCAO_1";

	// Segunda instrucao
	public static final String INSTRUCAO_2 = "INSTRUCAO_2";

	public static final String DISTRIBUICAO_BOLETO = "DISTRIBUICAO_BOLETO";

	// Prazo para protesto (int Inteiro)
	public static final String PRAZO_P_PROTESTO = "PRAZO_P_PROTESTO";

	// Tipo de operação, 1-Cobrança caucionada 2-cobrança simples (Boletos)
	public static final String TIPO_OPERACAO = "TIPO_OPERACAO";

	public static final String MENSAGEM_1 = "MENSAGEM_1";

	public static final String MENSAGEM_2 = "MENSAGEM_2";

	// Código de movimento para remessa (Registro tipo 1, segmento P)
	public static final String COD_MOVIMENTO_REMESSA = "COD_MOVIMENTO_REMESSA";

	// Emissão de boleto
	// 0 ou 1 - Cooperado
	// 2- Banco
	public static final String EMISSAO_BLOQUETO = "EMISSAO_BLOQUETO";

	// Tipo de impressão de boleto
	// 1 ou 2
	public static final String TIPO_IMPRESSAO_BOLETO = "TIPO_IMPRESSAO_BOLETO";

	public static final String CODIGO_CARTEIRA = "CODIGO_CARTEIRA";

	// Forma cadastro no banco
	// 1- Cadastrada
	// 2- Sem cadastro
	public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";

	// 0 ou 1 - Banco ou Cooperado
	public static final String DISTRIBUICAO_BLOQUETO = "DISTRIBUICAO_BLOQUETO";
	
	// 0 = Tipo Juros Isento
	// 1 = Valor por dia
	// 2 = Taxa Mensal
	// 3 = Valor por dia antecipacao/Redesconto
	public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
	
	// 0 = Codigo desconto Isento
	// 1 = Valir fixo ate a data inf
	// 2 = Percentual ate a data informada
	public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
	
	// 0 = Sem Protesto
	// 1 = Dias Corridos
	// 2 = Dias Uteis
	public static final String COD_PROTESTO = "COD_PROTESTO";

	// Qtd dias de protesto
	public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
	
	// 0 = Nao baixar dias
	// 1 = Baixar dias
	public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
	
	// Qtd dias de baixa
	public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
	
	// 1 = Banco liquida, 2 = Cooperad liquida
	public static final String COD_BCO_CORRESPONDENTE_COMP = "COD_BCO_CORRESPONDENTE_COMP";
	
	public static final String NUM_BANCO_CORRESPONDENTE = "NUM_BANCO_CORRESPONDENTE";
	
	// 0 = Desc isento
	// 1 = Valor fixo
	public static final String COD_DESCONTO_2 = "COD_DESCONTO_2";
	
	public static final String COD_DESCONTO_3 = "COD_DESCONTO_3";
	
	public static final String MENSAGEM_3 = "MENSAGEM_3";
	
	public static final String MENSAGEM_4 = "MENSAGEM_4";
	
	public static final String MENSAGEM_6 = "MENSAGEM_6";
	
	public static final String MENSAGEM_7 = "MENSAGEM_7";
	
	public static final String MENSAGEM_8 = "MENSAGEM_8";
	
	public static final String MENSAGEM_9 = "MENSAGEM_9";
	
	public static final String SEGMENTO_R = "SEGMENTO_R";

	public static final String SEGMENTO_S = "SEGMENTO_S";

	public static final String TIPO_SERVICO = "TIPO_SERVICO";

	public static final String TIPO_ARQUIVO = "TIPO_ARQUIVO";

	public static final String DESTINO_MOVIMENTACAO = "DESTINO_MOVIMENTACAO";

	public static final String TIPO_MOVIMENTO = "TIPO_MOVIMENTO";

	public static final String IDENTIFICACAO_EMPRESA = "IDENTIFICACAO_EMPRESA";

	public static final String CODIGO_MOVIMENTACAO = "CODIGO_MOVIMENTACAO";


}
