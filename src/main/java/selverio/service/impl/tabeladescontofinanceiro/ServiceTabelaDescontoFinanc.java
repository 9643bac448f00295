/*
 * Looks up and saves product financial discounts by reading typed attributes from the request and
 * delegating to the financial-discount DAO.
 */
package selverio.service.impl.tabeladescontofinanceiro;

import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaDescFinancProduto;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTabelaDescontoFinanc extends CoreService {

    public static final String FIND_DESC_FINANC_PRODUTO = "findDescontoFinanceiro";
    public static final String SALVAR_TAB_PRECO_PROD = "salvarTabPrecoProd";


	public Object findDescontoFinanceiro(CoreRequestContext r) {
        ClassificacaoClientes c = (ClassificacaoClientes) r.getAttribute("classificacaoClientes");
        Produto p = (Produto) r.getAttribute("produto");
        Date dataEmissao = (Date) r.getAttribute("dataEmissao");
        // Without both the classification and the product, it returns null without querying.
        if (c != null && p != null) {
            if (dataEmissao == null) {
                // A missing issue date defaults to the current moment.
                dataEmissao = new Date();
            }
            return CoreDAOFactory.getInstance().getDAOTabelaDescFinanceiro().findDescontoFinanceiro(c, p, dataEmissao);
        }
        return null;
    }

    public Object salvarTabPrecoProd(CoreRequestContext r) {
        // The entity is read under the key "tabela" and passed to the DAO as is.
        TabelaDescFinancProduto c = (TabelaDescFinancProduto) r.getAttribute("tabela");
        return CoreDAOFactory.getInstance().getDAOTabelaDescFinanceiro().salvarTabPrecoProd(c);
    }
}
