/*
 * Translates a two-digit movement code from a Sicoob CNAB 400 return file into a short readable
 * description.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoSicoob400 {

	/**
	 * Any code without an entry, including null, yields null because HashMap.get finds nothing for
	 * it.
	 */
	public static String getInfoMovRetornoByCodigo(String codigoTipoMovimento) {
		// The map is rebuilt on every call, so lookups share no state.
		HashMap mapa = new HashMap();

		//OCORRENCIAS ENTRADA
		mapa.put("02", "Confirmacao Entrada Titulo");

		mapa.put("05", "Liquidacao sem registro");
		mapa.put("06", "Liquidacao Normal");

		mapa.put("09", "Baixa de Titulo");
		mapa.put("10", "Baixa Solicitada - Pedido de Baixa");
		mapa.put("11", "Titulos em Carteira (Em Ser)");
		mapa.put("14", "Confirmacao Recebimento Instrucao Alteracao de Vencimento");
		mapa.put("15", "Liquidacao em Cartorio");
		mapa.put("23", "Encaminhado para Protesto");
		mapa.put("27", "Confirmacao do Pedido de Alteracao de Outros Dados");
		mapa.put("48", "Confirmacao de instrucao de transferencia de carteira/modalidade de cobranca");

		return (String) mapa.get(codigoTipoMovimento);
	}
}
