/*
 * Serves the project-listing report request. It pulls every filter flag, range bound and display
 * flag out of the request context, casting each to its expected type. It then hands them all to
 * UtilListagemProjetos, which runs the query and returns the filled JasperPrint. No value is
 * checked or defaulted here, so a missing attribute arrives downstream as null.
 */
package selverio.service.impl.listagemprojetos;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemProjetos extends CoreService {

    /**
     * Holds the same text as the method below, so callers can name that operation by this
     * constant.
     */
    public static final String GERAR_LISTAGEM_PROJETOS = "gerarListagemProjetos";

    /**
     * Each cast throws ClassCastException if the request stored a different type under the key,
     * for example an Integer under FILTRAR_PESSOA_ALVO; each filtrar flag turns on its range
     * filter only when it equals 1.
     */
    public JasperPrint gerarListagemProjetos(CoreRequestContext r) throws ExceptionService {
        Short filtrarDataPrevisaoInicial = (Short) r.getAttribute("FILTRAR_DATA_PREVISAO_INICIAL");
        Date dataPrevisaoIniInicial = (Date) r.getAttribute("DATA_PREVISAO_INI_INICIAL");
        Date dataPrevisaoIniFinal = (Date) r.getAttribute("DATA_PREVISAO_INI_FINAL");
        Short filtrarPessoaAlvo = (Short) r.getAttribute("FILTRAR_PESSOA_ALVO");
        Long pessoaAlvoInicial = (Long) r.getAttribute("PESSOA_ALVO_INICIAL");
        Long pessoaAlvoFinal = (Long) r.getAttribute("PESSOA_ALVO_FINAL");

        Short filtrarProjetos = (Short) r.getAttribute("FILTRAR_PROJETO");
        Long projetoInicial = (Long) r.getAttribute("PROJETO_INICIAL");
        Long projetoFinal = (Long) r.getAttribute("PROJETO_FINAL");

        Short filtrarStatus = (Short) r.getAttribute("FILTRAR_STATUS");
        Long statusInicial = (Long) r.getAttribute("STATUS_INICIAL");
        Long statusFinal = (Long) r.getAttribute("STATUS_FINAL");


        Short mostrarSubprojetos = (Short) r.getAttribute("MOSTRAR_SUBPROJETOS");
        Short mostrarTarefas = (Short) r.getAttribute("MOSTRAR_TAREFAS");
        Short mostrarResponsaveis = (Short) r.getAttribute("MOSTRAR_RESPONSAVEIS");
        Short mostrarAgendamentos = (Short) r.getAttribute("MOSTRAR_AGENDAMENTOS");
        Short mostrarGrafico = (Short) r.getAttribute("MOSTRAR_GRAFICOS");
        Short mostrarProtocolos = (Short) r.getAttribute("MOSTRAR_PROTOCOLOS");
        Short status = (Short) r.getAttribute("STATUS");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");
        // The argument order differs from the order the values were read in, so check each
        // position against the UtilListagemProjetos signature when adding a parameter.
        return new UtilListagemProjetos().gerarListagemProjetos(filtrarDataPrevisaoInicial, dataPrevisaoIniInicial, dataPrevisaoIniFinal, filtrarPessoaAlvo, pessoaAlvoInicial, pessoaAlvoFinal, mostrarSubprojetos, mostrarTarefas, mostrarResponsaveis, mostrarAgendamentos, status, fecho, nodo, parametros, filtrarProjetos, projetoInicial, projetoFinal, mostrarGrafico, mostrarProtocolos, filtrarStatus, statusInicial, statusFinal);
    }
}
