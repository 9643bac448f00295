/*
 * Maps a two-digit movement code from a 400-position return file to a short description. A fresh
 * lookup table is built on every call and queried once.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoBanrisul400 
{	
	
	/**
	 * Looks up the description for the given code string; matching is exact, so the code must
	 * include any leading zero.
	 */
	public static String getInfoMovRetornoByCodigo(String codigo){
		// The table is raw-typed and rebuilt on each call, so nothing is shared between calls.
		HashMap map = new HashMap();
		
		map.put("02", "Confirmacao de entrada");
		map.put("03", "Entrada rejeitada");
		map.put("04", "Baixa de titulo liquidado por edital");
		map.put("06", "Liquidacao normal");
		map.put("07", "Liquidacao parcial");
		map.put("08", "Baixa por pagamento, liquidacao pelo saldo");
		map.put("09", "Devolucao automatica");
		map.put("10", "Baixado conforme instrucoes");
		map.put("11", "Arquivo levantamento");
		map.put("12", "Concessao de abatimento");
		map.put("13", "Cancelamento de abatimento");
		map.put("14", "Vencimento alterado");
		map.put("15", "Pagamento em cartório");
		// The "(*)" and "(**)" markers are part of the returned text.
		map.put("16", "Alteracao de dados (*)");
		map.put("18", "Alteracao de instrucoes (*)");
		map.put("19", "Confirmacao de instrucao protesto");
		map.put("20", "Confirmacao de instrucao para sustar protesto");
		map.put("21", "Aguardando autorizacao para protesto por edital");
		// The concatenated pieces form one description, with no separator added beyond the
		// trailing space.
		map.put("22", "Protesto sustado por alteracao de vencimento " +
				      "e prazo de cartorio");
		map.put("23", "Confirmacao da entrada em cartorio");
		map.put("25", "Devolucao, liquidado anteriormente");
		map.put("26", "Devolvido pelo cartorio - erro de informacao");
		map.put("30", "Cobranca a creditar (liquidacao em transito) (**)");
		map.put("31", "Titulo em transito pago em cartorio (**)");
		map.put("32", "Reembolso e transferencia " +
				      "Desconto e Vendor ou carteira em garantia");
		map.put("33", "Reembolso e devolucao " +
				      "Desconto e Vendor");
		map.put("34", "Reembolso nao efetuado por falta de saldo");
		map.put("40", "Baixa de titulos protestados (**)");
		map.put("41", "Despesa de aponte (**)");
		map.put("42", "Alteracao de titulo");
		map.put("43", "Relacao de titulos");
		map.put("44", "Manutencao mensal");
		map.put("45", "Sustacao de cartorio e envio de titulo a " +
				      "cartorio");
		map.put("46", "Fornecimento de formulario pre-impresso");
		map.put("47", "Confirmacao de entrada - Pagador DDA (**)");
		map.put("68", "Acerto dos dados do rateio de credito");
		map.put("69", "Cancelamento dos dados do rateio");
		
		// Codes missing from the table, such as "05", or without padding, such as "2", return
		// null, as does a null code.
		return (String) map.get(codigo);
	
	}	

}
