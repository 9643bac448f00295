/*
 * Service entry for the purchase-order product listing: it unpacks seventeen uppercase request
 * attributes into typed locals and passes them, in one fixed order, to
 * UtilListagemOrdemCompraProdutos, which runs the query and fills the report.
 */
package selverio.service.impl.listagemordemcompraprodutos;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemOrdemCompraProdutos extends CoreService
{

    /**
     * Holds the same text as the method name below.
     */
    public static final String GERAR_LISTAGEM_ORDEM_COMPRA_PRODUTOS = "gerarListagemOrdemCompraProdutos";

    /**
     * Attributes are cast without checks and nothing is caught here, so a wrong type reaches the
     * caller as ClassCastException; the keys match the report parameter names that the helper
     * writes back.
     */
    public JasperPrint gerarListagemOrdemCompraProdutos(CoreRequestContext r) throws ExceptionService
    {
        Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarFornecedor = (Short) r.getAttribute("FILTRAR_FORNECEDOR");
        Long fornecedorInicial = (Long) r.getAttribute("FORNECEDOR_INICIAL");
        Long fornecedorFinal = (Long) r.getAttribute("FORNECEDOR_FINAL");
        Short filtrarProduto = (Short) r.getAttribute("FILTRAR_PRODUTO");
        Long produtoInicial = (Long) r.getAttribute("PRODUTO_INICIAL");
        Long produtoFinal = (Long) r.getAttribute("PRODUTO_FINAL");
        Short filtrarEmpresa = (Short) r.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) r.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) r.getAttribute("EMPRESA_FINAL");
        Short tipoRelatorio = (Short) r.getAttribute("TIPO_RELATORIO");
        Short ordenacao = (Short) r.getAttribute("ORDENACAO");
        String fecho = (String) r.getAttribute("FECHO");
        // NODO and PARAMETROS are not filters: they go straight through to the report options
        // step, and PARAMETROS is the map the helper fills.
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        return new UtilListagemOrdemCompraProdutos().gerarListagemOrdemCompraProdutos(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoRelatorio, ordenacao, fecho, nodo, parametros);
    }
}
