/*
 * Translates a two-character occurrence code into its Portuguese description through one static
 * lookup method. The method builds the whole code table on every call, reads the requested code
 * from it and discards it. No state is shared between calls, so callers need no setup, no instance
 * and no call order.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240;

import java.util.HashMap;

/**
 * Holds no fields; its only member is static.
 */
public class ConstantsRetornoCaixaPagamento240 {

	/**
	 * Returns the description mapped to codigo, or null when codigo is not a listed key, including
	 * when codigo is null. Matching is exact and case sensitive, so "HF" gives the insufficient
	 * balance text, while "hf" or " HF" with padding gives null.
	 */
	public static String getInfoMovRetornoByCodigo(final String codigo) {
		// Raw HashMap, so the value read at the end must be cast to String; an unchecked-operation
		// warning at compile time is expected here.
		HashMap infos = new HashMap();

		// Numeric codes 00 to 03 report whether the credit or debit was carried out; every later
		// code is made of two letters.
		infos.put("00", "Crédito ou Débito Efetivado -> Este código indica que o pagamento foi confirmado");
		infos.put("01", "Insuficiência de Fundos - Débito não efetuado");
		infos.put("02", "Crédito ou Débito Cancelado pelo Pagador/Credor");
		infos.put("03", "Débito Autorizado pela Agência - Efetuado");
		// Codes starting with H concern the batch and the file header as a whole.
		infos.put("HA", "Lote não aceito");
		infos.put("HB", "Inscrição da Empresa Inválida para o Contrato");
		infos.put("HC", "Convênio com a Empresa Inexistente/Inválido para o Contrato");
		infos.put("HD", "Agência/Conta Corrente da Empresa Inexistente/Inválido para o Contrato");
		infos.put("HE", "Tipo de Serviço Inválido para o Contrato");
		infos.put("HF", "Conta Corrente da Empresa com Saldo Insuficiente");
		infos.put("HG", "Lote de Serviço fora de Seqüência");
		infos.put("HH", "Lote de serviço inválido");
		infos.put("HI", "Número da remessa inválido");
		infos.put("HJ", "Arquivo sem ?HEADER?");
		infos.put("HM", "Versão do arquivo inválido");
		// Codes from AA to BC and BG reject individual fields of a detail record, while BD to BF
		// report a successful inclusion, change or exclusion.
		infos.put("AA", "Controle inválido");
		infos.put("AB", "Tipo de operação inválido");
		infos.put("AC", "Tipo de serviço inválido");
		infos.put("AD", "Forma de Lançamento inválida");
		infos.put("AE", "Tipo/Número de inscrição inválido");
		infos.put("AF", "Código de convênio inválido");
		infos.put("AG", "Agência/Conta corrente/DV inválido");
		infos.put("AH", "Número seqüencial do registro no lote inválido");
		infos.put("AI", "Código de segmento de detalhe inválido");
		infos.put("AJ", "Tipo de movimento inválido");
		infos.put("AK", "Código da câmara de compensação do banco favorecido/depositário inválido");
		infos.put("AL", "Código do banco favorecido ou depositário inválido");
		infos.put("AM", "Agência mantenedora da conta corrente do favorecido inválida");
		infos.put("AN", "Conta Corrente / DV do favorecido inválido");
		infos.put("AO", "Nome do favorecido não informado");
		infos.put("AP", "Data de lançamento inválido");
		infos.put("AQ", "Tipo/quantidade de moeda inválida");
		infos.put("AR", "Valor do lançamento inválido");
		infos.put("AS", "Aviso ao favorecido - identificação inválida");
		infos.put("AT", "Tipo/número de inscrição do favorecido inválido");
		infos.put("AU", "Logradouro do favorecido não informado");
		infos.put("AV", "Número do local do favorecido não informado");
		infos.put("AW", "Cidade do favorecido não informada");
		infos.put("AX", "CEP/complemento do favorecido inválido");
		infos.put("AY", "Sigla do Estado do Favorecido Inválido");
		infos.put("AZ", "Código/nome do banco depositário inválido");
		infos.put("BA", "Código/nome da agência depositária não informado");
		infos.put("BB", "Seu número inválido");
		infos.put("BC", "Nosso número inválido");
		infos.put("BD", "Inclusão efetuada com sucesso");
		infos.put("BE", "Alteração efetuada com sucesso");
		infos.put("BF", "Exclusão efetuada com sucesso");
		infos.put("BG", "Agência/conta impedida legalmente");
		// Codes starting with C concern the bar code and the amount fields of the document.
		infos.put("CA", "Código de barras - código do banco inválido");
		infos.put("CB", "Código de barras - código da moeda inválida");
		infos.put("CC", "Código de barras - dígito verificador geral inválido");
		infos.put("CD", "Código de barras - valor do título inválido");
		infos.put("CE", "Código de barras - campo livre inválido");
		infos.put("CF", "Valor do documento inválido");
		infos.put("CG", "Valor do abatimento inválido");
		infos.put("CH", "Valor do desconto inválido");
		infos.put("CI", "Valor de mora inválido");
		infos.put("CJ", "Valor da multa inválido");
		infos.put("CK", "Valor do IR inválido");
		infos.put("CL", "Valor do ISS inválido");
		infos.put("CM", "Valor do IOF inválido");
		infos.put("CN", "Valor de outras deduções inválido");
		infos.put("CO", "Valor de outros acréscimos inválido");
		infos.put("CP", "Valor do INSS inválido");
		infos.put("CQ", "Código de barras inválido");
		// Codes starting with D concern the beneficiary's registration and situation.
		infos.put("DA", "Beneficiário não cadastrado");
		infos.put("DB", "Situação do beneficiário não permite pagamento");
		// Codes starting with T concern batch totals and missing trailer records.
		infos.put("TA", "Lote não aceito - totais de lote com diferença");
		infos.put("TB", "Lote sem trailler");
		infos.put("TC", "Lote de Arquivo sem trailler");
		infos.put("YA", "Título não encontrado");
		infos.put("YB", "Identificador registro opcional inválido");
		infos.put("YC", "Código padrão inválido");
		infos.put("YD", "Código de ocorrência inválido");
		infos.put("YE", "Complemento de ocorrência inválido");
		infos.put("YF", "Alegação já informada");
		// Codes starting with Z are marked as informative in their own text.
		infos.put("ZA", "Agência/conta do favorecido substituída (ocorrencia informativa)");
		infos.put("ZE", "Título bloqueado na base (ocorrencia informativa)");
		infos.put("ZJ", "Limite de pagamentos parciais excedidos (ocorrencia informativa)");
		infos.put("ZK", "Boleto liquidado (ocorrencia informativa)");
		infos.put("ZY", "Beneficiário divergente (ocorrencia informativa)");
		// A repeated key in the puts above would silently replace the earlier text; each key
		// appears once, so every listed code can be looked up.
		return (String) infos.get(codigo);
	}
	
	
}
