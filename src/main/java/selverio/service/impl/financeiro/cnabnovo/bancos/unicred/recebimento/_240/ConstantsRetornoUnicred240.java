/*
 * Translates two-character codes into Portuguese descriptions of bill-collection events: one
 * method maps a movement code alone, the other maps a reason code whose meaning depends on the
 * movement code passed with it. Both methods are static, share no state and rebuild their table as
 * a fresh HashMap on every call, so they can be called in any order. The reason lookup needs the
 * movement code because the same reason code reads differently per movement. Unknown codes yield
 * null rather than an exception.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento._240;

import java.util.HashMap;

/**
 * Offers only static lookups and has no fields, so an instance carries no state.
 */
public class ConstantsRetornoUnicred240 {
    
    /**
     * Returns the description for a movement code matched exactly as a two-character string: "06"
     * gives "Liquidacao", while "6", " 06" or an absent code such as "01", "10" or "31" give null.
     * A null argument also gives null, since a HashMap lookup accepts a null key.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // Built anew on each call, so every lookup costs fifty-two puts, and no caller can change
        // the table between calls.
        HashMap<String, String> map = new HashMap<String, String>();
        
        map.put("02", "Entrada Confirmada");                                                                                          
        map.put("03", "Entrada Rejeitada");                                                                                          
        map.put("04", "Transferencia de Carteira/Entrada");                                                                          
        map.put("05", "Transferencia de Carteira/Baixa");   
        // Movements 06, 09 and 17 are the ones whose reason codes the second method reads as
        // settlement or write-off channels.
        map.put("06", "Liquidacao");
        map.put("07", "Confirmacao do Recebimento da Instrucao de Desconto");
        map.put("08", "Confirmacao do Recebimento do Cancelamento do Desconto");   
        map.put("09", "Baixa");
        map.put("11", "Titulos em Carteira (Em Ser)");                                                                                          
        map.put("12", "Confirmacao Recebimento Instrucao de Abatimento");                                                                          
        map.put("13", "Confirmacao Recebimento Instrucao de Cancelamento Abatimento");
        map.put("14", "Confirmacao Recebimento Instrucao Alteracao de Vencimento");                                     
        map.put("15", "Franco de Pagamento");                                                             
        map.put("17", "Liquidacao Apos Baixa ou Liquidacao Titulo Nao Registrado"); 
        map.put("19", "Confirmacao Recebimento Instrucao de Protesto");  
        map.put("20", "Confirmacao Recebimento Instrucao de Sustacao/Cancelamento de Protesto");  
        map.put("23", "Remessa a Cartorio (Aponte em Cartorio)");
        map.put("24", "Retirada de Cartorio e Manutencao em Carteira");    
        map.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");
        // 26 and 30 are rejection movements like 03; the second method gives all three, plus 02,
        // the same reason table.
        map.put("26", "Instrucao Rejeitada"); 
        map.put("27", "Confirmacao do Pedido de Alteracao de Outros Dados");     
        // 28 is the only movement whose reason codes the second method reads as fees and costs.
        map.put("28", "Debito de Tarifas/Custas"); 
        map.put("29", "Ocorrencias do Sacado");
        map.put("30", "Alteracao de Dados Rejeitada");
        map.put("33", "Confirmacao da Alteracao dos Dados do Rateio de Credito");
        map.put("34", "Confirmacao do Cancelamento dos Dados do Rateio de Credito");                                         
        map.put("35", "Confirmacao do Desagendamento do Debito Automatico");
        map.put("36", "Confirmacao de envio de e-mail/SMS");
        map.put("37", "Envio de e-mail/SMS rejeitado");
        map.put("38", "Confirmacao de alteracao do Prazo Limite de Recebimento (a data deve ser informada no campo 28.3.p)");
        map.put("39", "Confirmacao de Dispensa de Prazo Limite de Recebimento");
        map.put("40", "Confirmacao da alteracao do numero do titulo dado pelo cedente");
        map.put("41", "Confirmacao da alteracao do numero controle do Participante");
        map.put("42", "Confirmacao da alteracao dos dados do Sacado");
        map.put("43", "Confirmacao da alteracao dos dados do Sacador/Avalista");
        map.put("44", "Titulo pago com cheque devolvido");                                                        
        map.put("45", "Titulo pago com cheque compensado");
        map.put("46", "Instrucao para cancelar protesto confirmada");                                                                                          
        map.put("47", "Instrucao para protesto para fins falimentares confirmada"); 
        map.put("48", "Confirmacao de instrucao de transferencia de carteira/modalidade de cobranca");
        map.put("49", "Alteracao de contrato de cobranca");  
        map.put("50", "Titulo pago com cheque pendente de liquidacao");
        map.put("51", "Titulo DDA reconhecido pelo sacado");           
        map.put("52", "Titulo DDA nao reconhecido pelo sacado");
        map.put("53", "Titulo DDA recusado pela CIP");                                                                                          
        map.put("54", "Confirmacao da Instrucao de Baixa de Titulo Negativado sem Protesto");
        map.put("55", "Confirmacao de Pedido de Dispensa de Multa");     
        map.put("56", "Confirmacao do Pedido de Cobranca de Multa");                                                             
        map.put("57", "Confirmacao do Pedido de Alteracao de Cobranca de Juros"); 
        map.put("58", "Confirmacao do pedido de Alteracao do Valor/Data de Desconto");
        map.put("59", "Confirmacao do pedido de alteracao do Cedente do Título");
        map.put("60", "Confirmacao do Pedido de Dispensa de Juros de Mora");                                                             
        
        // Absent keys return null, so callers must handle null rather than expect an empty string
        // or an exception.
        return map.get(codigo);
        
    }
    
    /**
     * Finds the reason in two steps: the switch picks which table to fill from the movement code,
     * then the reason code is looked up in it. For example, reason "04" gives "Codigo de Movimento
     * Nao Permitido para Carteira" under movement "02", "Tarifa de Protesto" under "28" and
     * "Compensacao Eletronica" under "06". A null movement code throws NullPointerException from
     * the String switch, whereas a null reason code just returns null.
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
        // Starts empty; at most one case block fills it, so a movement outside the listed groups
        // leaves it empty.
        HashMap<String, String> map = new HashMap<String, String>();
    	
        switch (codMovRetorno) {
		case "02":
		case "03":
		case "26":
		// Movements 02, 03, 26 and 30 fall through to one shared table of rejection and occurrence
		// reasons, so adding a movement to this group only needs another case label.
		case "30":{
			map.put("01", "Codigo do Banco Invalido");
			map.put("02", "Codigo do Registro Detalhe Invalido");
			map.put("03", "Codigo do Segmento Invalido");
			map.put("04", "Codigo de Movimento Nao Permitido para Carteira");
			map.put("05", "Codigo de Movimento Invalido");
			map.put("06", "Tipo/Numero de Inscricao do Cedente Invalidos");
			map.put("07", "Agencia/Conta/DV Invalido");
			map.put("08", "Nosso Numero Invalido");
			map.put("09", "Nosso Numero Duplicado");
			map.put("10", "Carteira Invalida");
			map.put("11", "Forma de Cadastramento do Titulo Invalido");
			map.put("12", "Tipo de Documento Invalido");
			map.put("13", "Identificacao da Emissao do Bloqueto Invalida");
			map.put("14", "Identificacao da Distribuicao do Bloqueto Invalida");
			map.put("15", "Caracteristicas da Cobranca Incompativeis");
			map.put("16", "Data de Vencimento Invalida");
			map.put("17", "Data de Vencimento Anterior a Data de Emissao");
			map.put("18", "Vencimento Fora do Prazo de Operacao");
			// The "XX" stays literal in the returned text; no day count is put in its place.
			map.put("19", "Titulo a Cargo de Bancos Correspondentes com Vencimento Inferior a XX Dias");
			map.put("20", "Valor do Titulo Invalido");
			map.put("21", "Especie do Titulo Invalida");
			map.put("22", "Especie do Titulo Nao Permitida para a Carteira");
			map.put("23", "Aceite Invalido");
			map.put("24", "Data da Emissao Invalida");
			map.put("25", "Data da Emissao Posterior a Data de Entrada");
			map.put("26", "Codigo de Juros de Mora Invalido");
			map.put("27", "Valor/Taxa de Juros de Mora Invalido");
			map.put("28", "Codigo do Desconto Invalido");
			map.put("29", "Valor do Desconto Maior ou Igual ao Valor do Titulo");
			map.put("30", "Desconto a Conceder Nao Confere");
			map.put("31", "Concessao de Desconto - Ja Existe Desconto Anterior");
			map.put("32", "Valor do IOF Invalido");
			map.put("33", "Valor do Abatimento Invalido");
			map.put("34", "Valor do Abatimento Maior ou Igual ao Valor do Titulo");
			map.put("35", "Valor a Conceder Nao Confere");
			map.put("36", "Concessao de Abatimento - Ja Existe Abatimento Anterior");
			map.put("37", "Codigo para Protesto Invalido");
			map.put("38", "Prazo para Protesto Invalido");
			map.put("39", "Pedido de Protesto Nao Permitido para o Titulo");
			map.put("40", "Titulo com Ordem de Protesto Emitida");
			map.put("41", "Pedido de Cancelamento/Sustacao para Titulos sem Instrucao de Protesto");
			map.put("42", "Codigo para Baixa/Devolucao Invalido");
			map.put("43", "Prazo para Baixa/Devolucao Invalido");
			map.put("44", "Codigo da Moeda Invalido");
			map.put("45", "Nome do Sacado Nao Informado");
			map.put("46", "Tipo/Numero de Inscricao do Sacado Invalidos");
			map.put("47", "Endereco do Sacado Nao Informado");
			map.put("48", "CEP Invalido");
			map.put("49", "CEP Sem Praca de Cobranca (Nao Localizado)");
			map.put("50", "CEP Referente a um Banco Correspondente");
			map.put("51", "CEP incompativel com a Unidade da Federacao");
			map.put("52", "Unidade da Federacao Invalida");
			map.put("53", "Tipo/Numero de Inscricao do Sacador/Avalista Invalidos");
			map.put("54", "Sacador/Avalista Nao Informado");
			map.put("55", "Nosso numero no Banco Correspondente Nao Informado");
			map.put("56", "Codigo do Banco Correspondente Nao Informado");
			map.put("57", "Codigo da Multa Invalido");
			map.put("58", "Data da Multa Invalida");
			map.put("59", "Valor/Percentual da Multa Invalido");
			map.put("60", "Movimento para Titulo Nao Cadastrado");
			map.put("61", "Alteracao da Agencia Cobradora/DV Invalida");
			map.put("62", "Tipo de Impressao Invalido");
			map.put("63", "Entrada para Titulo ja Cadastrado");
			map.put("64", "Numero da Linha Invalido");
			map.put("65", "Codigo do Banco para Debito Invalido");
			map.put("66", "Agencia/Conta/DV para Debito Invalido");
			map.put("67", "Dados para Debito incompativel com a Identificacao da Emissao do Bloqueto");
			map.put("68", "Debito Automatico Agendado");
			map.put("69", "Debito Nao Agendado - Erro nos Dados da Remessa");
			map.put("70", "Debito Nao Agendado - Sacado Nao Consta do Cadastro de Autorizante");
			map.put("71", "Debito Nao Agendado - Cedente Nao Autorizado pelo Sacado");
			map.put("72", "Debito Nao Agendado - Cedente Nao Participa da Modalidade Automatico");
			map.put("73", "Debito Nao Agendado - Codigo de Moeda Diferente de Real (R$)");
			map.put("74", "Debito Nao Agendado - Data Vencimento Invalida");
			map.put("75", "Debito Nao Agendado, Conforme seu Pedido, Titulo Nao Registrado");
			map.put("76", "Debito nao Agendado, Tipo/Num. Inscricao do Debitado, Invalido");
			map.put("77", "Transferencia para Desconto Nao Permitida para a Carteira do Titulo");
			map.put("78", "DataInferior ou Igual ao Vencimento para Debito Automatico");
			map.put("79", "Data Juros de Mora Invalido");
			map.put("80", "Data do Desconto Invalida");
			map.put("81", "Tentativas de Debito Esgotadas - Baixado");
			map.put("82", "Tentativas de Debito Esgotadas - Pendente");
			map.put("83", "Limite Excedido");
			map.put("84", "Numero Autorizacao Inexistente");
			map.put("85", "Titulo com Pagamento Vinculado");
			map.put("86", "Seu Numero Invalido");
			// Codes 87 to 95 describe e-mail or SMS delivery outcomes rather than rejections, yet
			// they belong to the same movement group.
			map.put("87", "e-mail/SMS enviado");                                                                                          
			map.put("88", "e-mail Lido");
			map.put("89", "e-mail/SMS devolvido - endereco de e-mail ou número do celular incorreto");                                                                                          
			map.put("90", "e-mail devolvido - caixa postal cheia");
			map.put("91", "e-mail/numero do celular do sacado nao informado");     
			map.put("92", "Sacado optante por Bloqueto Eletronico - e-mail nao enviado");                                                             
			map.put("93", "Codigo para emissao de bloqueto nao permite envio de e-mail");  
			map.put("94", "Codigo da Carteira invalido para envio e-mail");
			map.put("95", "Contrato nao permite o envio de e-mail");  
			map.put("96", "Numero de contrato invalido");                                                             
			map.put("97", "Rejeicao da alteracao do prazo limite de recebimento (a data deve ser informada no campo 28.3.p)");  
			map.put("98", "Rjeicao de dispensa de prazo limite de recebimento");
			map.put("99", "Rejeicao da alteracao do numero do titulo dado pelo cedente");   
			// Without this break the rejection group would fall into the fee block, whose puts
			// would overwrite reason codes 01 to 20 with fee texts.
			break;
		}
		// Fee and cost reasons for movement 28; only codes 01 to 20 exist, so reason "21" returns
		// null here.
		case "28": {
			map.put("01", "Tarifa de Extrato de Posicao");
			map.put("02", "Tarifa de Manutencao de Titulo Vencido");
			map.put("03", "Tarifa de Sustacao");
			map.put("04", "Tarifa de Protesto");
			map.put("05", "Tarifa de Outras Instrucoes");
			map.put("06", "Tarifa de Outras Ocorrencias");
			map.put("07", "Tarifa de Envio de Duplicata ao Sacado");
			map.put("08", "Custas de Protesto");
			map.put("09", "Custas de Sustacao de Protesto");
			map.put("10", "Custas de Cartorio Distribuidor");
			map.put("11", "Custas de Edital");
			map.put("12", "Tarifa Sobre Devolucao de Titulo Vencido");
			map.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidacao");
			map.put("14", "Tarifa Sobre Reapresentacao Automatica");
			map.put("15", "Tarifa Sobre Rateio de Credito");
			map.put("16", "Tarifa Sobre Informacoes Via Fax");
			map.put("17", "Tarifa Sobre Prorrogacao de Vencimento");
			map.put("18", "Tarifa Sobre Alteracao de Abatimento/Desconto");        
			map.put("19", "Tarifa Sobre Arquivo mensal (Em Ser)");
			map.put("20", "Tarifa Sobre Emissao de Bloqueto Pre-Emitido pelo Banco");                     
			// Stops the fee group from falling into the settlement block, whose puts would replace
			// codes 01 to 15.
			break;
		}
		// Movements 06, 09 and 17 share the settlement and write-off channel table; it skips 16 to
		// 29, so reason "20" under movement "06" returns null.
		case "06":
        case "09":
        case "17":{
        	map.put("01", "Por Saldo");
        	map.put("02", "Por Conta");
        	map.put("03", "Liquidacao no Guiche de Caixa em Dinheiro");
        	map.put("04", "Compensacao Eletronica");
        	map.put("05", "Compensacao Convencional");
        	map.put("06", "Por Meio Eletronico");
        	map.put("07", "Apos Feriado Local");
        	map.put("08", "Em Cartorio");
        	map.put("09", "Comandada Banco");
        	map.put("10", "Comandada Cliente Arquivo");
        	map.put("11", "Comandada Cliente On-line");
        	map.put("12", "Decurso Prazo - Cliente");
        	map.put("13", "Decurso Prazo - Banco");
        	map.put("14", "Protestado");
        	map.put("15", "Titulo Excluido");
        	// Numbering jumps from 15 to 30; the codes from 30 up name payment channels such as
        	// cheque, correspondent or internet rather than write-off reasons.
        	map.put("30", "Liquidacao no Guiche de Caixa em Cheque");
        	map.put("31", "Liquidacao em banco correspondente");
        	map.put("32", "Liquidacao Terminal de Auto-Atendimento");
        	map.put("33", "Liquidacao na Internet (Home banking)");
        	map.put("34", "Liquidado Office Banking");
        	map.put("35", "Liquidado Correspondente em Dinheiro");
        	map.put("36", "Liquidado Correspondente em Cheque");
        	map.put("37", "Liquidado por meio de Central de Atendimento (Telefone)");      
			 break;
		  }
		// Any other movement, including ones the first method knows such as "04" or "19", arrives
		// here with the map still empty, so every reason code returns null.
		default:
			break;
		}
        
        
        // Matching is exact as in the first method: reason "4" instead of "04" returns null.
        return map.get(codMotivoOcorrentia);
    }
    
	
}
