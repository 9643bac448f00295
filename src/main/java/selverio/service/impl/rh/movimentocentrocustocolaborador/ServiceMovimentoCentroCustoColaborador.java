/*
 * Service entry that takes the list stored under the request attribute colaboradores and returns
 * it as cost-center movement items built by UtilityMovimentoCentroCusto, one per worker.
 */
package selverio.service.impl.rh.movimentocentrocustocolaborador;

import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceMovimentoCentroCustoColaborador extends CoreService{

	public static final String MOVIMENTO_COLABORADORES_POR_CENTRO_CUSTO = "movimentacaoColaboradoresCentroCusto";
	
	/**
	 * The list is passed on unchecked, so every element must be a Colaborador.
	 */
	public List movimentacaoColaboradoresCentroCusto(CoreRequestContext request){
		List colaboradores = (List) request.getAttribute("colaboradores");
		return new UtilityMovimentoCentroCusto().criarMovimentoCentroCusto(colaboradores);
	}
	
}
