/*
 * Turns the two-character codes found in a CNAB 240 collection return record into readable
 * Portuguese descriptions. One lookup resolves the movement (occurrence) code on its own. The
 * other resolves a motive code, whose meaning depends on the movement code it comes with, so a
 * caller needs the movement code first and passes both. Neither method keeps state: each call
 * builds its own map, fills it and reads one key, so calls are independent and can run in any
 * order. An unknown code yields null rather than an exception, except for the null movement case
 * noted in the motive lookup.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240;

import java.util.HashMap;

/**
 * Holds only static lookups and no fields, so callers use the methods directly without creating an
 * instance.
 */
public class ConstantsRetornoBradesco240 {

	/**
	 * Returns the description for a movement code, or null when the code is not one of the keys
	 * below. Matching is exact string equality: "06" gives "Liquidação", while "6", " 06" or a
	 * code with trailing spaces gives null. Callers must therefore pass the zero-padded two-digit
	 * text as cut from the record. A null argument also gives null, since HashMap accepts a null
	 * key and none was stored.
	 */
	public static String getInfoMovRetornoByCodigo(String codigo) {
		// The map is local and refilled with every entry on each call; nothing persists between
		// calls, and supporting a new code means adding a put here.
		HashMap<String, String> hMPrincipal = new HashMap<String, String>();

		// Keys are not contiguous: 01, 10, 16, 18, 21, 22, 31, 32, everything from 55 to 72 and
		// anything above 73 are absent, and lookups for them return null.
		hMPrincipal.put("02", "Entrada Confirmada");
		hMPrincipal.put("03", "Entrada Rejeitada");

		// The "(NÃO TRATADO PELO BANCO)" suffix is part of the stored text and is returned
		// verbatim; nothing here filters these codes out.
		hMPrincipal.put("04", "Transferência de Carteira/Entrada (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("05", "Transferência de Carteira/Baixa (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("06", "Liquidação");
		hMPrincipal.put("07", "Confirmação do Recebimento da Instrução de Desconto (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("08", "Confirmação do Recebimento do Cancelamento do Desconto (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("09", "Baixa");

		hMPrincipal.put("11", "Títulos em Carteira (Em Ser) (NÃO TRATADO PELO BANCO)");

		hMPrincipal.put("12", "Confirmação Recebimento Instrução de Abatimento");
		hMPrincipal.put("13", "Confirmação Recebimento Instrução de Cancelamento Abatimento");
		hMPrincipal.put("14", "Confirmação Recebimento Instrução Alteração de Vencimento");

		hMPrincipal.put("15", "Franco de Pagamento (NÃO TRATADO PELO BANCO)");
		// Code 17 is one of the three movement codes, with 06 and 09, for which
		// getInfoMotivoOcorrenciaByCodigo has a settlement and write-off motive table.
		hMPrincipal.put("17", "Liquidação Após Baixa ou Liquidação Título Não Registrado b/c");

		hMPrincipal.put("19", "Confirmação Recebimento Instrução de Protesto");
		hMPrincipal.put("20", "Confirmação Recebimento Instrução de Sustação de Protesto");

		hMPrincipal.put("23", "Remessa a Cartório (Aponte em Cartório)");
		hMPrincipal.put("24", "Retirada de Cartório e Manutenção em Carteira");
		hMPrincipal.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");

		hMPrincipal.put("26", "Instrução Rejeitada (utilizar serviço Negativação)");

		hMPrincipal.put("27", "Confirmação do Pedido de Alteração de Outros Dados");
		hMPrincipal.put("28", "Débito de Tarifas/Custas");

		hMPrincipal.put("29", "Ocorrências do Pagador (Não Tratar DDA)");

		hMPrincipal.put("30", "Alteração de Dados Rejeitada");

		hMPrincipal.put("33", "Confirmação da Alteração dos Dados do Rateio de Crédito");
		hMPrincipal.put("34", "Confirmação do Cancelamento dos Dados do Rateio de Crédito");
		hMPrincipal.put("35", "Confirmação do Desagendamento do Débito Automático");

		hMPrincipal.put("36", "Confirmação de envio de e-mail/SMS (Não Tratar)");
		hMPrincipal.put("37", "Envio de e-mail/SMS rejeitado (Não tratar)");

		// The field reference inside this text is returned to the caller exactly as written.
		hMPrincipal.put("38", "Confirmação de alteração do Prazo Limite de Recebimento (a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");

		hMPrincipal.put("39", "Confirmação de Dispensa de Prazo Limite de Recebimento (NÃO TRATADO PELO BANCO)");

		hMPrincipal.put("40", "Confirmação da alteração do número do título dado pelo beneficiario");
		hMPrincipal.put("41", "Confirmação da alteração do número controle do Participante");

		hMPrincipal.put("42", "Confirmação da alteração dos dados do Pagador");
		hMPrincipal.put("43", "Confirmação da alteração dos dados do Sacador/Avalista");

		hMPrincipal.put("44", "Título pago com cheque devolvido");
		hMPrincipal.put("45", "Título pago com cheque compensado");

		hMPrincipal.put("46", "Instrução para cancelar protesto confirmada (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("47", "Instrução para protesto para fins falimentares confirmada");

		hMPrincipal.put("48", "Confirmação de instrução de transferência de carteira/modalidade de cobrança (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("49", "Alteração de contrato de cobrança (NÃO TRATADO PELO BANCO)");

		hMPrincipal.put("50", "Título pago com cheque pendente de liquidação");

		hMPrincipal.put("51", "Título DDA reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("52", "Título DDA não reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("53", "Título DDA recusado pela CIP (NÃO TRATADO PELO BANCO)");
		hMPrincipal.put("54", "Confirmação da Instrução de Baixa de Título Negativado sem Protesto");

		// 73 is the highest key; it has no case in getInfoMotivoOcorrenciaByCodigo, so motive
		// lookups paired with it return null.
		hMPrincipal.put("73", "Confirmação recebimento pedido de negativação");

		// Reads exactly one key; the map is discarded afterwards.
		return hMPrincipal.get(codigo);
	}

	/**
	 * Returns the description of a motive code read within its movement code, or null. The same
	 * motive text means different things per movement. With motive "03", movement "02" gives
	 * "Código do Segmento Inválido", movement "28" gives "Tarifa de Sustação/Excl Negativação
	 * (alterado)" and movement "06" gives "Liquidação no Guichê de Caixa em Dinheiro". Movement
	 * codes the switch does not handle, such as "12" or "73", leave the map empty and always give
	 * null.
	 */
	public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {

		// Starts empty; only the case matching codMovRetorno fills it, so at most one table is
		// loaded per call.
		HashMap<String, String> hMPrincipal = new HashMap<String, String>();

		// A switch on a String throws NullPointerException when codMovRetorno is null, unlike the
		// movement lookup, which returns null for a null code. Case labels match by exact,
		// case-sensitive equality, so "6" or " 06" reaches no case.
		switch (codMovRetorno) {
		// Movements 02, 03, 26 and 30 fall through to the same reason table, so a motive code
		// resolves identically under any of the four; for example, motive "09" gives "Nosso Número
		// Duplicado" whichever of them is passed.
		case "02":
		case "03":
		case "26":
		case "30":

			hMPrincipal.put("01", "Código do Banco Inválido");
			hMPrincipal.put("02", "Código do Registro Detalhe Inválido");
			hMPrincipal.put("03", "Código do Segmento Inválido");
			hMPrincipal.put("04", "Código de Movimento Não Permitido para Carteira");
			hMPrincipal.put("05", "Código de Movimento Inválido");
			hMPrincipal.put("06", "Tipo/Número de Inscrição do Beneficiario Inválidos");
			hMPrincipal.put("07", "Agência/Conta/DV Inválido");
			hMPrincipal.put("08", "Nosso Número Inválido");
			hMPrincipal.put("09", "Nosso Número Duplicado");
			hMPrincipal.put("10", "Carteira Inválida");
			hMPrincipal.put("11", "Forma de Cadastramento do Título Inválido");
			hMPrincipal.put("12", "Tipo de Documento Inválido");
			hMPrincipal.put("13", "Identificação da Emissão do Bloqueto Inválida");
			hMPrincipal.put("14", "Identificação da Distribuição do Bloqueto Inválida");
			hMPrincipal.put("15", "Características da Cobrança Incompatíveis");
			hMPrincipal.put("16", "Data de Vencimento Inválida");
			hMPrincipal.put("17", "Data de Vencimento Anterior a Data de Emissão");
			hMPrincipal.put("18", "Vencimento fora do prazo da operação da Operação (indicador registro de títulos vencidos há mais de 59 dias)");
			hMPrincipal.put("19", "Título a cargo de Bancos Correspondentes com vencimento inferior a XX dias");
			hMPrincipal.put("20", "Valor do Título Inválido");
			hMPrincipal.put("21", "Espécie do Título Inválida");
			hMPrincipal.put("22", "Espécie do Título Não permitida para a carteira");
			hMPrincipal.put("23", "Aceita Inválido (Utilizar serviço Negativação)");
			hMPrincipal.put("24", "Data da Emissão Inválida");
			hMPrincipal.put("25", "Data da Emissão porteior da data de entrada");
			hMPrincipal.put("26", "Código de Juros de Mora Inválido");
			hMPrincipal.put("27", "Valor/taxa de Juros de Mora Inválido");
			hMPrincipal.put("28", "Código do Desconto Inválido");
			hMPrincipal.put("29", "Valor do Desconto Maior ou Igual ao Valor do título");
			hMPrincipal.put("30", "Desconto a conceder não confere");
			hMPrincipal.put("31", "Concessão de Desconto - Já Existe Desconto Anterior");
			hMPrincipal.put("32", "Valor do IOF Inválido");
			hMPrincipal.put("33", "Valor do Abatimento Inválido");
			hMPrincipal.put("34", "Valor do Abatimento Maior ou Igual ao Valor do Título");
			hMPrincipal.put("35", "Valor a Conceder Não Confere (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("36", "Concessão de Abatimento - Já Existe Abatimento Anterior");
			hMPrincipal.put("37", "Código para Protesto Inválido");
			hMPrincipal.put("38", "Prazo para Protesto/Negativação Inválido (alterado)");
			hMPrincipal.put("39", "Pedido de Protesto/ Negativação Não Permitido para o Título (alterado)");
			hMPrincipal.put("40", "Título com Ordem/pedido de Protesto/Negativação Emitida (o) (alterado)");
			hMPrincipal.put("41", "Pedido de Sustação/Excl p/ Título s/ Instr de Protesto/Negativação (alterado)");
			hMPrincipal.put("42", "Código para Baixa/Devolução Inválido");
			hMPrincipal.put("43", "Prazo para Baixa/Devolução Inválido");
			hMPrincipal.put("44", "Código da Moeda Inválido");
			hMPrincipal.put("45", "Nome do Pagador Não Informado");
			hMPrincipal.put("46", "Tipo/Número de Inscrição do Pagador Inválidos");
			hMPrincipal.put("47", "Endereço do Pagador Não Informado");
			hMPrincipal.put("48", "CEP Inválido");
			hMPrincipal.put("49", "CEP Sem Praça de Cobrança (Não Localizado) (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("50", "CEP Referente a um Banco Correspondente");
			hMPrincipal.put("51", "CEP incompatível com a Unidade da Federação (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("52", "Unidade da Federação Inválida (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("53", "Tipo/Número de Inscrição do Pagadorr/Avalista Inválidos");
			hMPrincipal.put("54", "Pagadorr/Avalista Não Informado");
			hMPrincipal.put("55", "Nosso número no Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("56", "Código do Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("57", "Código da Multa Inválido");
			hMPrincipal.put("58", "Data da Multa Inválida");
			hMPrincipal.put("59", "Valor/Percentual da Multa Inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("60", "Movimento para Título Não Cadastrado");
			hMPrincipal.put("61", "Alteração da Agência Cobradora/DV Inválida (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("62", "Tipo de Impressão Inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("63", "Entrada para Título já Cadastrado");
			hMPrincipal.put("64", "Número da Linha Inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("65", "Código do Banco para Débito Inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("66", "Agência/Conta/DV para Débito Inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("67", "Dados para Débito incompatível com a Identificação da Emissão do Bloqueto (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("68", "Débito Automático Agendado");
			hMPrincipal.put("69", "Débito Não Agendado - Erro nos Dados da Remessa");
			hMPrincipal.put("70", "Débito Não Agendado - Pagador Não Consta do Cadastro de Autorizante");
			hMPrincipal.put("71", "Débito Não Agendado - Beneficiario Não Autorizado pelo Pagador");
			hMPrincipal.put("72", "Débito Não Agendado - Beneficiario Não Participa da Modalidade Débito Automático");
			hMPrincipal.put("73", "Débito Não Agendado - Código de Moeda Diferente de Real (R$)");
			hMPrincipal.put("74", "Débito Não Agendado - Data Vencimento Inválida");
			hMPrincipal.put("75", "Débito Não Agendado, Conforme seu Pedido, Título Não Registrado");
			hMPrincipal.put("76", "Débito Não Agendado, Tipo/Num. Inscrição do Debitado, Inválido");
			hMPrincipal.put("77", "Transferência para Desconto Não Permitida para a Carteira do Título");
			hMPrincipal.put("78", "Data Inferior ou Igual ao Vencimento para Débito Automático (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("79", "Data Juros de Mora Inválido");
			hMPrincipal.put("80", "Data do Desconto Inválida");
			hMPrincipal.put("81", "Tentativas de Débito Esgotadas - Baixado");
			hMPrincipal.put("82", "Tentativas de Débito Esgotadas - Pendente");
			hMPrincipal.put("83", "Limite Excedido");
			hMPrincipal.put("84", "Número Autorização Inexistente");
			hMPrincipal.put("85", "Título com Pagamento Vinculado");
			hMPrincipal.put("86", "Seu Número Inválido");
			hMPrincipal.put("87", "e-mail/SMS enviado (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("88", "e-mail Lido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("89", "e-mail/SMS devolvido - endereço de e-mail ou número do celular incorreto (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("90", "e-mail devolvido - caixa postal cheia (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("91", "e-mail/número do celular do pagador não informado (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("92", "Pagador optante por Bloqueto Eletrônico - e-mail não enviado (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("93", "Código para emissão de bloqueto não permite envio de e-mail (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("94", "Código da Carteira inválido para envio e-mail. (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("95", "Contrato não permite o envio de e-mail (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("96", "Número de contrato inválido (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("97", "Rejeição da alteração do prazo limite de recebimento(a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("98", "Rejeição de dispensa de prazo limite de recebimento (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("99", "Rejeição da alteração do número do título dado pelo beneficiario (NÃO TRATADO PELO BANCO)");
			// After "99" the keys continue as "A1" to "A4"; they are uppercase, so "a1" returns
			// null.
			hMPrincipal.put("A1", "Rejeição da alteração do número controle do participante (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("A2", "Rejeição da alteração dos dados do pagador (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("A3", "Rejeição da alteração dos dados do pagadorr/avalista (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("A4", "Pagador DDA (NÃO TRATADO PELO BANCO)");
			// Without this break, control would fall into the fee table and overwrite keys 01 to
			// 20 with fee texts.
			break;
		// Movement 28 has its own table, in which the motive names the fee or cost charged; only
		// keys 01 to 20 exist, so for example "21" returns null.
		case "28":
			hMPrincipal.put("01", "Tarifa de Extrato de Posição");
			hMPrincipal.put("02", "Tarifa de Manutenção de Título Vencido");
			hMPrincipal.put("03", "Tarifa de Sustação/Excl Negativação (alterado)");
			hMPrincipal.put("04", "Tarifa de Protesto/ Incl Negativação (alterado)");
			hMPrincipal.put("05", "Tarifa de Outras Instruções (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("06", "Tarifa de Outras Ocorrências (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("07", "Tarifa de Envio de Duplicata ao Pagador (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("08", "Custas de Protesto (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("09", "Custas de Sustação de Protesto (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("10", "Custas de Cartório Distribuidor (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("11", "Custas de Edital (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("12", "Tarifa Sobre Devolução de Título Vencido");
			hMPrincipal.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidação");
			hMPrincipal.put("14", "Tarifa Sobre Reapresentação Automática");
			hMPrincipal.put("15", "Tarifa Sobre Rateio de Crédito");
			hMPrincipal.put("16", "Tarifa Sobre Informações Via Fax (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("17", "Tarifa Sobre Prorrogação de Vencimento");
			hMPrincipal.put("18", "Tarifa Sobre Alteração de Abatimento/Desconto");
			hMPrincipal.put("19", "Tarifa Sobre Arquivo mensal (Em Ser) (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("20", "Tarifa Sobre Emissão de Bloqueto Pré-Emitido pelo Banco");
			// This break likewise keeps the fee texts for keys 01 to 15 and 18 from being replaced
			// by the texts in the next case.
			break;
		// Movements 17, 09 and 06 share one table that holds both settlement channels and
		// write-off reasons, so the movement code does not narrow which group a motive belongs to;
		// for example, motive "14" gives "Protestado" even under movement "06".
		case "17":
		case "09":
		case "06":

			// Settlement channels use keys 01 to 08 and 30 to 37, while the write-off reasons
			// further down use 09 to 15 and 18, so the two groups never share a key and neither
			// overwrites the other.
			hMPrincipal.put("01", "Por Saldo (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("02", "Por Conta (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("03", "Liquidação no Guichê de Caixa em Dinheiro");
			hMPrincipal.put("04", "Compensação Eletrônica");
			hMPrincipal.put("05", "Compensação Convencional (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("06", "Por Meio Eletrônico (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("07", "Após Feriado Local (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("08", "Em Cartório");

			hMPrincipal.put("30", "Liquidação no Guichê de Caixa em Cheque (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("31", "Liquidação em banco correspondente (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("32", "Liquidação Terminal de Auto-Atendimento (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("33", "Liquidação na Internet (Home banking) (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("34", "Liquidado Office Banking (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("35", "Liquidado Correspondente em Dinheiro (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("36", "Liquidado Correspondente em Cheque (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("37", "Liquidado por meio de Central de Atendimento (Telefone) Baixa: (NÃO TRATADO PELO BANCO)");

			// Keys 16 and 17 are absent between 15 and 18, so those motives return null under
			// these movements.
			hMPrincipal.put("09", "Comandada Banco");
			hMPrincipal.put("10", "Comandada Cliente Arquivo");
			hMPrincipal.put("11", "Comandada Cliente On-line");
			hMPrincipal.put("12", "Decurso Prazo - Cliente");
			hMPrincipal.put("13", "Decurso Prazo - Banco");
			hMPrincipal.put("14", "Protestado");
			hMPrincipal.put("15", "Título Excluído (NÃO TRATADO PELO BANCO)");
			hMPrincipal.put("18", "Pagamento parcial");
			break;
		}
		// When no case matched, the map is empty and this returns null; a null motive code also
		// returns null, since no null key was stored.
		return hMPrincipal.get(codMotivoOcorrentia);
	}
}
