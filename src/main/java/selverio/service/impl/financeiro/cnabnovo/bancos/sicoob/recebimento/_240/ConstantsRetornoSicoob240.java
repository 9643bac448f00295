/*
 * Translates CNAB 240 return-file codes from Sicoob into readable Portuguese descriptions. One
 * method maps a movement code to its description. The other maps an occurrence reason code, whose
 * meaning depends on the movement code it came with. Both build a fresh HashMap on each call, fill
 * it, and return the entry for the given key, or null if there is none. Nothing is shared between
 * calls.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._240;

import java.util.HashMap;

/**
 * Holds only static lookup methods and no fields, so callers need no instance and no call order.
 */
public class ConstantsRetornoSicoob240 {

	// #Cod Movimento retorno
	public static String getInfoMovRetornoByCodigo(String codigo) {

		// Raw HashMap keyed by two-character strings, rebuilt with all 52 movement entries on
		// every call.
		HashMap h = new HashMap();

		// Keys must match exactly, leading zero included: "2" or " 02" find nothing, and the
		// method returns null.
		h.put("02", "Entrada Confirmada");
		h.put("03", "Entrada Rejeitada");
		h.put("04", "Transferencia de Carteira/Entrada");
		h.put("05", "Transferencia de Carteira/Baixa");
		h.put("06", "Liquidacao");
		h.put("07",	"Confirmacao do Recebimento da Instrucao de Desconto");
		h.put("08",	"Confirmacao do Recebimento do Cancelamento do Desconto");
		h.put("09", "Baixa");
		// Codes such as 01, 10, 16, 18, 21, 22, 31 and 32 have no entry and also return null.
		h.put("11", "Titulos em Carteira (Em Ser)");
		h.put("12",	"Confirmacao Recebimento Instrucao de Abatimento");
		h.put("13",	"Confirmacao Recebimento Instrucao de Cancelamento Abatimento");
		h.put("14",	"Confirmacao Recebimento Instrucao Alteracao de Vencimento");
		h.put("15", "Franco de Pagamento");
		h.put("17", "Liquidacao Apos Baixa ou Liquidacao Titulo Nao Registrado");
		h.put("19", "Confirmacao Recebimento Instrucao de Protesto");
		h.put("20",	"Confirmacao Recebimento Instrucao de Sustacao/Cancelamento de Protesto");
		h.put("23", "Remessa a Cartorio (Aponte em Cartorio)");
		h.put("24", "Retirada de Cartorio e Manutencao em Carteira");
		h.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");
		h.put("26", "Instrucao Rejeitada");
		h.put("27", "Confirmacao do Pedido de Alteracao de Outros Dados");
		h.put("28", "Debito de Tarifas/Custas");
		h.put("29", "Ocorrencias do Sacado");
		h.put("30",	"Alteracao de Dados Rejeitada");
		h.put("33",	"Confirmacao da Alteracao dos Dados do Rateio de Credito");
		h.put("34",	"Confirmacao do Cancelamento dos Dados do Rateio de Credito");
		h.put("35",	"Confirmacao do Desagendamento do Debito Automatico");
		h.put("36",	"Confirmacao de envio de e-mail/SMS");
		h.put("37",	"Envio de e-mail/SMS rejeitado");
		h.put("38",	"Confirmacao de alteracao do Prazo Limite de Recebimento (a data deve ser informada no campo 28.3.p)");
		h.put("39",	"Confirmacao de Dispensa de Prazo Limite de Recebimento");
		h.put("40",	"Confirmacao da alteracao do numero do titulo dado pelo cedente");
		h.put("41",	"Confirmacao da alteracao do numero controle do Participante");
		h.put("42",	"Confirmacao da alteracao dos dados do Sacado");
		h.put("43",	"Confirmacao da alteracao dos dados do Sacador/Avalista");
		h.put("44", "Titulo pago com cheque devolvido");
		h.put("45", "Titulo pago com cheque compensado");
		h.put("46",	"Instrucao para cancelar protesto confirmada");
		h.put("47",	"Instrucao para protesto para fins falimentares confirmada");
		h.put("48",	"Confirmacao de instrucao de transferencia de carteira/modalidade de cobranca");
		h.put("49", "Alteracao de contrato de cobranca");
		h.put("50",	"Titulo pago com cheque pendente de liquidacao");
		h.put("51", "Titulo DDA reconhecido pelo sacado");
		h.put("52",	"Titulo DDA nao reconhecido pelo sacado");
		h.put("53", "Titulo DDA recusado pela CIP");
		h.put("54",	"Confirmacao da Instrucao de Baixa de Titulo Negativado sem Protesto");
		h.put("55",	"Confirmacao de Pedido de Dispensa de Multa");
		h.put("56",	"Confirmacao do Pedido de Cobranca de Multa");
		h.put("57",	"Confirmacao do Pedido de Alteracao de Cobranca de Juros");
		h.put("58",	"Confirmacao do pedido de Alteracao do Valor/Data de Desconto");
		h.put("59",	"Confirmacao do pedido de alteracao do Cedente do Título");
		h.put("60",	"Confirmacao do Pedido de Dispensa de Juros de Mora");

		// HashMap.get accepts null, so a null codigo returns null rather than throwing.
		return (String) h.get(codigo);
	}

	
	/**
	 * Retorna a descricao do motivo da ocorrencia, conforme o codigo de movimento de retorno
	 * 
	 * @param codMovRetorno
	 * @param codMotivoOcorrentia
	 * @return
	 */
	public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {

		// Filled only with the group chosen by codMovRetorno, so one reason code reads differently
		// per group: "01" is "Por Saldo" after movement 06 but "Codigo do Banco Invalido" after
		// 02.
		HashMap h = new HashMap();

		// A switch on a String throws NullPointerException when codMovRetorno is null, whereas a
		// null codMotivoOcorrentia just yields null.
		switch (codMovRetorno) {

			// Movements 06, 09 and 17 share one table describing how the title was settled or
			// written off.
			case "06":
			case "09":
			case "17":
				
					h.put("01", "Por Saldo");
					h.put("02", "Por Conta");
					h.put("03", "Liquidacao no Guiche de Caixa em Dinheiro");
					h.put("04", "Compensacao Eletronica");
					h.put("05", "Compensacao Convencional");
					h.put("06", "Por Meio Eletronico");
					h.put("07", "Apos Feriado Local");
					h.put("08", "Em Cartorio");
					h.put("09", "Comandada Banco");
					h.put("10", "Comandada Cliente Arquivo");
					h.put("11", "Comandada Cliente On-line");
					h.put("12", "Decurso Prazo - Cliente");
					h.put("13", "Decurso Prazo - Banco");
					h.put("14", "Protestado");
					h.put("15", "Titulo Excluido");
					// Reason codes jump from 15 to 30 in this group, so 16 to 29 return null here.
					h.put("30", "Liquidacao no Guiche de Caixa em Cheque");
					h.put("31", "Liquidacao em banco correspondente");
					h.put("32", "Liquidacao Terminal de Auto-Atendimento");
					h.put("33", "Liquidacao na Internet (Home banking)");
					h.put("34", "Liquidado Office Banking");
					h.put("35", "Liquidado Correspondente em Dinheiro");
					h.put("36", "Liquidado Correspondente em Cheque");
					h.put("37", "Liquidado por meio de Central de Atendimento (Telefone)");
					
					// Each group must end with break. Falling through would let the next group's
					// puts overwrite the same keys, for example "01" would become "Codigo do Banco
					// Invalido".
					break;

				// Movements 02, 03, 26 and 30 share the rejection table. It also holds non-error
				// statuses such as the debit scheduling and e-mail/SMS results further down.
				case "02":
				case "03":
				case "26":
				case "30":
				
					h.put("01", "Codigo do Banco Invalido");
					h.put("02", "Codigo do Registro Detalhe Invalido");
					h.put("03", "Codigo do Segmento Invalido");
					h.put("04", "Codigo de Movimento Nao Permitido para Carteira");
					h.put("05", "Codigo de Movimento Invalido");
					h.put("06", "Tipo/Numero de Inscricao do Cedente Invalidos");
					h.put("07", "Agencia/Conta/DV Invalido");
					h.put("08", "Nosso Numero Invalido");
					h.put("09", "Nosso Numero Duplicado");
					h.put("10", "Carteira Invalida");
					h.put("11", "Forma de Cadastramento do Titulo Invalido");
					h.put("12", "Tipo de Documento Invalido");
					h.put("13", "Identificacao da Emissao do Bloqueto Invalida");
					h.put("14", "Identificacao da Distribuicao do Bloqueto Invalida");
					h.put("15", "Caracteristicas da Cobranca Incompativeis");
					h.put("16", "Data de Vencimento Invalida");
					h.put("17", "Data de Vencimento Anterior a Data de Emissao");
					h.put("18", "Vencimento Fora do Prazo de Operacao");
					// The "XX" is part of the stored text and is returned as is; nothing fills it
					// in.
					h.put("19", "Titulo a Cargo de Bancos Correspondentes com Vencimento Inferior a XX Dias");
					h.put("20", "Valor do Titulo Invalido");
					h.put("21", "Especie do Titulo Invalida");
					h.put("22", "Especie do Titulo Nao Permitida para a Carteira");
					h.put("23", "Aceite Invalido");
					h.put("24", "Data da Emissao Invalida");
					h.put("25", "Data da Emissao Posterior a Data de Entrada");
					h.put("26", "Codigo de Juros de Mora Invalido");
					h.put("27", "Valor/Taxa de Juros de Mora Invalido");
					h.put("28", "Codigo do Desconto Invalido");
					h.put("29", "Valor do Desconto Maior ou Igual ao Valor do Titulo");
					h.put("30", "Desconto a Conceder Nao Confere");
					h.put("31", "Concessao de Desconto - Ja Existe Desconto Anterior");
					h.put("32", "Valor do IOF Invalido");
					h.put("33", "Valor do Abatimento Invalido");
					h.put("34","Valor do Abatimento Maior ou Igual ao Valor do Titulo");
					h.put("35", "Valor a Conceder Nao Confere");
					h.put("36", "Concessao de Abatimento - Ja Existe Abatimento Anterior");
					h.put("37", "Codigo para Protesto Invalido");
					h.put("38", "Prazo para Protesto Invalido");
					h.put("39", "Pedido de Protesto Nao Permitido para o Titulo");
					h.put("40", "Titulo com Ordem de Protesto Emitida");
					h.put("41", "Pedido de Cancelamento/Sustacao para Titulos sem Instrucao de Protesto");
					h.put("42", "Codigo para Baixa/Devolucao Invalido");
					h.put("43", "Prazo para Baixa/Devolucao Invalido");
					h.put("44", "Codigo da Moeda Invalido");
					h.put("45", "Nome do Sacado Nao Informado");
					h.put("46", "Tipo/Numero de Inscricao do Sacado Invalidos");
					h.put("47", "Endereco do Sacado Nao Informado");
					h.put("48", "CEP Invalido");
					h.put("49", "CEP Sem Praca de Cobranca (Nao Localizado)");
					h.put("50", "CEP Referente a um Banco Correspondente");
					h.put("51", "CEP incompativel com a Unidade da Federacao");
					h.put("52", "Unidade da Federacao Invalida");
					h.put("53", "Tipo/Numero de Inscricao do Sacador/Avalista Invalidos");
					h.put("54", "Sacador/Avalista Nao Informado");
					h.put("55", "Nosso numero no Banco Correspondente Nao Informado");
					h.put("56", "Codigo do Banco Correspondente Nao Informado");
					h.put("57", "Codigo da Multa Invalido");
					h.put("58", "Data da Multa Invalida");
					h.put("59", "Valor/Percentual da Multa Invalido");
					h.put("60", "Movimento para Titulo Nao Cadastrado");
					h.put("61", "Alteracao da Agencia Cobradora/DV Invalida");
					h.put("62", "Tipo de Impressao Invalido");
					h.put("63", "Entrada para Titulo ja Cadastrado");
					h.put("64", "Numero da Linha Invalido");
					h.put("65", "Codigo do Banco para Debito Invalido");
					h.put("66", "Agencia/Conta/DV para Debito Invalido");
					h.put("67", "Dados para Debito incompativel com a Identificacao da Emissao do Bloqueto");
					h.put("68", "Debito Automatico Agendado");
					h.put("69", "Debito Nao Agendado - Erro nos Dados da Remessa");
					h.put("70", "Debito Nao Agendado - Sacado Nao Consta do Cadastro de Autorizante");
					h.put("71", "Debito Nao Agendado - Cedente Nao Autorizado pelo Sacado");
					h.put("72", "Debito Nao Agendado - Cedente Nao Participa da Modalidade Automatico");
					// Codes 69 to 76 all describe an automatic debit that was not scheduled, each
					// with its own cause.
					h.put("73", "Debito Nao Agendado - Codigo de Moeda Diferente de Real (R$)");
					h.put("74", "Debito Nao Agendado - Data Vencimento Invalida");
					h.put("75", "Debito Nao Agendado, Conforme seu Pedido, Titulo Nao Registrado");
					h.put("76", "Debito nao Agendado, Tipo/Num. Inscricao do Debitado, Invalido");
					h.put("77", "Transferencia para Desconto Nao Permitida para a Carteira do Titulo");
					h.put("78", "DataInferior ou Igual ao Vencimento para Debito Automatico");
					h.put("79", "Data Juros de Mora Invalido");
					h.put("80", "Data do Desconto Invalida");
					h.put("81", "Tentativas de Debito Esgotadas - Baixado");
					h.put("82", "Tentativas de Debito Esgotadas - Pendente");
					h.put("83", "Limite Excedido");
					h.put("84", "Numero Autorizacao Inexistente");
					h.put("85", "Titulo com Pagamento Vinculado");
					h.put("86", "Seu Numero Invalido");
					// Codes 87 to 95 report e-mail/SMS delivery outcomes, yet they share this
					// table with the rejection reasons.
					h.put("87", "e-mail/SMS enviado");
					h.put("88", "e-mail Lido");
					h.put("89", "e-mail/SMS devolvido - endereco de e-mail ou número do celular incorreto");
					h.put("90", "e-mail devolvido - caixa postal cheia");
					h.put("91", "e-mail/numero do celular do sacado nao informado");
					h.put("92", "Sacado optante por Bloqueto Eletronico - e-mail nao enviado");
					h.put("93", "Codigo para emissao de bloqueto nao permite envio de e-mail");
					h.put("94", "Codigo da Carteira invalido para envio e-mail");
					h.put("95", "Contrato nao permite o envio de e-mail");
					h.put("96", "Numero de contrato invalido");
					h.put("97", "Rejeicao da alteracao do prazo limite de recebimento (a data deve ser informada no campo 28.3.p)");
					h.put("98", "Rjeicao de dispensa de prazo limite de recebimento");
					h.put("99", "Rejeicao da alteracao do numero do titulo dado pelo cedente");
					// Without this break, movements 02, 03, 26 and 30 would fall into case 28, and
					// reasons 01 to 20 would be replaced by tariff texts.
					break;

				// Movement 28 maps reasons 01 to 20 to the kind of fee or cost that was debited.
				case "28":
					h.put("01", "Tarifa de Extrato de Posicao");
					h.put("02", "Tarifa de Manutencao de Titulo Vencido");
					h.put("03", "Tarifa de Sustacao");
					h.put("04", "Tarifa de Protesto");
					h.put("05", "Tarifa de Outras Instrucoes");
					h.put("06", "Tarifa de Outras Ocorrencias");
					h.put("07", "Tarifa de Envio de Duplicata ao Sacado");
					h.put("08", "Custas de Protesto");
					h.put("09", "Custas de Sustacao de Protesto");
					h.put("10", "Custas de Cartorio Distribuidor");
					h.put("11", "Custas de Edital");
					h.put("12", "Tarifa Sobre Devolucao de Titulo Vencido");
					h.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidacao");
					h.put("14", "Tarifa Sobre Reapresentacao Automatica");
					h.put("15", "Tarifa Sobre Rateio de Credito");
					h.put("16", "Tarifa Sobre Informacoes Via Fax");
					h.put("17", "Tarifa Sobre Prorrogacao de Vencimento");
					h.put("18", "Tarifa Sobre Alteracao de Abatimento/Desconto");
					h.put("19", "Tarifa Sobre Arquivo mensal (Em Ser)");
					h.put("20", "Tarifa Sobre Emissao de Bloqueto Pre-Emitido pelo Banco");
					break;

				// Any other movement code, such as 04 or 11, leaves the map empty, so every reason
				// code returns null.
				default:
					break;
			}

		// Example: ("28", "04") returns "Tarifa de Protesto", while ("28", "21") and ("11", "01")
		// both return null.
		return (String) h.get(codMotivoOcorrentia);
	}
	
	
}
