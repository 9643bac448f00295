/*
 * Translates the two-character codes found in a bank collection return file into Portuguese
 * descriptions. One method maps a movement code to its text. The other maps a motive code to its
 * text within the group its movement code belongs to. Both build a fresh lookup map on every call
 * and return the matched text, or null when the code is not listed, so no state is shared between
 * calls and they may be called in any order. The motive lookup needs the movement code as its
 * first argument because the same motive code means different things in different movement groups.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento._240;

import java.util.HashMap;

/**
 * Holds only static lookup methods and no fields, so no instance is needed to use it.
 */
public class ConstantsRetornoABC240 {

	/**
	 * Returns the description for a movement code matched exactly as a string, so "02" is found
	 * but "2" or " 02" is not. Any code missing from the table, such as "01", "10" or "16", yields
	 * null, and a null code also yields null because the map holds no null key. Example: "06"
	 * returns "Liquidação".
	 */
	public static String getInfoMovRetornoByCodigo(String codigo) {

		// Stays null unless the lookup finds the code, which is how the method signals an unknown
		// movement.
		String descricao = null;

		// Raw HashMap rebuilt and filled on every call. Because it is untyped, the value read back
		// must be cast to String, which holds since every value put here is a String.
		HashMap movimentos = new HashMap();

		// Keys are zero-padded two-digit strings and are not consecutive. Gaps such as 01, 10, 16,
		// 18, 21, 22, 31, 32 and 55 to 72 have no entry and return null.
		movimentos.put("02", "Entrada Confirmada");
		movimentos.put("03", "Entrada Rejeitada");
		// Entries marked "(NÃO TRATADO PELO BANCO)" are returned like any other description; the
		// marker is part of the returned text and is neither stripped nor checked here.
		movimentos.put("04", "Transferência de Carteira/Entrada (NÃO TRATADO PELO BANCO)");
		movimentos.put("05", "Transferência de Carteira/Baixa (NÃO TRATADO PELO BANCO)");
		movimentos.put("06", "Liquidação");
		movimentos.put("07", "Confirmação do Recebimento da Instrução de Desconto (NÃO TRATADO PELO BANCO)");
		movimentos.put("08", "Confirmação do Recebimento do Cancelamento do Desconto (NÃO TRATADO PELO BANCO)");
		movimentos.put("09", "Baixa");
		movimentos.put("11", "Títulos em Carteira (Em Ser) (NÃO TRATADO PELO BANCO)");
		movimentos.put("12", "Confirmação Recebimento Instrução de Abatimento");
		movimentos.put("13", "Confirmação Recebimento Instrução de Cancelamento Abatimento");
		movimentos.put("14", "Confirmação Recebimento Instrução Alteração de Vencimento");
		movimentos.put("15", "Franco de Pagamento (NÃO TRATADO PELO BANCO)");
		movimentos.put("17", "Liquidação Após Baixa ou Liquidação Título Não Registrado b/c");
		movimentos.put("19", "Confirmação Recebimento Instrução de Protesto");
		movimentos.put("20", "Confirmação Recebimento Instrução de Sustação de Protesto");
		movimentos.put("23", "Remessa a Cartório (Aponte em Cartório)");
		movimentos.put("24", "Retirada de Cartório e Manutenção em Carteira");
		movimentos.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");
		movimentos.put("26", "Instrução Rejeitada (utilizar serviço Negativação)");
		movimentos.put("27", "Confirmação do Pedido de Alteração de Outros Dados");
		movimentos.put("28", "Débito de Tarifas/Custas");
		movimentos.put("29", "Ocorrências do Pagador (Não Tratar DDA)");
		movimentos.put("30", "Alteração de Dados Rejeitada");
		movimentos.put("33", "Confirmação da Alteração dos Dados do Rateio de Crédito");
		movimentos.put("34", "Confirmação do Cancelamento dos Dados do Rateio de Crédito");
		movimentos.put("35", "Confirmação do Desagendamento do Débito Automático");
		movimentos.put("36", "Confirmação de envio de e-mail/SMS (Não Tratar)");
		movimentos.put("37", "Envio de e-mail/SMS rejeitado (Não tratar)");
		movimentos.put("38", "Confirmação de alteração do Prazo Limite de Recebimento (a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");
		movimentos.put("39", "Confirmação de Dispensa de Prazo Limite de Recebimento (NÃO TRATADO PELO BANCO)");
		movimentos.put("40", "Confirmação da alteração do número do título dado pelo beneficiario");
		movimentos.put("41", "Confirmação da alteração do número controle do Participante");
		movimentos.put("42", "Confirmação da alteração dos dados do Pagador");
		movimentos.put("43", "Confirmação da alteração dos dados do Sacador/Avalista");
		movimentos.put("44", "Título pago com cheque devolvido");
		movimentos.put("45", "Título pago com cheque compensado");
		movimentos.put("46", "Instrução para cancelar protesto confirmada (NÃO TRATADO PELO BANCO)");
		movimentos.put("47", "Instrução para protesto para fins falimentares confirmada");
		movimentos.put("48", "Confirmação de instrução de transferência de carteira/modalidade de cobrança (NÃO TRATADO PELO BANCO)");
		movimentos.put("49", "Alteração de contrato de cobrança (NÃO TRATADO PELO BANCO)");
		movimentos.put("50", "Título pago com cheque pendente de liquidação");
		movimentos.put("51", "Título DDA reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
		movimentos.put("52", "Título DDA não reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
		movimentos.put("53", "Título DDA recusado pela CIP (NÃO TRATADO PELO BANCO)");
		movimentos.put("54", "Confirmação da Instrução de Baixa de Título Negativado sem Protesto");
		movimentos.put("73", "Confirmação recebimento pedido de negativação");

		// A code not present makes HashMap.get return null, which the method passes straight back
		// to the caller.
		descricao = (String) movimentos.get(codigo);

		// Example: "73" returns "Confirmação recebimento pedido de negativação", while "74"
		// returns null.
		return descricao;
	}

	/**
	 * Returns the description of a motive code as read under a given movement code. The movement
	 * code picks which table is filled, and the motive code is then looked up in it. Example:
	 * motive "01" gives "Código do Banco Inválido" under movement "03", "Tarifa de Extrato de
	 * Posição" under "28" and "Por Saldo (NÃO TRATADO PELO BANCO)" under "06". Both codes match
	 * exactly as strings.
	 */
	public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {

		// Stays null unless the chosen table contains the motive code.
		String descricao = null;

		// Starts empty on each call. When the movement code hits no case below, the map stays
		// empty and every motive lookup returns null.
		HashMap motivos = new HashMap();

		// A switch on a String throws NullPointerException when codMovRetorno is null, so unlike
		// the movement lookup this method does not return null for a null movement code. Movement
		// codes outside the three groups, such as "14" or "73", get no table and yield null for
		// any motive.
		switch (codMovRetorno) {

			// Movements 02, 03, 26 and 30 share the rejection table below. Its keys run from "01"
			// to "99" and then "A1" to "A4", so motive codes in this group may be alphanumeric.
			case "02":
			case "03":
			case "26":
			case "30":

				motivos.put("01", "Código do Banco Inválido");
				motivos.put("02", "Código do Registro Detalhe Inválido");
				motivos.put("03", "Código do Segmento Inválido");
				motivos.put("04", "Código de Movimento Não Permitido para Carteira");
				motivos.put("05", "Código de Movimento Inválido");
				motivos.put("06", "Tipo/Número de Inscrição do Beneficiario Inválidos");
				motivos.put("07", "Agência/Conta/DV Inválido");
				motivos.put("08", "Nosso Número Inválido");
				motivos.put("09", "Nosso Número Duplicado");
				motivos.put("10", "Carteira Inválida");
				motivos.put("11", "Forma de Cadastramento do Título Inválido");
				motivos.put("12", "Tipo de Documento Inválido");
				motivos.put("13", "Identificação da Emissão do Bloqueto Inválida");
				motivos.put("14", "Identificação da Distribuição do Bloqueto Inválida");
				motivos.put("15", "Características da Cobrança Incompatíveis");
				motivos.put("16", "Data de Vencimento Inválida");
				motivos.put("17", "Data de Vencimento Anterior a Data de Emissão");
				motivos.put("18", "Vencimento fora do prazo da operação da Operação (indicador registro de títulos vencidos há mais de 59 dias)");
				motivos.put("19", "Título a cargo de Bancos Correspondentes com vencimento inferior a XX dias");
				motivos.put("20", "Valor do Título Inválido");
				motivos.put("21", "Espécie do Título Inválida");
				motivos.put("22", "Espécie do Título Não permitida para a carteira");
				motivos.put("23", "Aceita Inválido (Utilizar serviço Negativação)");
				motivos.put("24", "Data da Emissão Inválida");
				motivos.put("25", "Data da Emissão porteior da data de entrada");
				motivos.put("26", "Código de Juros de Mora Inválido");
				motivos.put("27", "Valor/taxa de Juros de Mora Inválido");
				motivos.put("28", "Código do Desconto Inválido");
				motivos.put("29", "Valor do Desconto Maior ou Igual ao Valor do título");
				motivos.put("30", "Desconto a conceder não confere");
				motivos.put("31", "Concessão de Desconto - Já Existe Desconto Anterior");
				motivos.put("32", "Valor do IOF Inválido");
				motivos.put("33", "Valor do Abatimento Inválido");
				motivos.put("34", "Valor do Abatimento Maior ou Igual ao Valor do Título");
				motivos.put("35", "Valor a Conceder Não Confere (NÃO TRATADO PELO BANCO)");
				motivos.put("36", "Concessão de Abatimento - Já Existe Abatimento Anterior");
				motivos.put("37", "Código para Protesto Inválido");
				motivos.put("38", "Prazo para Protesto/Negativação Inválido (alterado)");
				motivos.put("39", "Pedido de Protesto/ Negativação Não Permitido para o Título (alterado)");
				motivos.put("40", "Título com Ordem/pedido de Protesto/Negativação Emitida (o) (alterado)");
				motivos.put("41", "Pedido de Sustação/Excl p/ Título s/ Instr de Protesto/Negativação (alterado)");
				motivos.put("42", "Código para Baixa/Devolução Inválido");
				motivos.put("43", "Prazo para Baixa/Devolução Inválido");
				motivos.put("44", "Código da Moeda Inválido");
				motivos.put("45", "Nome do Pagador Não Informado");
				motivos.put("46", "Tipo/Número de Inscrição do Pagador Inválidos");
				motivos.put("47", "Endereço do Pagador Não Informado");
				motivos.put("48", "CEP Inválido");
				motivos.put("49", "CEP Sem Praça de Cobrança (Não Localizado) (NÃO TRATADO PELO BANCO)");
				motivos.put("50", "CEP Referente a um Banco Correspondente");
				motivos.put("51", "CEP incompatível com a Unidade da Federação (NÃO TRATADO PELO BANCO)");
				motivos.put("52", "Unidade da Federação Inválida (NÃO TRATADO PELO BANCO)");
				motivos.put("53", "Tipo/Número de Inscrição do Pagadorr/Avalista Inválidos");
				motivos.put("54", "Pagadorr/Avalista Não Informado");
				motivos.put("55", "Nosso número no Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
				motivos.put("56", "Código do Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
				motivos.put("57", "Código da Multa Inválido");
				motivos.put("58", "Data da Multa Inválida");
				motivos.put("59", "Valor/Percentual da Multa Inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("60", "Movimento para Título Não Cadastrado");
				motivos.put("61", "Alteração da Agência Cobradora/DV Inválida (NÃO TRATADO PELO BANCO)");
				motivos.put("62", "Tipo de Impressão Inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("63", "Entrada para Título já Cadastrado");
				motivos.put("64", "Número da Linha Inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("65", "Código do Banco para Débito Inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("66", "Agência/Conta/DV para Débito Inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("67", "Dados para Débito incompatível com a Identificação da Emissão do Bloqueto (NÃO TRATADO PELO BANCO)");
				motivos.put("68", "Débito Automático Agendado");
				motivos.put("69", "Débito Não Agendado - Erro nos Dados da Remessa");
				motivos.put("70", "Débito Não Agendado - Pagador Não Consta do Cadastro de Autorizante");
				motivos.put("71", "Débito Não Agendado - Beneficiario Não Autorizado pelo Pagador");
				motivos.put("72", "Débito Não Agendado - Beneficiario Não Participa da Modalidade Débito Automático");
				motivos.put("73", "Débito Não Agendado - Código de Moeda Diferente de Real (R$)");
				motivos.put("74", "Débito Não Agendado - Data Vencimento Inválida");
				motivos.put("75", "Débito Não Agendado, Conforme seu Pedido, Título Não Registrado");
				motivos.put("76", "Débito Não Agendado, Tipo/Num. Inscrição do Debitado, Inválido");
				motivos.put("77", "Transferência para Desconto Não Permitida para a Carteira do Título");
				motivos.put("78", "Data Inferior ou Igual ao Vencimento para Débito Automático (NÃO TRATADO PELO BANCO)");
				motivos.put("79", "Data Juros de Mora Inválido");
				motivos.put("80", "Data do Desconto Inválida");
				motivos.put("81", "Tentativas de Débito Esgotadas - Baixado");
				motivos.put("82", "Tentativas de Débito Esgotadas - Pendente");
				motivos.put("83", "Limite Excedido");
				motivos.put("84", "Número Autorização Inexistente");
				motivos.put("85", "Título com Pagamento Vinculado");
				motivos.put("86", "Seu Número Inválido");
				motivos.put("87", "e-mail/SMS enviado (NÃO TRATADO PELO BANCO)");
				motivos.put("88", "e-mail Lido (NÃO TRATADO PELO BANCO)");
				motivos.put("89", "e-mail/SMS devolvido - endereço de e-mail ou número do celular incorreto (NÃO TRATADO PELO BANCO)");
				motivos.put("90", "e-mail devolvido - caixa postal cheia (NÃO TRATADO PELO BANCO)");
				motivos.put("91", "e-mail/número do celular do pagador não informado (NÃO TRATADO PELO BANCO)");
				motivos.put("92", "Pagador optante por Bloqueto Eletrônico - e-mail não enviado (NÃO TRATADO PELO BANCO)");
				motivos.put("93", "Código para emissão de bloqueto não permite envio de e-mail (NÃO TRATADO PELO BANCO)");
				motivos.put("94", "Código da Carteira inválido para envio e-mail. (NÃO TRATADO PELO BANCO)");
				motivos.put("95", "Contrato não permite o envio de e-mail (NÃO TRATADO PELO BANCO)");
				motivos.put("96", "Número de contrato inválido (NÃO TRATADO PELO BANCO)");
				motivos.put("97", "Rejeição da alteração do prazo limite de recebimento(a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");
				motivos.put("98", "Rejeição de dispensa de prazo limite de recebimento (NÃO TRATADO PELO BANCO)");
				motivos.put("99", "Rejeição da alteração do número do título dado pelo beneficiario (NÃO TRATADO PELO BANCO)");
				motivos.put("A1", "Rejeição da alteração do número controle do participante (NÃO TRATADO PELO BANCO)");
				motivos.put("A2", "Rejeição da alteração dos dados do pagador (NÃO TRATADO PELO BANCO)");
				motivos.put("A3", "Rejeição da alteração dos dados do pagadorr/avalista (NÃO TRATADO PELO BANCO)");
				motivos.put("A4", "Pagador DDA (NÃO TRATADO PELO BANCO)");

				// Without this break, execution would fall into the "28" case and overwrite keys
				// "01" to "20" with fee descriptions.
				break;

			// Movement 28 uses a fee and cost table with keys "01" to "20"; any other motive under
			// this movement returns null.
			case "28":

				motivos.put("01", "Tarifa de Extrato de Posição");
				motivos.put("02", "Tarifa de Manutenção de Título Vencido");
				motivos.put("03", "Tarifa de Sustação/Excl Negativação (alterado)");
				motivos.put("04", "Tarifa de Protesto/ Incl Negativação (alterado)");
				motivos.put("05", "Tarifa de Outras Instruções (NÃO TRATADO PELO BANCO)");
				motivos.put("06", "Tarifa de Outras Ocorrências (NÃO TRATADO PELO BANCO)");
				motivos.put("07", "Tarifa de Envio de Duplicata ao Pagador (NÃO TRATADO PELO BANCO)");
				motivos.put("08", "Custas de Protesto (NÃO TRATADO PELO BANCO)");
				motivos.put("09", "Custas de Sustação de Protesto (NÃO TRATADO PELO BANCO)");
				motivos.put("10", "Custas de Cartório Distribuidor (NÃO TRATADO PELO BANCO)");
				motivos.put("11", "Custas de Edital (NÃO TRATADO PELO BANCO)");
				motivos.put("12", "Tarifa Sobre Devolução de Título Vencido");
				motivos.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidação");
				motivos.put("14", "Tarifa Sobre Reapresentação Automática");
				motivos.put("15", "Tarifa Sobre Rateio de Crédito");
				motivos.put("16", "Tarifa Sobre Informações Via Fax (NÃO TRATADO PELO BANCO)");
				motivos.put("17", "Tarifa Sobre Prorrogação de Vencimento");
				motivos.put("18", "Tarifa Sobre Alteração de Abatimento/Desconto");
				motivos.put("19", "Tarifa Sobre Arquivo mensal (Em Ser) (NÃO TRATADO PELO BANCO)");
				motivos.put("20", "Tarifa Sobre Emissão de Bloqueto Pré-Emitido pelo Banco");

				// Likewise keeps the fee table from falling into the settlement table, which
				// reuses keys "01" to "15" and "18" and would overwrite them.
				break;

			// Movements 06, 09 and 17 share one table that mixes how a payment was settled with
			// why a title was written off.
			case "06":
			case "09":
			case "17":

				// Keys are inserted out of numeric order, with "30" to "37" before "09" to "18",
				// which has no effect on lookup. "16", "17", "19" to "29" and anything above "37"
				// are absent and return null.
				motivos.put("01", "Por Saldo (NÃO TRATADO PELO BANCO)");
				motivos.put("02", "Por Conta (NÃO TRATADO PELO BANCO)");
				motivos.put("03", "Liquidação no Guichê de Caixa em Dinheiro");
				motivos.put("04", "Compensação Eletrônica");
				motivos.put("05", "Compensação Convencional (NÃO TRATADO PELO BANCO)");
				motivos.put("06", "Por Meio Eletrônico (NÃO TRATADO PELO BANCO)");
				motivos.put("07", "Após Feriado Local (NÃO TRATADO PELO BANCO)");
				motivos.put("08", "Em Cartório");
				motivos.put("30", "Liquidação no Guichê de Caixa em Cheque (NÃO TRATADO PELO BANCO)");
				motivos.put("31", "Liquidação em banco correspondente (NÃO TRATADO PELO BANCO)");
				motivos.put("32", "Liquidação Terminal de Auto-Atendimento (NÃO TRATADO PELO BANCO)");
				motivos.put("33", "Liquidação na Internet (Home banking) (NÃO TRATADO PELO BANCO)");
				motivos.put("34", "Liquidado Office Banking (NÃO TRATADO PELO BANCO)");
				motivos.put("35", "Liquidado Correspondente em Dinheiro (NÃO TRATADO PELO BANCO)");
				motivos.put("36", "Liquidado Correspondente em Cheque (NÃO TRATADO PELO BANCO)");
				motivos.put("37", "Liquidado por meio de Central de Atendimento (Telefone) Baixa: (NÃO TRATADO PELO BANCO)");
				// Entries from "09" to "18" describe write-off reasons. Because the table is not
				// split by movement, a settlement movement such as "06" can also return one of
				// them, and a write-off movement such as "09" can return a settlement mode.
				motivos.put("09", "Comandada Banco");
				motivos.put("10", "Comandada Cliente Arquivo");
				motivos.put("11", "Comandada Cliente On-line");
				motivos.put("12", "Decurso Prazo - Cliente");
				motivos.put("13", "Decurso Prazo - Banco");
				motivos.put("14", "Protestado");
				motivos.put("15", "Título Excluído (NÃO TRATADO PELO BANCO)");
				motivos.put("18", "Pagamento parcial");

				// The switch has no default branch, so an unmatched movement code simply leaves
				// the map empty.
				break;
		}

		// The cast holds because every value stored in any of the three tables is a String. A null
		// motive code returns null since no null key is ever put.
		descricao = (String) motivos.get(codMotivoOcorrentia);

		// Returns null both for an unknown movement group and for a motive not listed in the
		// chosen group, so callers cannot tell these two cases apart from the result alone.
		return descricao;
	}
}
