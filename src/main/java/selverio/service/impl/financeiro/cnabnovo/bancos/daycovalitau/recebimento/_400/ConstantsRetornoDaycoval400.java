/*
 * Translates the two-character codes found in a bank return file into Portuguese descriptions.
 * getInfoMovRetornoByCodigo maps a movement code to its text. getInfoMotivoOcorrenciaByCodigo maps
 * a motive code, whose meaning depends on the movement code that came with it. Both methods build
 * a fresh map on every call, so they keep no state and can be called in any order. Neither throws
 * for an unknown code; the lookup yields null, which callers must handle.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoDaycoval400 {

	/**
	 * Looks up one movement code in a table rebuilt per call. Keys are exact two-character
	 * strings, so "6" or " 6" find nothing while "06" returns Liquidação Normal; gaps such as
	 * "04", "07" or "11" also return null.
	 */
	public static String getInfoMovRetornoByCodigo(String codigo) {
		// Raw HashMap from Object to Object, hence the String cast on return; every value put here
		// is a String, so the cast cannot fail.
		HashMap informacoes = new HashMap();
		// Keys must stay unique within this map, because a repeated put silently replaces the
		// earlier description.
		informacoes.put("01", "Entrada Confirmada na CIP");
		informacoes.put("02", "Entrada Confirmada");
		informacoes.put("03", "Entrada Rejeitada");
		informacoes.put("05", "Campo Livre Alterado");
		informacoes.put("06", "Liquidação Normal");
		informacoes.put("08", "Liquidação em Cartório");
		informacoes.put("09", "Baixa Automática");
		informacoes.put("10", "Baixa pôr ter sido liquidado");
		informacoes.put("12", "Confirma Abatimento");
		informacoes.put("13", "Abatimento Cancelado");
		informacoes.put("14", "Vencimento Alterado");
		informacoes.put("15", "Baixa Rejeitada");
		informacoes.put("16", "Instrução Rejeitada");
		informacoes.put("19", "Confirma Recebimento de Ordem de Protesto");
		informacoes.put("20", "Confirma Recebimento de Ordem de Sustação");
		informacoes.put("22", "Seu Número Alterado");
		informacoes.put("23", "Título enviado para Cartório");
		informacoes.put("24", "Confirma recebimento de ordem de não protestar");
		informacoes.put("28", "Débito de tarifas/custas ? Correspondentes");
		informacoes.put("40", "Tarifa de entrada (debitada na liquidação)");
		informacoes.put("43", "Baixado por ter sido protestado");
		informacoes.put("96", "Tarifa sobre instruções ? Mês anterior");
		informacoes.put("97", "Tarifa sobre baixas ? Mês anterior");
		informacoes.put("98", "Tarifa sobre entradas ? Mês anterior");
		informacoes.put("99", "Tarifa sobre instrução de protesto/sustação ? mês anterior");
		
		// HashMap accepts a null key, so a null codigo returns null rather than throwing.
		return (String) informacoes.get(codigo);
	}
	
	/**
	 * Motive tables exist only for movements 03 (entry rejected), 15 (write-off rejected) and 16
	 * (instruction rejected); the table is chosen by the movement code, then searched with the
	 * motive code. Example: movement "16" with motive "21" gives Título não registrado no sistema,
	 * while movement "03" with motive "21" gives Movimento para título não cadastrado no sistema.
	 */
	public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
		// Stays empty when the movement code matches no case, so the final lookup then returns
		// null.
		HashMap informacoes = new HashMap();
		// A switch on a String throws NullPointerException when codMovRetorno is null, unlike the
		// map lookups elsewhere in this class.
		switch (codMovRetorno) {
		// Rejected entry: keys mix numeric codes with letter pairs such as AA or EB and are
		// matched case-sensitively, so "aa" finds nothing.
		case "03":
			informacoes.put("03", "CEP inválido ? Não temos cobrador ? Cobrador não Localizado");
			informacoes.put("04", "Sigla do Estado inválida");
			informacoes.put("05", "Data de Vencimento inválida ou fora do prazo mínimo");
			informacoes.put("06", "Código do Banco inválido");
			informacoes.put("08", "Nome do sacado não informado");
			informacoes.put("10", "Logradouro não informado");
			informacoes.put("14", "Registro em duplicidade");
			informacoes.put("19", "Data de desconto inválida ou maior que a data de vencimento");
			informacoes.put("20", "Valor de IOF não numérico");
			informacoes.put("21", "Movimento para título não cadastrado no sistema");
			informacoes.put("22", "Valor de desconto + abatimento maior que o valor do título");
			informacoes.put("25", "CNPJ ou CPF do sacado inválido (aceito com restrições)");
			informacoes.put("26", "Espécies de documento inválida (difere de 01...10,13 e 99)");
			informacoes.put("27", "Data de emissão do título inválida");
			informacoes.put("28", "Seu número não informado");
			informacoes.put("29", "CEP é igual a espaço ou zeros; ou não numérico");
			informacoes.put("30", "Valor do título não numérico ou inválido");
			informacoes.put("36", "Valor de permanência não numérico");
			informacoes.put("37", "Valor de permanência inconsistente, pois, dentro de um mês, será maior que o valor do título");
			informacoes.put("38", "Valor de desconto/abatimento não numérico ou inválido");
			informacoes.put("39", "Valor de abatimento não numérico");
			informacoes.put("42", "Título já existente em nossos registros. Nosso número não aceito");
			informacoes.put("43", "Título enviado em duplicidade nesse movimento");
			informacoes.put("44", "Título zerado ou em branco; ou não numérico na remessa");
			informacoes.put("46", "Título enviado fora da faixa de Nosso Número, estipulada para o cliente.");
			informacoes.put("51", "Tipo/Número de Inscrição Sacador/Avalista Inválido");
			informacoes.put("52", "Sacador/Avalista não informado");
			informacoes.put("53", "Prazo de vencimento do título excede ao da contratação");
			informacoes.put("54", "Banco informado não é nosso correspondente 140-142");
			informacoes.put("55", "Banco correspondente informado não cobra este CEP ou não possui faixas de CEP cadastradas");
			informacoes.put("56", "Nosso número no correspondente não foi informado");
			informacoes.put("57", "Remessa contendo duas instruções incompatíveis ? não protestar e dias de protesto ou prazo para protesto inválido.");
			informacoes.put("58", "Entradas Rejeitadas ? Reprovado no Represamento para Análise");
			informacoes.put("60", "CNPJ/CPF do sacado inválido ? título recusado");
			informacoes.put("87", "Excede Prazo máximo entre emissão e vencimento");
			informacoes.put("99", "Título não acatado pelo banco ? entrar em contato Gerente da conta");
			informacoes.put("AA", "Serviço de Cobrança inválido");
			informacoes.put("AB", "Nossa Carteira inválida");
			informacoes.put("AE", "Título não possui abatimento");
			informacoes.put("AI", "Nossa Cobrança inválida");
			informacoes.put("AJ", "Modalidade com bancos correspondentes inválida");
			informacoes.put("AL", "Sacado impedido de entrar nesta cobrança");
			informacoes.put("AU", "Data de ocorrência inválida");
			informacoes.put("AV", "Valor de tarifa de cobrança inválida");
			informacoes.put("AX", "Título em pagamento parcial");
			informacoes.put("BC", "Análise gerencial-sacado inválido p/operação crédito");
			informacoes.put("BD", "Análise gerencial-sacado inadimplente");
			informacoes.put("BE", "Análise gerencial-sacado difere do exigido");
			informacoes.put("BF", "Análise gerencial-vencto excede vencto da operação de crédito");
			informacoes.put("BG", "Análise gerencial-sacado com baixa liquidez");
			informacoes.put("BH", "Análise gerencial-sacado excede concentração");
			informacoes.put("CC", "Valor de iof incompatível com a espécie documento");
			informacoes.put("CD", "Efetivação de protesto sem agenda válida");
			informacoes.put("CE", "Título não aceito - pessoa física");
			informacoes.put("CF", "Excede prazo máximo da entrada ao vencimento");
			informacoes.put("CG", "Título não aceito ? por análise gerencial");
			informacoes.put("CH", "Título em espera ? em análise pelo banco");
			informacoes.put("CJ", "Análise gerencial-vencto do titulo abaixo przcurto");
			informacoes.put("CK", "Análise gerencial-vencto do titulo abaixo przlongo");
			informacoes.put("CS", "Título rejeitado pela checagem de duplicatas");
			informacoes.put("DA", "Análise gerencial ? Entrada de Título Descontado com limite cancelado");
			informacoes.put("DB", "Análise gerencial ? Entrada de Título Descontado com limite vencido");
			informacoes.put("DC", "Análise gerencial - cedente com limite cancelado");
			informacoes.put("DD", "Análise gerencial ? cedente é sacado e teve seu limite cancelado");
			informacoes.put("DE", "Análise gerencial - apontamento no Serasa");
			informacoes.put("DG", "Endereço sacador/avalista não informado");
			informacoes.put("DH", "Cep do sacador/avalista não informado");
			informacoes.put("DI", "Cidade do sacador/avalista não informado");
			informacoes.put("DJ", "Estado do sacador/avalista inválido ou n informado");
			informacoes.put("DM", "Cliente sem Código de Flash cadastrado no cobrador");
			informacoes.put("DN", "Título Descontado com Prazo ZERO ? Recusado");
			informacoes.put("DP", "Data de Referência menor que a Data de Emissão do Título");
			informacoes.put("DT", "Nosso Número do Correspondente não deve ser informado");
			informacoes.put("EB", "HSBC não aceita endereço de sacado com mais de 38 caracteres");
			break;

		// Rejected write-off: only three motives are defined, so any other motive code under this
		// movement yields null.
		case "15":
			informacoes.put("05", "Solicitação de baixa para título já baixado ou liquidado");
			informacoes.put("06", "Solicitação de baixa para título não registrado no sistema");
			informacoes.put("08", "Solicitação de baixa para título em float");
			break;

		// Rejected instruction: several keys repeat the 03 table with different text. For example,
		// "20" means Campo livre informado here but Valor de IOF não numérico under 03, so the
		// movement code must come from the same return record as the motive.
		case "16":
			informacoes.put("04", "Data de Vencimento não numérica ou inválida");
			informacoes.put("05", "Data de vencimento inválida ou fora do prazo mínimo");
			informacoes.put("14", "Registro em duplicidade");
			informacoes.put("19", "Data de desconto inválida ou maior que a data de vencimento");
			informacoes.put("20", "Campo livre informado");
			informacoes.put("21", "Título não registrado no sistema");
			informacoes.put("22", "Título baixada ou liquidado");
			informacoes.put("26", "Espécie de documento inválida");
			informacoes.put("27", "Instrução não aceita, pôr não ter sido emitida ordem de protesto ao cartório");
			informacoes.put("28", "Título tem instrução de cartório ativa");
			informacoes.put("29", "Título não tem instrução de cartório ativa");
			informacoes.put("30", "Existe instrução de não protestar, ativa para o título");
			informacoes.put("36", "Valor de permanência (mora) não numérico");
			informacoes.put("37", "Título Descontado Instrução não permitida para a carteira");
			informacoes.put("38", "Valor do abatimento não numérico ou maior que a soma do valor do título + permanência + multa");
			informacoes.put("39", "Título em cartório");
			informacoes.put("40", "Instrução recusada - cobrança vinculada / caucionada");
			informacoes.put("44", "Título zerado ou em brancos ou não numérico na remessa");
			informacoes.put("99", "Ocorrência desconhecida na remessa");
			break;
		}
		// A null motive code yields null, since HashMap allows a null key. A code valid only under
		// another movement, such as "AA" with movement "16", also yields null.
		return (String) informacoes.get(codMotivoOcorrentia);
	}

}
