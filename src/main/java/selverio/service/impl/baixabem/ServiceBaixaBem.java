/*
 * Exposes fixed-asset write-off operations as request handlers. Each public method reads its input
 * from a CoreRequestContext attribute and passes it to the write-off DAO or to UtilBaixaBem,
 * returning the result unchanged. The String constants hold each handler's method name, the same
 * kind of name the report service is called with through execute in UtilBaixaBem.
 */
package selverio.service.impl.baixabem;

import selverio.model.vo.BaixaBem;
import selverio.model.vo.Bem;
import selverio.model.vo.DepreciacaoBem;

import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceBaixaBem extends CoreService {
	 
	public static final String FIND_DEPRECIACOES_BEM = "findDepreciacoesBem";
	public static final String GET_VALOR_TOTAL_DEPRECIACAO_BEM = "getValorTotalDepreciacaoBem";
	public static final String SAVE_BAIXA_BEM = "saveBaixaBem";
	public static final String GET_SALDO_BAIXA_DISPONIVEL = "getSaldoBaixaDisponivel";
	public static final String GERAR_LISTAGEM_BAIXAS_BENS = "gerarListagemBaixasBens";

	public List<DepreciacaoBem> findDepreciacoesBem(CoreRequestContext request) throws ExceptionService {
		Bem bem = (Bem) request.getAttribute("bem");
		return CoreDAOFactory.getInstance().getDAOBaixaBem().findDepreciacoesBem(bem);
	}

	public Double getValorTotalDepreciacaoBem(CoreRequestContext request) throws ExceptionService {
		Bem bem = (Bem) request.getAttribute("bem");
		return CoreDAOFactory.getInstance().getDAOBaixaBem().getValorTotalDepreciacaoBem(bem);
	}

	/**
	 * Saving goes through UtilBaixaBem instead of the DAO directly, so components without a
	 * write-off of their own are detached first.
	 */
	public BaixaBem saveBaixaBem(CoreRequestContext request) throws ExceptionService {
		BaixaBem baixaBem = (BaixaBem) request.getAttribute("baixaBem");
		return UtilBaixaBem.saveBaixaBem(baixaBem);
	}

	public Double getSaldoBaixaDisponivel(CoreRequestContext request) throws ExceptionService {
		Bem bem = (Bem) request.getAttribute("bem");
		return CoreDAOFactory.getInstance().getDAOBaixaBem().getSaldoBaixaDisponivel(bem);
	}

	public JasperPrint gerarListagemBaixasBens(CoreRequestContext request) throws ExceptionService {
		// The same params map supplies the filter values and is also passed on as the report's
		// parameters.
		HashMap params = (HashMap) request.getAttribute("params");
		String reportPath = (String) request.getAttribute("reportPath");
		return UtilBaixaBem.gerarListagemBaixasBens(params, reportPath);
	}
}
