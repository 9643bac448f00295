/*
 * Exposes three product operations that read their inputs from a request context. Two delegate
 * straight to DAOs taken from the shared factory, and the profitability report is built by a new
 * UtilRentabilidadeProduto on each call. The string constants hold the method names.
 */
package selverio.service.impl.produto;

import selverio.model.vo.OpcoesFaturamento;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class ServiceProduto extends CoreService {

    public static final String GET_FATOR_CONVERSAO_ITEM = "getFatorConversaoItem";
    public static final String GERAR_RENTABILIDADE_PRODUTO = "gerarRentabilidadeProduto";
    public static final String GET_PRODUTOS_BY_TEXTO = "getProdutosByTexto";

    public List getFatorConversaoItem(CoreRequestContext request) {
        Long idFornecedor = (Long) request.getAttribute("idFornecedor");
        Long idProduto = (Long) request.getAttribute("idProduto");
        // The DAO takes the product id before the supplier id, which is the reverse of the order
        // they are read here.
        return CoreDAOFactory.getInstance().getDAOProduto().getFatorConversaoItem(idProduto, idFornecedor);
    }

    public JasperPrint gerarRentabilidadeProduto(CoreRequestContext r) throws JRException, ExceptionService {
        // A fresh helper is made per call; it declares no fields, so nothing carries over between
        // reports.
        return new UtilRentabilidadeProduto().gerarRentabilidade(r);
    }

    public Object getProdutosByTexto(CoreRequestContext cq) throws ExceptionService {
        String texto = (String) cq.getAttribute("texto");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) cq.getAttribute("opcoesFaturamento");
        // Uses the getProdutoDAO accessor, not the getDAOProduto one used above; texto and
        // opcoesFaturamento go through unchanged.
        return CoreDAOFactory.getInstance().getProdutoDAO().getProdutosByTexto(texto, opcoesFaturamento);
    }
}
