/*
 * Reads the filter values for the service-request listing out of a request context and passes
 * them, in one fixed order, to the package helper. The helper runs the queries and fills the
 * report, and the JasperPrint it builds is returned unchanged. The class keeps no state; every
 * value arrives through the request attributes.
 */
package selverio.service.impl.solicitacaoservico;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceSolicitacaoServico extends CoreService {

    /**
     * Its value is the same text as the name of the listing method below.
     */
    public final static String GERAR_LISTAGEM_SOLICITACAO_SERVICO = "gerarListagemSolicitacaoServico";

    /**
     * Works only as an adapter: it does no validation or defaulting, so the caller supplies every
     * value, including bounds for filters that are switched off.
     */
    public JasperPrint gerarListagemSolicitacaoServico(final CoreRequestContext request) throws ExceptionService {

        // Each attribute is cast to the type the helper expects, so a value stored under another
        // type fails here with a ClassCastException. The helper unboxes the Short flags and the
        // Long bounds, so these keys must be present even when their filter is off.
        Short status = (Short) request.getAttribute("STATUS");
        Short solicitacaoAnterior = (Short) request.getAttribute("SOLICITACAO_ANTERIOR");
        Short filtrarDataCadastro = (Short) request.getAttribute("FILTRAR_DATA_CADASTRO");
        Date dataCadastroInicial = (Date) request.getAttribute("DATA_CADASTRO_INICIAL");
        Date dataCadastroFinal = (Date) request.getAttribute("DATA_CADASTRO_FINAL");
        Short filtrarDataParada = (Short) request.getAttribute("FILTRAR_DATA_PARADA");
        Date dataParadaInicial = (Date) request.getAttribute("DATA_PARADA_INICIAL");
        Date dataParadaFinal = (Date) request.getAttribute("DATA_PARADA_FINAL");
        Short filtrarSolicitante = (Short) request.getAttribute("FILTRAR_SOLICITANTE");
        Long solicitanteInicial = (Long) request.getAttribute("SOLICITANTE_INICIAL");
        Long solicitanteFinal = (Long) request.getAttribute("SOLICITANTE_FINAL");
        Short filtrarAtivo = (Short) request.getAttribute("FILTRAR_ATIVO");
        Long ativoInicial = (Long) request.getAttribute("ATIVO_INICIAL");
        Long ativoFinal = (Long) request.getAttribute("ATIVO_FINAL");
        Short filtrarLocalizacaoAtivo = (Short) request.getAttribute("FILTRAR_LOCALIZACAO_ATIVO");
        Long localizacaoAtivoInicial = (Long) request.getAttribute("LOCALIZACAO_ATIVO_INICIAL");
        Long localizacaoAtivoFinal = (Long) request.getAttribute("LOCALIZACAO_ATIVO_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("EMPRESA_FINAL");
        Short exibirSolicitacaoAnterior = (Short) request.getAttribute("EXIBIR_SOLICITACAO_ANTERIOR");
        String fecho = (String) request.getAttribute("FECHO");
        // The helper writes the filter values into this map and hands it to the report as its
        // parameters, so the caller's map is changed in place.
        HashMap defaultParams = (HashMap) request.getAttribute("DEFAULT_PARAMS");
        Nodo nodo = (Nodo) request.getAttribute("NODO");

        // Neighbouring arguments share types (Short flags, Long and Date bounds), so swapping two
        // of them still compiles but moves a filter; keep this order matched to the helper's
        // parameter list.
        return UtilListagemSolicitacaoServico.gerarListagemSolicitacaoServico(
                status, solicitacaoAnterior, filtrarDataCadastro, dataCadastroInicial, dataCadastroFinal,
                filtrarDataParada, dataParadaInicial, dataParadaFinal, filtrarSolicitante, solicitanteInicial,
                solicitanteFinal, filtrarAtivo, ativoInicial, ativoFinal, filtrarLocalizacaoAtivo,
                localizacaoAtivoInicial, localizacaoAtivoFinal, filtrarEmpresa, empresaInicial,
                empresaFinal, exibirSolicitacaoAnterior, fecho, defaultParams, nodo);
    }
}
