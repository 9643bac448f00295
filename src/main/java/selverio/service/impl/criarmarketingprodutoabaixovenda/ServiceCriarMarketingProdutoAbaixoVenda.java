/*
 * Exposes, as a service operation, the creation of marketing records for products selling below
 * expectation. It takes the user, company, request-origin and marketing-classification ids from
 * the request context and passes them to a static utility.
 */
package selverio.service.impl.criarmarketingprodutoabaixovenda;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCriarMarketingProdutoAbaixoVenda extends CoreService {
    public static final String CRIAR_MARKETING_PRODUTO_ABAIXO_VENDA = "criarMarketingProdutoAbaixoVenda";

    /**
     * Each attribute is cast straight to Long. A missing attribute is passed on as null, and a
     * value of another type throws ClassCastException.
     */
    public void criarMarketingProdutoAbaixoVenda(CoreRequestContext requestContext) throws ExceptionService, ExceptionDatabase {
        Long idUsuario = (Long) requestContext.getAttribute("idUsuario");
        Long idEmpresa = (Long) requestContext.getAttribute("idEmpresa");
        Long idProcedenciaSolicitacao = (Long) requestContext.getAttribute("idProcedenciaSolicitacao");
        Long idClassificacaoMarketing = (Long) requestContext.getAttribute("idClassificacaoMarketing");

        UtilCriarMarketingProdutoAbaixoVenda.criarMarketingProdutoAbaixoVenda(idUsuario, idEmpresa, idProcedenciaSolicitacao, idClassificacaoMarketing);
    }
}
