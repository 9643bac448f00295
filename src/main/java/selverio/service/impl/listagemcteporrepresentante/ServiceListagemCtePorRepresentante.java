/*
 * Turns a request context into a CTE-by-representative listing report. Each filter flag, range
 * bound, the closing text, the node and the parameter map are read from named attributes and cast
 * to their expected types. They are then passed in one call to the package's report helper, whose
 * JasperPrint is returned unchanged. The class keeps no state between calls.
 */
package selverio.service.impl.listagemcteporrepresentante;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Service entry point. The helper class it delegates to is package-private, so callers outside
 * this package reach the report only through this class.
 */
public class ServiceListagemCtePorRepresentante extends CoreService {

    /**
     * Holds the same text as the method name below, which is the form of operation name that
     * execute(context, name) calls take elsewhere in this document.
     */
    public static final String GERAR_LISTAGEM_CTE_POR_REPRESENTANTE = "gerarListagemCtePorRepresentante";

    public JasperPrint gerarListagemCtePorRepresentante(CoreRequestContext r) throws ExceptionService {
        // Each cast fails with ClassCastException if an attribute holds another type. Flags must
        // be Short and identifier bounds must be Long; an Integer will not pass.
        Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataPagamentoFatura = (Short) r.getAttribute("FILTRAR_DATA_PAGAMENTO_FATURA");
        Date dataPagamentoFaturaInicial = (Date) r.getAttribute("DATA_PAGAMENTO_FATURA_INICIAL");
        Date dataPagamentoFaturaFinal = (Date) r.getAttribute("DATA_PAGAMENTO_FATURA_FINAL");
        Short filtrarDataPagamentoAgregado = (Short) r.getAttribute("FILTRAR_DATA_PAGAMENTO_AGREGADO");
        Date dataPagamentoAgregadoInicial = (Date) r.getAttribute("DATA_PAGAMENTO_AGREGADO_INICIAL");
        Date dataPagamentoAgregadoFinal = (Date) r.getAttribute("DATA_PAGAMENTO_AGREGADO_FINAL");
        Short filtrarRepresentante = (Short) r.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) r.getAttribute("REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) r.getAttribute("REPRESENTANTE_FINAL");
        Short filtrarTomador = (Short) r.getAttribute("FILTRAR_TOMADOR");
        Long tomadorInicial = (Long) r.getAttribute("TOMADOR_INICIAL");
        Long tomadorFinal = (Long) r.getAttribute("TOMADOR_FINAL");
        Short filtrarRemetente = (Short) r.getAttribute("FILTRAR_REMETENTE");
        Long remetenteInicial = (Long) r.getAttribute("REMETENTE_INICIAL");
        Long remetenteFinal = (Long) r.getAttribute("REMETENTE_FINAL");
        Short filtrarDestinatario = (Short) r.getAttribute("FILTRAR_DESTINATARIO");
        Long destinatarioInicial = (Long) r.getAttribute("DESTINATARIO_INICIAL");
        Long destinatarioFinal = (Long) r.getAttribute("DESTINATARIO_FINAL");
        Short filtrarRecebedor = (Short) r.getAttribute("FILTRAR_RECEBEDOR");
        Long recebedorInicial = (Long) r.getAttribute("RECEBEDOR_INICIAL");
        Long recebedorFinal = (Long) r.getAttribute("RECEBEDOR_FINAL");
        Short filtrarExpedidor = (Short) r.getAttribute("FILTRAR_EXPEDIDOR");
        Long expedidorInicial = (Long) r.getAttribute("EXPEDIDOR_INICIAL");
        Long expedidorFinal = (Long) r.getAttribute("EXPEDIDOR_FINAL");
        Short filtrarTipoOperacao = (Short) r.getAttribute("FILTRAR_TIPO_OPERACAO");
        Long tipoOperacaoInicial = (Long) r.getAttribute("TIPO_OPERACAO_INICIAL");
        Long tipoOperacaoFinal = (Long) r.getAttribute("TIPO_OPERACAO_FINAL");
        // Unlike the other filters, the CTE number is a single value, not an inclusive range.
        Short filtrarNumeroCte = (Short) r.getAttribute("FILTRAR_NUMERO_CTE");
        Long numeroCte = (Long) r.getAttribute("NUMERO_CTE");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        // This map is later filled in place with every filter value, so the caller's map carries
        // those values after the call.
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        // Argument order must match the helper's parameter list exactly. Many neighbouring
        // parameters share a type, so swapping two Long or Date arguments would compile and filter
        // on the wrong bounds.
        return new UtilListagemCtePorRepresentante().gerarListagemCtePorRepresentante(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarDataPagamentoFatura, dataPagamentoFaturaInicial, dataPagamentoFaturaFinal, 
        		filtrarDataPagamentoAgregado, dataPagamentoAgregadoInicial, dataPagamentoAgregadoFinal, filtrarRepresentante, representanteInicial, representanteFinal,
        		filtrarTomador, tomadorInicial, tomadorFinal, filtrarRemetente, remetenteInicial, remetenteFinal, filtrarDestinatario, destinatarioInicial, destinatarioFinal,
        		filtrarRecebedor, recebedorInicial, recebedorFinal, filtrarExpedidor, expedidorInicial, expedidorFinal, 
        		filtrarTipoOperacao, tipoOperacaoInicial, tipoOperacaoFinal, filtrarNumeroCte, numeroCte, fecho, nodo, parametros);
    }

}
