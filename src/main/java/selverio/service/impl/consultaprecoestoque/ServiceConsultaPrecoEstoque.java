/*
 * Service entry point that takes a product from the request and returns its latest own-issued
 * invoice.
 */
package selverio.service.impl.consultaprecoestoque;

import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Produto;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceConsultaPrecoEstoque extends CoreService {

    public static final String FIND_ULTIMA_NOTA_POR_PRODUTO = "findUltimaNotaPorProduto";

    public NotaFiscalPropria findUltimaNotaPorProduto(CoreRequestContext cq) {
        Produto produto = (Produto) cq.getAttribute("produto");
        // A new helper per call is enough because the helper keeps no state.
        return new UtilConsultaPrecoEstoque().pesquisaUltimaNotaByProduto(produto);
    }

}
