/*
 * Translates a two-character return code into its Portuguese description text. The single static
 * method needs no instance or setup: each call builds a new map, loads every known code with its
 * message, then looks up the given code. Codes mix letters and digits, such as "AA" or "Z0", and
 * are matched exactly and case-sensitively, so "aa" or " AA" find nothing. An unknown code gives
 * null rather than an error, so callers must handle a missing description.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento._240;

import java.util.HashMap;

public class ConstantsRetornoSantanderPagamento240 {
			
	/**
	 * Returns the description for codigo, or null when no entry matches; since HashMap accepts a
	 * null key, passing null also just yields null instead of throwing. For example, "HF" yields
	 * the insufficient-balance message and "99" yields null.
	 */
	public static String getInfoMovRetornoByCodigo(String codigo){	
		// The raw map is created and filled anew on every call and never shared, so concurrent
		// calls see no common state, but all entries are rebuilt each time. Adding a code means
		// adding one put here; reusing an existing key would silently replace its earlier message.
		HashMap mensagens = new HashMap();
		
		// Numeric codes 00 to 03 report the outcome of the credit or debit itself, with 00 meaning
		// it was carried out.
		mensagens.put("00", "Crédito ou Débito Efetivado");
		mensagens.put("01", "Insuficiência de Fundos - Débito Não Efetuado");
		mensagens.put("02", "Crédito ou Débito Cancelado pelo Pagador/Credor");
		mensagens.put("03", "Débito Autorizado pela Agência - Efetuado");
			
		// Two-letter codes are grouped by first letter; most in this block flag a field as invalid
		// or not informed, while BD, BE and BF report a successful inclusion, alteration or
		// exclusion.
		mensagens.put("AA", "Controle Inválido");
		mensagens.put("AB", "Tipo de Operação Inválido");
		mensagens.put("AC", "Tipo de Serviço Inválido");
		mensagens.put("AD", "Forma de Lançamento Inválida");
		mensagens.put("AE", "Tipo/Número de Inscrição Inválido (gerado na crítica ou para informar rejeição)");
		mensagens.put("AF", "Código de Convênio Inválido");
		mensagens.put("AG", "Agência/Conta Corrente/DV Inválido");
		mensagens.put("AH", "Número Seqüencial do Registro no Lote Inválido");
		mensagens.put("AI", "Código de Segmento de Detalhe Inválido");
		mensagens.put("AJ", "Tipo de Movimento Inválido");
		mensagens.put("AK", "Código da Câmara de Compensação do Banco do Favorecido/Depositário Inválido");
		mensagens.put("AL", "Código do Banco do Favorecido ou Depositário Inválido");
		mensagens.put("AM", "Agência Mantenedora da Conta Corrente do Favorecido Inválida");
		mensagens.put("AN", "Conta Corrente/DV do Favorecido Inválido");
		mensagens.put("AO", "Nome do Favorecido não Informado");
		mensagens.put("AP", "Data Lançamento Inválida/Vencimento Inválido");
		mensagens.put("AQ", "Tipo/Quantidade da Moeda Inválido");
		mensagens.put("AR", "Valor do Lançamento Inválido");
		mensagens.put("AS", "Aviso ao Favorecido - Identificação Inválida");
		mensagens.put("AT", "Tipo/Número de Inscrição do Favorecido/Contribuinte Inválido");
		mensagens.put("AU", "Logradouro do Favorecido não Informado");
		mensagens.put("AV", "Número do Local do Favorecido não Informado");
		mensagens.put("AW", "Cidade do Favorecido não Informada");
		mensagens.put("AX", "CEP/Complemento do Favorecido Inválido");
		mensagens.put("AY", "Sigla do Estado do Favorecido Inválido");
		mensagens.put("AZ", "Código/Nome do Banco Depositário Inválido");
		mensagens.put("BA", "Código/Nome da Agência Depositário não Informado");
		mensagens.put("BB", "Número do Documento Inválido(Seu Número)");
		mensagens.put("BC", "Nosso Número Invalido");
		mensagens.put("BD", "Inclusão Efetuada com Sucesso");
		mensagens.put("BE", "Alteração Efetuada com Sucesso");
		mensagens.put("BF", "Exclusão Efetuada com Sucesso");
		mensagens.put("BG", "Agência/Conta Impedida Legalmente");
		// Letter-plus-digit codes such as B1 sit among the letter pairs; keys are plain strings,
		// so the order of the puts has no effect on lookup.
		mensagens.put("B1", "Bloqueado Pendente de Autorização");
		mensagens.put("B3", "Bloqueado pelo cliente");
		mensagens.put("B4", "Bloqueado pela captura de titulo da cobrança");
		mensagens.put("B8", "Bloqueado pela Validação de Tributos");
		// C codes cover barcode and value-field errors, H codes batch, file and contract problems,
		// and I, X and Z codes tax, transfer and destination-bank issues, all matched as literal
		// text.
		mensagens.put("CA", "Código de barras - Código do Banco Inválido");
		mensagens.put("CB", "Código de barras - Código da Moeda Inválido");
		mensagens.put("CC", "Código de barras - Dígito Verificador Geral Inválido");
		mensagens.put("CD", "Código de barras - Valor do Título Inválido");
		mensagens.put("CE", "Código de barras - Campo Livre Inválido");
		mensagens.put("CF", "Valor do Documento/Principal/menor que o minimo Inválido");
		mensagens.put("CH", "Valor do Desconto Inválido");
		mensagens.put("CI", "Valor de Mora Inválido");
		mensagens.put("CJ", "Valor da Multa Inválido");
		mensagens.put("CK", "Valor do IR Inválido");
		mensagens.put("CL", "Valor do ISS Inválido");
		mensagens.put("CM", "Valor do IOF Inválido");
		mensagens.put("CN", "Valor de Outras Deduções Inválido");
		mensagens.put("CO", "Valor de Outros Acréscimos Inválido");
		mensagens.put("HA", "Lote Não Aceito");
		mensagens.put("HB", "Inscrição da Empresa Inválida para o Contrato");
		mensagens.put("HC", "Convênio com a Empresa Inexistente/Inválido para o Contrato");
		mensagens.put("HD", "Agência/Conta Corrente da Empresa Inexistente/Inválida para o Contrato");
		mensagens.put("HE", "Tipo de Serviço Inválido para o Contrato");
		mensagens.put("HF", "Conta Corrente da Empresa com Saldo Insuficiente");
		mensagens.put("HG", "Lote de Serviço fora de Seqüência");
		mensagens.put("HH", "Lote de Serviço Inválido");
		mensagens.put("HI", "Arquivo não aceito");
		mensagens.put("HJ", "Tipo de Registro Inválido");
		mensagens.put("HL", "Versão de Layout Inválida");
		mensagens.put("HU", "Hora de Envio Inválida");
		mensagens.put("IJ", "Competência ou Período de Referencia ou Numero da Parcela invalido");
		mensagens.put("IM", "Município Invalido");
		mensagens.put("IN", "Numero Declaração Invalido");
		mensagens.put("IO", "Numero Etiqueta invalido");
		mensagens.put("IP", "Numero Notificação invalido");
		mensagens.put("IQ", "Inscrição Estadual invalida");
		mensagens.put("IR", "Divida Ativa Invalida");
		mensagens.put("IS", "Valor Honorários ou Outros Acréscimos invalido");
		mensagens.put("IT", "Período Apuração invalido");
		mensagens.put("IU", "Valor ou Percentual da Receita invalido");
		mensagens.put("IV", "Numero Referencia invalido");
		// TA rejects a whole batch whose totals disagree, unlike the per-record field errors
		// around it.
		mensagens.put("TA", "Lote não Aceito - Totais do Lote com Diferença");
		mensagens.put("XB", "Número de Inscrição do Contribuinte Inválido");
		mensagens.put("XC", "Código do Pagamento ou Competência ou Número de Inscrição Inválido");
		mensagens.put("XF", "Código do Pagamento ou Competência não Numérico ou igual á zeros");
		mensagens.put("YA", "Título não Encontrado");
		mensagens.put("YB", "Identificação Registro Opcional Inválido");
		mensagens.put("YC", "Código Padrão Inválido");
		mensagens.put("YD", "Código de Ocorrência Inválido");
		mensagens.put("YE", "Complemento de Ocorrência Inválido");
		mensagens.put("YF", "Alegação já Informada");
		mensagens.put("ZA", "Transferencia Devolvida");
		mensagens.put("ZB", "Transferencia mesma titularidade não permitida");
		mensagens.put("ZC", "Código pagamento Tributo inválido");
		mensagens.put("ZD", "Competência Inválida");
		mensagens.put("ZE", "Valor outras entidades inválido");
		mensagens.put("ZF", "Sistema Origem Inválido");
		mensagens.put("ZG", "Banco Destino não recebe DOC");
		mensagens.put("ZH", "Banco Destino inoperante para DOC");
		mensagens.put("ZI", "Código do Histórico de Credito Invalido");
		mensagens.put("ZK", "Autorização iniciada no Internet Banking");
	
		// Z0 to Z9 use a digit as second character and coexist with ZA to ZK; "Z0" and "ZA" are
		// distinct keys.
		mensagens.put("Z0", "Conta com bloqueio");
		mensagens.put("Z1", "Conta fechada. É necessário ativar a conta");
		mensagens.put("Z2", "Conta com movimento controlado");
		mensagens.put("Z3", "Conta cancelada");
		mensagens.put("Z4", "Registro inconsistente (Título)");
		mensagens.put("Z5", "Apresentação indevida (Título)");
		mensagens.put("Z6", "Dados do destinatário inválidos");
		mensagens.put("Z7", "Agência ou conta destinatária do crédito inválida");
		mensagens.put("Z8", "Divergência na titularidade");
		mensagens.put("Z9", "Conta destinatária do crédito encerrada");
		
		//COMPROR
		mensagens.put("C1","COMPROR ? Devolvido por outros bancos");
		mensagens.put("C2","COMPROR ? Recusado");
		mensagens.put("C3","COMPROR ? Rejeitado por sistema");
		mensagens.put("C4","COMPROR ? Rejeitado por horário");	
		mensagens.put("C6","COMPROR ? Aprovado");
		mensagens.put("C7","COMPROR ? Compromisso Inválido");
		
		// The cast is needed because the map is raw; get returns null for any absent key, and that
		// null goes straight to the caller.
		return (String) mensagens.get(codigo);
		
	}
	
}
