/*
 * Service operation that takes the Produto stored under "produto" in the request context and
 * returns whatever the similar-products DAO finds for it.
 */
package selverio.service.impl.produtossimilares;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceProdutosSimilares extends CoreService {

	public static final String FIND_PRODUTOS_SIMILARES = "findProdutosSimilares";
	
	public Object findProdutosSimilares(CoreRequestContext cq) {
		Produto produto = (Produto) cq.getAttribute("produto");
		return CoreDAOFactory.getInstance().getDAOProdutosSimilares().findProdutosSimilares(produto);
	}
}
