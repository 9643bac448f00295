/*
 * Turns a two-character code into its Portuguese description by looking it up in a fixed table of
 * code-to-text pairs. The one static method builds that table afresh on every call and returns the
 * matching text, or null when the code is not listed. Nothing is kept between calls, so calls need
 * no set order and share no state.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento._240;

import java.util.HashMap;

/**
 * Holds only a static lookup and no fields, so callers use it without creating an instance.
 */
public class ConstantsRetornoItauPagamento240 {
	
	/**
	 * Matching is exact and case-sensitive on the whole string: "AE" gives "Data de Pagamento
	 * Alterada", while "ae" or a padded "AE " gives null. A null codigo also gives null, because
	 * no null key is ever put into the map.
	 */
	public static String getInfoMovRetornoByCodigo(String codigo){
		// The map is declared with the raw HashMap type, so get returns Object and the result
		// needs the cast at the return. The table is local and rebuilt on each call, so a change
		// to an entry takes effect on the next call with nothing cached to clear.
		HashMap map = new HashMap<String, String>();
		
		// Keys are two characters from letters and digits, and letter-digit keys such as "D0" and
		// "E1" are distinct from letter-letter keys such as "DA" and "EM". Adding a second put
		// with an existing key would replace the earlier text without any error.
		map.put("00", "Pagamento Efetuado");
		map.put("AE", "Data de Pagamento Alterada");
		map.put("AG", "Número do Lote Inválido");
		map.put("AH", "Número Sequencial do Registro no Lote Inválido");
		map.put("AI", "Produto Demonstrativo de Pagamento não Contratado");
		map.put("AJ", "Tipo de Movimento Inválido");
		map.put("AL", "Código do Banco Favorecido Inválido");
		map.put("AM", "Agência do Favorecido Inválida");
		map.put("AN", "Conta Corrente do Favorecido Inválida ou Conta Investimento Extinta em 30/04/2011");
		map.put("AO", "Nome do Favorecido Inválido");
		map.put("AP", "Data de Pagamento ou Data de Validade ou Hora de Lançamento ou Arrecadação ou Apuração Inválida");
		map.put("AQ", "Quantidade de Registros Maior Que 999999");
		map.put("AR", "Valor Arrecadado ou Lançamento Inválido");
		map.put("BC", "Nosso Número Inválido");
		map.put("BD", "Pagamento Agendado");
		map.put("BE", "Pagamento Agendado com Forma Alterada Para OP");
		map.put("BI", "CNPJ ou CPF do Favorecido No Segmentoj-52 ou B Inválido");
		map.put("BL", "Valor da Parcela Inválido");
		map.put("CD", "CNPJ ou CPF Informado Divergente Do Cadastrado");
		map.put("CE", "Pagamento Cancelado");
		// Some texts appear under more than one key, for example "CF" and "IB" both give "Valor do
		// Documento Inválido". A description therefore cannot be mapped back to a single code.
		map.put("CF", "Valor do Documento Inválido");
		map.put("CG", "Valor do Abatimento Inválido");
		map.put("CH", "Valor do Desconto Inválido");
		map.put("CI", "CNPJ ou CPF ou Identificador ou Inscrição Estadual ou Inscrição no CAD ou ICMS Inválido");
		map.put("CJ", "Valor da Multa Inválido");
		map.put("CK", "Tipo de Inscrição Inválida");
		map.put("CL", "Valor do INSS Inválido");
		map.put("CM", "Valor do COFINS Inválido");
		map.put("CN", "Conta Não Cadastrada");
		map.put("CO", "Valor de Outras Entidades Inválido");
		map.put("CP", "Confirmação de OP Cumprida");
		map.put("CQ", "Soma das Faturas Difere do Pagamento");
		map.put("CR", "Valor do CSLL Inválido");
		map.put("CS", "Data de Vencimento da Fatura Inválida");
		map.put("DA", "Número de Depend. Salário Familia Invalido");
		map.put("DB", "Número de Horas Semanais Inválido");
		map.put("DC", "Salário de Contribuição INSS Inválido");
		map.put("DD", "Salário de Contribuição FGTS Inválido");
		map.put("DE", "Valor Total dos Proventos Inválido");
		map.put("DF", "Valor Total dos Descontos Inválido");
		map.put("DG", "Valor Líquido não Numérico");
		map.put("DH", "Valor Liq. Informado Difere do Calculado");
		map.put("DI", "Valor do Salário-Base Inválido");
		map.put("DJ", "Base de Cálculo IRRF Inválida");
		map.put("DK", "Base de Cálculo FGTS Inválida");
		map.put("DL", "Forma de Pagamento Incompatível Com Holerite");
		map.put("DM", "E-Mail do Favorecido Inválido");
		map.put("DV", "DOC ou TED Devolvido Pelo Banco Favorecido");
		map.put("D0", "Finalidade do Holerite Inválida");
		map.put("D1", "Mês de Competencia do Holerite Inválida");
		map.put("D2", "Dia da Competencia do Holetite Inválida");
		map.put("D3", "Centro de Custo Inválido");
		map.put("D4", "Campo Numérico da Funcional Inválido");
		map.put("D5", "Data Início de Férias não Numérica");
		map.put("D6", "Data Início de Férias Inconsistente");
		map.put("D7", "Data Fim de Férias não Numérico");
		map.put("D8", "Data Fim de Férias Inconsistente");
		map.put("D9", "Número de Dependentes Ir Inválido");
		map.put("EM", "Confirmação de OP Emitida");
		map.put("EX", "Devolução de OP não Sacada Pelo Favorecido");
		map.put("E0", "Tipo de Movimento Holerite Inválido");
		map.put("E1", "Valor 01 do Holerite ou Informe Inválido");
		map.put("E2", "Valor 02 do Holerite ou Informe Inválido");
		map.put("E3", "Valor 03 do Holerite ou Informe Inválido");
		map.put("E4", "Valor 04 do Holerite ou Informe Inválido");
		map.put("FC", "Pagamento Efetuado Através de Financiamento Compror");
		map.put("FD", "Pagamento Efetuado Através de Financiamento Descompror");
		map.put("HA", "Erro no Header de Arquivo");
		map.put("HM", "Erro no Header de Lote");
		// The "IB" to "IH" entries repeat wording used by the "CF", "CG", "CH" and "CJ" entries,
		// but they stay separate keys with their own lookups.
		map.put("IB", "Valor do Documento Inválido");
		map.put("IC", "Valor do Abatimento Inválido");
		map.put("ID", "Valor do Desconto Inválido");
		map.put("IE", "Valor da Mora Inválido");
		map.put("IF", "Valor da Multa Inválido");
		map.put("IG", "Valor da Dedução Inválido");
		map.put("IH", "Valor do Acréscimo Inválido");
		map.put("II", "Data de Vencimento Inválida");
		map.put("IJ", "Competência ou Período Referência ou Parcela Inválida");
		map.put("IK", "Tributo não Liquidável Via Sispag Ou não Conveniado Com Itaú");
		map.put("IL", "Código de Pagamento ou Empresa /Receita Inválido");
		map.put("IM", "Tipo X Forma não Compatível");
		map.put("IN", "Banco/Agencia não Cadastrados");
		map.put("IO", "DAC ou Valor ou Competência ou Identificador do Lacre Inválido");
		map.put("IP", "DAC do Código de Barras Inválido");
		map.put("IQ", "Dívida Ativa Ou Número de Etiqueta Inválido");
		map.put("IR", "Pagamento Alterado");
		map.put("IS", "Concessionária não Conveniada Com Itaú");
		map.put("IT", "Valor do Tributo Inválido");
		map.put("IU", "Valor da Receita Bruta Acumulada Inválido");
		map.put("IV", "Número do Documento Origem ou Referência Inválido");
		map.put("IX", "Código do Produto Inválido");
		map.put("LA", "Data de Pagamento de Um Lote Alterada");
		map.put("LC", "Lote de Pagamentos Cancelado");
		map.put("NA", "Pagamento Cancelado Por Falta de Autorização");
		map.put("NB", "Identificação do Tributo Inválida");
		map.put("NC", "Exercício (Ano Base) Inválido");
		map.put("ND", "Código RENAVAM não Encontrado/Inválido");
		map.put("NE", "UF Inválida");
		map.put("NF", "Código do Município Inválido");
		map.put("NG", "Placa Inválida");
		map.put("NH", "Opção/Parcela de Pagamento Inválida");
		map.put("NI", "Tributo já foi Pago ou está Vencido");
		map.put("NR", "Operação não Realizada");
		map.put("PD", "Aquisição Confirmada (Equivale A Ocorrência 02 No Layout de Risco Sacado)");
		map.put("RJ", "Registro Rejeitado");
		map.put("RS", "Pagamento Disponível Para Antecipação No Risco Sacado ? Modalidade Risco Sacado Pós Autorizado");
		map.put("SS", "Pagamento Cancelado Por Insuficiência de Saldo/Limite Diário de Pagto");
		map.put("TA", "Lote não Aceito - Totais do Lote Com Diferença");
		map.put("TI", "Titularidade Inválida");
		// The "X" entries are the last group before the lookup. A new code can go anywhere in the
		// list, because a HashMap does not depend on insertion order.
		map.put("X1", "Forma Incompatível Com Layout 010");
		map.put("X2", "Número da Nota Fiscal Inválido");
		map.put("X3", "Identificador de NF/CNPJ Inválido");
		map.put("X4", "Forma 32 Inválida");
		
		
		// Every value put is a String, so the cast always succeeds. For a key that is not listed,
		// get returns null and the method passes that null on, so callers must handle an unknown
		// code themselves.
		return (String) map.get(codigo);
	}

}
