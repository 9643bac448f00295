/*
 * Translates the codes of a 400-position payment return file into Portuguese description texts
 * through two static lookups: one for the two-digit movement code that says whether an instruction
 * was accepted or rejected, and one for the three-digit rejection reason codes. Each lookup builds
 * a fresh HashMap on every call and returns the entry for the given key, so nothing is shared
 * between calls and the class holds no state. A code that is not listed, or a null code, yields
 * null instead of an exception.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.pagamento._400;

import java.util.HashMap;

/**
 * Holds only static lookup methods and no fields, so it is used without creating an instance.
 */
public class ConstantsRetornoPagamentoSafra400 {
	
	/**
	 * Returns the text for a movement code by exact string match, so the code must keep its
	 * leading zero: "05" gives "Bloqueio aceito", while "5" or " 05" give null. Codes 01 to 06 are
	 * acceptances, 11 to 16 the rejections of the same six actions, and 17 to 21 further payment
	 * events.
	 */
	public static String getInfoMovConfirmacaoOrRejeicao (String codigo){
		// The 17 entries are rebuilt on each call, so a call costs one map construction and no
		// cached table has to be kept in step.
		HashMap<String, String> informacoes = new HashMap<String, String>();
		informacoes.put("01", "Inclusão aceita");
		informacoes.put("02", "Alteração aceita");
		informacoes.put("03", "Exclusão aceita");
		informacoes.put("04", "Autorização aceita");
		informacoes.put("05", "Bloqueio aceito");
		informacoes.put("06", "Desbloqueio aceito");
		// Each rejection code is its acceptance code plus ten, e.g. 02 is alteration accepted and
		// 12 is alteration rejected.
		informacoes.put("11", "Inclusão rejeitada");
		informacoes.put("12", "Alteração rejeitada");
		informacoes.put("13", "Exclusão rejeitada");
		informacoes.put("14", "Autorização rejeitada");
		informacoes.put("15", "Bloqueio rejeitado");
		informacoes.put("16", "Desbloqueio rejeitado");
		informacoes.put("17", "Confirmação de compromisso antecipado ao fornecedor");
		informacoes.put("18", "Compromisso antecipado ao fornecedor");
		// Codes 19 to 21 report outcomes after the instruction itself was taken: a returned
		// transfer, missing funds and refused boletos.
		informacoes.put("19", "DOC/TED devolvido - crédito não finalizado");
		informacoes.put("20", "Insuficiência de Fundos ? débito não efetuado");
		informacoes.put("21", "Boletos recusados por divergência a base");
		// HashMap.get returns null for a missing key, and the reader stores that null as the
		// message unchanged.
		return informacoes.get(codigo);
	}
	
	/**
	 * Returns the text for a three-digit rejection reason code, again by exact string match: "157"
	 * gives "Agência ou conta inválida", while "57" or "0157" give null. Keys are strings, so
	 * leading zeros as in "076" are part of the match.
	 */
	public static String getInfoMotivoRejeicaoByCodigo (String codMotivoRejeicao){
		// Rebuilt on every call like the movement table; the insertion order of the entries has no
		// effect on lookup.
		HashMap<String, String> informacoes = new HashMap<String, String>();
		informacoes.put("076", "Bloqueio judicial ? saldo insuficiente");
		informacoes.put("100", "Conta corrente não cadastrada");
		informacoes.put("112", "Transação inválida ? já cadastrada");
		informacoes.put("114", "Alteração inválida ? compromisso liberado para pagamento");
		informacoes.put("119", "Exclusão invalida ? cmp liberado para pagamento");
		informacoes.put("130", "Compromisso com pagamento já efetuado.");
		informacoes.put("132", "Fornecedor não cadastrado");
		informacoes.put("139", "Compromisso não cadastrado");
		informacoes.put("145", "Autorização inválida pre-conferência msg.");
		informacoes.put("148", "Transação inválida ? redigitação pendente");
		informacoes.put("157", "Agência ou conta inválida");
		informacoes.put("195", "Cob agência débito= agência p/ pagto.");
		informacoes.put("196", "Cob data pagto = data vencimento");
		informacoes.put("197", "Data pagto feriado agência pagto ou agência débito.");
		informacoes.put("198", "Compromisso já debitado do cliente");
		informacoes.put("200", "Nome/endereço do fornecedor obrigatório.");
		informacoes.put("201", "Cód. do fornecedor deve ser numérico.");
		informacoes.put("202", "Cód. do fornecedor com dígito inválido.");
		informacoes.put("203", "CNPJ/CPF deve ser numérico");
		informacoes.put("204", "CNPJ/CPF divergente ou dígito inválido");
		informacoes.put("206", "Banco para crédito deve ser numérico");
		informacoes.put("207", "Agência para crédito não numérica");
		informacoes.put("210", "Bco para créd. não cadastrado");
		informacoes.put("213", "Volume já processado, dados duplicados.");
		informacoes.put("216", "Cob data pgto. inválida");
		informacoes.put("217", "Compromisso bloqueado por insuficiência de saldo");
		informacoes.put("240", "Autorização via arquivo não permitida");
		informacoes.put("250", "Data de vencimento ou valor invalida");
		informacoes.put("251", "Data de vencimento inválida");
		informacoes.put("252", "Tipo de pagamento inválido");
		informacoes.put("253", "Data de pagamento inválida / excedeu data limite de pagto");
		informacoes.put("254", "Banco portador do título deve ser numérico");
		informacoes.put("255", "Agência para pagamento inválida");
		informacoes.put("258", "Tipo de documento do compromisso não cadastrado");
		informacoes.put("259", "Moeda não cadastrada");
		informacoes.put("260", "Data de pagamento menor ou igual à data de hoje");
		informacoes.put("261", "Banco portador do título não cadastrado");
		informacoes.put("262", "Agência para pagamento não cadastrada");
		informacoes.put("264", "Dados incompletos para pagamento");
		informacoes.put("265", "Dados incompletos para pagamento com doc.");
		informacoes.put("266", "Pagamento CC faltando dados");
		informacoes.put("269", "Compromisso versus agência para pagamento incompleto");
		informacoes.put("271", "Compromisso já autorizado ou bloqueado");
		informacoes.put("303", "Data inválida");
		informacoes.put("304", "Movimento sem header (agencia/conta diferente entre header e detalhe)");
		informacoes.put("312", "Número do documento (compromisso) inválido");
		informacoes.put("313", "Compromisso já cadastrado");
		informacoes.put("314", "Câmara de compensação inválida");
		informacoes.put("315", "Valor do abatimento inválido");
		informacoes.put("316", "Valor do juro / multa inválido");
		informacoes.put("317", "Conta corrente não numérica");
		// The stored text begins with a space and is returned as is, without trimming.
		informacoes.put("323", " Código de instrução inválido");
		informacoes.put("324", "Agência / cliente está diferente do registro header");
		// The "XXXX" in this text is returned literally; this method fills nothing in.
		informacoes.put("325", "Falta registro numérico XXXX.");
		informacoes.put("326", "Registro fora de ordem");
		informacoes.put("327", "Numérico do registro deve ser numérico");
		informacoes.put("328", "Cliente difere em relação ao informado");
		informacoes.put("331", "Valor autorizado inválido");
		informacoes.put("332", "Compromisso inválido");
		informacoes.put("333", "Compromisso não pode ser bloqueado");
		informacoes.put("334", "Compromisso não pode ser desbloqueado");
		informacoes.put("335", "Código de alegação/finalidade inválido");
		informacoes.put("336", "Descrição de alegação inválida");
		informacoes.put("337", "Cliente inválido");
		informacoes.put("347", "Valor autorizado não numérico");
		informacoes.put("371", "Agencia para credito invalida");
		informacoes.put("375", "Agência / conta corrente invalida (TECBAN)");
		informacoes.put("378", "Banco portador inválido");
		informacoes.put("379", "Banco destino inválido");
		informacoes.put("382", "Compromisso duplicado");
		informacoes.put("536", "Linha digitavel inválida");
		informacoes.put("537", "Registro rejeitado na critica previa");
		informacoes.put("538", "Data invalida para tipo de pagamento ?CHQ?");
		informacoes.put("598", "Fornecedor não é o titular da conta destino");
		informacoes.put("606", "Digito do código de barras inválido");
		// Key "654" is put again further down with the same text; the later put replaces this one,
		// so the lookup result does not change.
		informacoes.put("654", "TED inferior ao valor mínimo");
		informacoes.put("632", "Conta investimento de outra titularidade");
		informacoes.put("633", "Conta destino não é conta investimento");
		informacoes.put("634", "Conta destino não é conta de investimento");
		informacoes.put("636", "Não permitido. Valor acima do limite");
		informacoes.put("639", "Tipo de documento igual DOC para CCI");
		informacoes.put("640", "Agência ou conta investimento invalida");
		informacoes.put("650", "Inclusão invalida para CAB");
		informacoes.put("651", "TED após o horário limite (após 17 hs)");
		informacoes.put("654", "TED inferior ao valor mínimo");
		informacoes.put("782", "Banco não operante");
		informacoes.put("786", "Registro não encontrado no SPB");
		informacoes.put("813", "Cliente não credita CM");
		informacoes.put("860", "Banco de destino invalido para TED");
		informacoes.put("875", "Conta BI não aceita favorecido PF");
		informacoes.put("876", "Favorecido deve ser diferente de instituição financeira BI)");
		informacoes.put("882", "Contas origem e destino não são iguais");
		informacoes.put("883", "Conta destino não pertence ao titular da BBI");
		informacoes.put("884", "Fator de vencimento / código de barras inválido");
		informacoes.put("885", "Conta tipo marca 76");
		informacoes.put("886", "Valor parcela inválido na plataforma de cobrança");
		informacoes.put("887", "Valor boleto inválido na plataforma de cobrança");
		informacoes.put("888", "Título não encontrado na base de dados");
		informacoes.put("889", "Título bloqueado na base");
		informacoes.put("890", "Sistema em contingência - título valor maior que referência");
		informacoes.put("891", "Sistema em contingência - título vencido");
		informacoes.put("892", "Sistema em contingência - título indexado");
		informacoes.put("893", "Beneficiário divergente na plataforma de boletos");
		informacoes.put("894", "Limite de pagamentos parciais excedidos");
		informacoes.put("895", "Compromisso com pagamento já efetuado / boleto já liquidado / boleto já baixado");
		informacoes.put("896", "Manutenção não permitida - boleto em análise na base de dados");
		informacoes.put("897", "Base de boletos de pagamentos indisponível");
		
		
		// Null when the code is not listed, which includes values from wider fields that trim to
		// more than three characters.
		return informacoes.get(codMotivoRejeicao);
	}
	
}
