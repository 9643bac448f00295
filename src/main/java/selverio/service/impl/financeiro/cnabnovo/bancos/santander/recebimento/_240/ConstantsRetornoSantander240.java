/*
 * Translates the two-character codes read from a Santander 240 return file into readable
 * descriptions. getInfoMovRetornoByCodigo looks up a movement code on its own, while
 * getInfoMotivoOcorrenciaByCodigo takes that same movement code first, because it decides which
 * table gives meaning to the reason code. Each call builds its own HashMap, fills it and does one
 * lookup, so nothing is shared between calls or threads. A code that is not listed comes back as
 * null rather than raising an error, so callers have to handle a missing description.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._240;

import java.util.HashMap;

/**
 * Classe que contém as constantes das identificadores de Ocorrência Santander 240
 */

public class ConstantsRetornoSantander240 {

	// Método que retorna a descrição do código de movimento de retorno
	public static String getInfoMovRetornoByCodigo(String codigo) {
		// The table is rebuilt on every call, and the lookup matches the exact string, so the key
		// must keep its leading zero: "06" finds "Liquidacao" while "6" or " 06" finds nothing.
		HashMap<String, String> descricoes = new HashMap<>();
		// Codes are not contiguous: 01, 07, 08, 10, 15, 16, 18, 21, 22, 31 and 33 to 50 have no
		// entry and return null.
		descricoes.put("02", "Entrada confirmada");
		descricoes.put("03", "Entrada rejeitada");
		descricoes.put("04", "transferencia de carteira/entrada");
		descricoes.put("05", "transferencia de carteira/baixa");
		descricoes.put("06", "Liquidacao");
		descricoes.put("09", "Baixa");
		descricoes.put("11", "titulos em Carteira (em ser)");
		descricoes.put("12", "confirmacao recebimento instrucao de abatimento");
		descricoes.put("13", "confirmacao recebimento instrucao de cancelamento abatimento");
		descricoes.put("14", "confirmacao recebimento instrucao alteracao de vencimento");
		descricoes.put("17", "liquidacao apos baixa ou liquidacao titulo nao registrado");
		descricoes.put("19", "confirmacao recebimento instrucao de protesto");
		descricoes.put("20", "confirmacao recebimento instrucao de sustacao/Nao Protestar");
		descricoes.put("23", "remessa a cartorio (aponte em cartorio)");
		descricoes.put("24", "retirada de cartorio e manutencao em carteira");
		descricoes.put("25", "protestado e baixado (baixa por ter sido protestado)");
		descricoes.put("26", "instrucao rejeitada");
		descricoes.put("27", "confirmacao do pedido de alteracao de outros dados");
		descricoes.put("28", "debito de tarifas/custas");
		descricoes.put("29", "ocorrencias do Pagador");
		descricoes.put("30", "alteracao de dados rejeitada");
		descricoes.put("32", "C\u00f3digo de IOF invalido");
		descricoes.put("51", "Titulo DDA reconhecido pelo Pagador");
		descricoes.put("52", "Titulo DDA nao reconhecido pelo Pagador");
		descricoes.put("53", "Titulo DDA recusado pela CIP");
		// HashMap.get returns null for any unlisted code, and also for a null codigo, since no
		// null key is ever put.
		return descricoes.get(codigo);
	}	
	
	// Método que faz a verificação do código para saber qual hashMap usar como referência
	public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
		HashMap<String, String> descricoes = new HashMap<>();
		// A switch on a String throws NullPointerException when codMovRetorno is null; a movement
		// outside both groups, such as "02", matches no case, leaves the map empty and makes every
		// reason lookup return null.
		switch (codMovRetorno) {
			// Movements 03, 26 and 30 are the rejection movements of getInfoMovRetornoByCodigo
			// (entry, instruction and data change rejected), so they share one table of validation
			// errors.
			case "03":
			case "26":
			case "30":
				descricoes.put("01", "codigo do banco invalido");
				descricoes.put("02", "codigo do registro detalhe invalido");
				descricoes.put("03", "codigo do segmento invalido");
				descricoes.put("04", "codigo de movimento nao permitido para carteira");
				descricoes.put("05", "codigo de movimento invalido");
				descricoes.put("06", "tipo/numero de inscricao do bedente invalidos");
				descricoes.put("07", "agencia/conta/DV invalido");
				descricoes.put("08", "nosso numero invalido");
				descricoes.put("09", "nosso numero duplicado");
				descricoes.put("10", "carteira invalida");
				descricoes.put("11", "forma de cadastramento do titulo invalida");
				descricoes.put("12", "tipo de documento invalido");
				descricoes.put("13", "identificacao da emissao do boleto invalida");
				descricoes.put("14", "identificacao da distribuicao do boleto invalida");
				descricoes.put("15", "caracteristicas da cobranca incompativeis");
				descricoes.put("16", "data de vencimento invalida");
				descricoes.put("17", "data de vencimento anterior a data de emissao");
				descricoes.put("18", "vencimento fora do prazo de operacao");
				descricoes.put("19", "titulo a cargo de bancos correspondentes com vencimento inferior a xx dias");
				descricoes.put("20", "valor do titulo invalido");
				descricoes.put("21", "especie do titulo invalida");
				descricoes.put("22", "especie nao permitida para a carteira");
				descricoes.put("23", "aceite invalido");
				descricoes.put("24", "Data de emissao invalida");
				descricoes.put("25", "Data de emissao posterior a data de entrada");
				descricoes.put("26", "Codigo de juros de mora invalido");
				descricoes.put("27", "Valor/Taxa de juros de mora invalido");
				descricoes.put("28", "Codigo de desconto invalido");
				descricoes.put("29", "Valor do desconto maior ou igual ao valor do titulo");
				descricoes.put("30", "Desconto a conceder nao confere");
				descricoes.put("31", "Concessao de desconto - ja existe desconto anterior");
				descricoes.put("32", "Valor do IOF");
				descricoes.put("33", "Valor do abatimento invalido");
				descricoes.put("34", "Valor do abatimento maior ou igual ao valor do titulo");
				descricoes.put("35", "Abatimento a conceder nao confere");
				descricoes.put("36", "Concessao de abatimento - ja existe abatimento anterior");
				descricoes.put("37", "Codigo para protesto invalido");
				descricoes.put("38", "Prazo para protesto invalido");
				descricoes.put("39", "Pedido de protesto nao permitido para o titulo");
				descricoes.put("40", "Titulo com ordem de protesto emitida");
				descricoes.put("41", "Pedido de cancelamento/sustacao para titulos sem instrucao de protesto");
				descricoes.put("42", "Codigo para baixa/devolucao invalido");
				descricoes.put("43", "Prazo para baixa/devolucao invalido");
				descricoes.put("44", "Codigo de moeda invalido");
				descricoes.put("45", "Nome do Pagador nao informado");
				descricoes.put("46", "Tipo/numero de inscricao do Pagador invalidos");
				descricoes.put("47", "Endereco do Pagador nao informado");
				descricoes.put("48", "CEP invalido");
				descricoes.put("49", "CEP sem praca de cobranca (nao localizado)");
				descricoes.put("50", "CEP referente a um Banco Correspondente");
				descricoes.put("51", "CEP incompativel com a unidade de federacao");
				descricoes.put("52", "Unidade da federacao invalida");
				descricoes.put("53", "Tipo/Numero de inscricao do sacador/avalista invalidos");
				descricoes.put("54", "sacador/Avalista nao informado");
				descricoes.put("55", "Nosso numero no Banco Correspondente nao informado");
				descricoes.put("56", "Codigo do Banco Correspondente nao informado");
				descricoes.put("57", "Codigo da multa invalido");
				descricoes.put("58", "Data da multa invalida");
				descricoes.put("59", "Valor/Percentual da multa invalido");
				descricoes.put("60", "Movimento para titulo nao cadastrado");
				descricoes.put("61", "Alteracao da agencia cobradora/DV invalida");
				descricoes.put("62", "Tipo de impressao invalido");
				descricoes.put("63", "Entrada para titulo ja cadastrado");
				descricoes.put("64", "Numero da linha invalido");
				// Error codes jump from 64 to 90, so reasons 65 to 89 return null even under a
				// rejection movement.
				descricoes.put("90", "Identificador/Quantidade de parcelas de carne invalido");
				break;
			// Movements 06, 09 and 17 are the settlement and write-off movements, and their reason
			// code describes how or by whom the title was settled or written off rather than an
			// error.
			case "06":
			case "09":
			case "17":
	 
				// This table reuses keys 01 to 13 from the error table with different meanings,
				// which is why the movement code has to pick the table before the lookup.
				descricoes.put("01", "Por saldo");
				descricoes.put("02", "Por conta");
				descricoes.put("03", "No proprio banco");
				descricoes.put("04", "Compensacao eletronica");
				descricoes.put("05", "Compensacao convencional");
				descricoes.put("06", "Arquivo magnetico");
				descricoes.put("07", "Apos feriado local");
				descricoes.put("08", "Em cartorio");			
				descricoes.put("09", "Comandada banco");
				descricoes.put("10", "Comandada cliente arquivo");
				descricoes.put("11", "Comandada cliente on-line");
				descricoes.put("12", "Decurso prazo - cliente");
				descricoes.put("13", "Decurso prazo - banco");
				break;
		}
		
		// Returns null when the reason code is absent from the chosen table or is itself null.
		return descricoes.get(codMotivoOcorrentia);
	}
}
