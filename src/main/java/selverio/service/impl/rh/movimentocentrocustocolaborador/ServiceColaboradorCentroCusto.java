/*
 * Removes a worker's cost-center movement and, when that movement recorded an origin cost center,
 * moves the worker back to it.
 */
package selverio.service.impl.rh.movimentocentrocustocolaborador;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorCentroCusto;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceColaboradorCentroCusto extends CoreService{

	public static final String SALVAR_E_ATUALIZAR_CENTRO_CUSTO_COLABORADOR = "salvarAtualizarCentroCustoColaborador";	
	public static final String EXCLUSAO_MOVIMENTACAO_CENTRO_CUSTO = "exclusaoMovimentacaoCentroCusto";
	
	
	
	
	/**
	 * Expects the request attribute colaboradorCentroCusto. The worker and the origin cost center
	 * are read from the movement before it is deleted. With no origin, the worker's current cost
	 * center is left as it is and nothing else is saved.
	 */
	public void exclusaoMovimentacaoCentroCusto(CoreRequestContext request) throws ExceptionDatabase{
		ColaboradorCentroCusto vo = (ColaboradorCentroCusto) request.getAttribute("colaboradorCentroCusto");
		Colaborador colaborador = vo.getColaborador();
		CentroCusto centroCusto = vo.getCentroCustoOrigem();
		CoreDAOFactory.getInstance().getDAOColaboradorCentroCusto().delete(vo);
		if(centroCusto!=null){
			colaborador.setCentroCusto(centroCusto);
			CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);	
		}
		
	}
	
}
