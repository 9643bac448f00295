/*
 * Turns a request context into the CTe-by-city listing report. The one method reads twenty named
 * attributes, casts each to its expected type, and passes them in a fixed order to
 * UtilListagemCtePorCidade. That helper does the query and the report filling, and the resulting
 * JasperPrint is returned unchanged. No state is kept between calls, since a new helper is created
 * each time.
 */
package selverio.service.impl.listagemcteporcidade;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemCtePorCidade extends CoreService {

    /**
     * Holds exactly the name of the method below, as a string, matching the execute(context,
     * "methodName") style of calls seen elsewhere in this code; renaming the method without this
     * constant would break that match.
     */
    public static final String GERAR_LISTAGEM_CTE_POR_CIDADE = "gerarListagemCtePorCidade";

    public JasperPrint gerarListagemCtePorCidade(CoreRequestContext requestContext) throws ExceptionService {
        // Each cast must match the stored type. For example, a FILTRAR_* flag stored as an Integer
        // 1 instead of a Short throws ClassCastException here. The helper later unboxes every
        // Short and Long, so none of them may be null, even when its filter is off.
        Short filtrarDataEmissao = (Short) requestContext.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) requestContext.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) requestContext.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarEmpresa = (Short) requestContext.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) requestContext.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) requestContext.getAttribute("EMPRESA_FINAL");
        Short filtrarCidadeTomadorServico = (Short) requestContext.getAttribute("FILTRAR_CIDADE_TOMADOR_SERVICO");
        Long cidadeTomadorServicoInicial = (Long) requestContext.getAttribute("CIDADE_TOMADOR_SERVICO_INICIAL");
        Long cidadeTomadorServicoFinal = (Long) requestContext.getAttribute("CIDADE_TOMADOR_SERVICO_FINAL");
        Short filtrarCidadeRemetente = (Short) requestContext.getAttribute("FILTRAR_CIDADE_REMETENTE");
        Long cidadeRemetenteInicial = (Long) requestContext.getAttribute("CIDADE_REMETENTE_INICIAL");
        Long cidadeRemetenteFinal = (Long) requestContext.getAttribute("CIDADE_REMETENTE_FINAL");
        Short filtrarCidadeDestinatario = (Short) requestContext.getAttribute("FILTRAR_CIDADE_DESTINATARIO");
        Long cidadeDestinatarioInicial = (Long) requestContext.getAttribute("CIDADE_DESTINATARIO_INICIAL");
        Long cidadeDestinatarioFinal = (Long) requestContext.getAttribute("CIDADE_DESTINATARIO_FINAL");
        Short quebraCidade = (Short) requestContext.getAttribute("QUEBRA_CIDADE");
        Short ordenacao = (Short) requestContext.getAttribute("ORDENACAO");
        String fecho = (String) requestContext.getAttribute("FECHO");
        Nodo nodo = (Nodo) requestContext.getAttribute("NODO");
        HashMap parametros = (HashMap) requestContext.getAttribute("PARAMETROS");

        // Argument order must follow the helper's parameter list exactly; the three-per-filter
        // grouping (flag, start, end) is positional and unchecked.
        return new UtilListagemCtePorCidade().gerarListagemCtePorCidade(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal, filtrarCidadeTomadorServico, cidadeTomadorServicoInicial, cidadeTomadorServicoFinal,
                filtrarCidadeRemetente, cidadeRemetenteInicial, cidadeRemetenteFinal, filtrarCidadeDestinatario, cidadeDestinatarioInicial, cidadeDestinatarioFinal, 
                quebraCidade, ordenacao, fecho, nodo, parametros);
    }
}
