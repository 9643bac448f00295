/*
 * Exposes two lookups of active payment conditions: one for those flagged for saida, one for those
 * flagged for entrada. Each builds a fresh UtilityCondicoesPagamento and never reads its request
 * argument.
 */
package selverio.service.impl.condicoespagamento;

import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCondicoesPagamento extends CoreService {

	/**
	 * Each constant equals the name of the method it stands for.
	 */
	public static final String FIND_CONDICOES_PAGAMENTO_SAIDA = "findCondicoesPagamentoSaida";
	public static final String FIND_CONDICOES_PAGAMENTO_ENTRADA = "findCondicoesPagamentoEntrada";
	
	public List findCondicoesPagamentoSaida(CoreRequestContext request){
		return new UtilityCondicoesPagamento().findCondicoesPagamentoSaida();
	}
	
	public List findCondicoesPagamentoEntrada(CoreRequestContext request){
		return new UtilityCondicoesPagamento().findCondicoesPagamentoEntrada();
	}	
		
}
