/*
 * Serves three read-only queries on third-party invoices. Each method reads its arguments from the
 * request context and passes them to the invoice DAO obtained from the DAO factory singleton.
 */
package selverio.service.impl.notaterceiros;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceNotaTerceiros extends CoreService {

	/**
	 * Each constant's value is exactly the name of one method in this class.
	 */
	public static final String FIND_NOTAS_NAO_MANIFESTADAS = "findNotasNaoManifestadas";
	public static final String FIND_ULT_PRECOS_CUSTOS_PRODUTOS_IND_EMP = "findUltimosPrecosCustoProdutosIndEmp";
	public static final String FIND_ULT_PRECOS_CUSTOS_PRODUTOS = "findUltimosPrecosCustoProdutos";

	public List findNotasNaoManifestadas(CoreRequestContext request) {
		return CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().findNotasNaoManifestadas();
	}

	public Object findUltimosPrecosCustoProdutosIndEmp(CoreRequestContext request) {
		// The attribute is cast to Long, so a value of another type throws ClassCastException, and
		// an absent attribute is passed on as null.
		Long produto = (Long) request.getAttribute("ID_PRODUTO");
		return CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().findUltimosPrecosCustoProdutosIndEmp(produto);
	}

	public Object findUltimosPrecosCustoProdutos(CoreRequestContext request) {
		Long produto = (Long) request.getAttribute("ID_PRODUTO");
		// Unlike the method above, this query takes the company as well as the product.
		Long empresa = (Long) request.getAttribute("ID_EMPRESA");
		return CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().findUltimosPrecosCustoProdutos(produto, empresa);
	}
}
