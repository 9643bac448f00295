/*
 * Exposes data-sanitizing lookups as request handlers, each reading named attributes from the
 * context and forwarding them to a fresh UtilitySaneamentoDados instance whose list it returns
 * unchanged. No field or instance is shared between calls, so the methods can be invoked in any
 * order and do not depend on one another. The String constants carry the handler method names. An
 * attribute missing from the context becomes null when cast and is passed on as null. An attribute
 * stored under another type throws a ClassCastException before the utility is reached.
 */
package selverio.service.impl.esocial;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesESocial;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSaneamentoEsocial extends CoreService {

    public static final String RASTREAR_DADOS_RUBRICAS = "rastrearDadosRubrica";
    public static final String RASTREAR_FUNCAO = "rastrearFuncao";
    public static final String RASTREAR_HORARIO_TRABALHO = "rastrearHorarioTrabalho";
    public static final String RASTREAR_COLABORADOR = "rastrearColaborador";
    /**
     * The constant's name spells out the words, but its value is the shorter method name
     * rastrearTrabalhadorSV.
     */
    public static final String RASTREAR_TRABALHADOR_SEM_VINCULO = "rastrearTrabalhadorSV";

    public static final String BUSCAR_EVENTOS_NAO_ENVIADOS = "buscarEventosNaoEnviados";
    public static final String BUSCAR_COLABORADORES_NAO_ENVIADOS = "buscarColaboradoresNaoEnviados";
    public static final String BUSCAR_RECISOES_NAO_ENVIADAS = "buscarRecisoesNaoEnviadas";

    /**
     * The constant's name differs from its value, which matches the method
     * eventosEnviadosPorPeriodo, not the constant's own wording.
     */
    public static final String FIND_EVENTOS_POR_PERIODO = "eventosEnviadosPorPeriodo";


    /**
     * Forwards the period flag, both period bounds, the search type, the company and the type
     * code, in the order they are read.
     */
    public List rastrearDadosRubrica(CoreRequestContext request) {
        Short filtrarPeriodo = (Short) request.getAttribute("filtrarPeriodo");
        Date periodoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        String tipoBusca = (String) request.getAttribute("tipoBusca");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short tipo = (Short) request.getAttribute("tipo");
        return new UtilitySaneamentoDados().saneamentoDadosRubricas(filtrarPeriodo, periodoInicial, periodoFinal, tipoBusca, empresa, tipo);
    }

    public List rastrearFuncao(CoreRequestContext request) {
        // The context key here is chcfiltrarFuncoes, not filtrarFuncao, so a caller must store the
        // flag under that exact key.
        Short filtrarFuncao = (Short) request.getAttribute("chcfiltrarFuncoes");
        String tipoBusca = (String) request.getAttribute("tipoBusca");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short tipo = (Short) request.getAttribute("tipo");
        return new UtilitySaneamentoDados().rastrearFuncoes(filtrarFuncao, tipoBusca, empresa, tipo);
    }

    public List rastrearHorarioTrabalho(CoreRequestContext request) {
        String tipoBusca = (String) request.getAttribute("tipoBusca");
        Short filtrarHorario = (Short) request.getAttribute("filtrarHorario");
        // Receives no company or type code, so the horario lookup is scoped only by tipoBusca and
        // filtrarHorario.
        return new UtilitySaneamentoDados().rastrearHorario(tipoBusca, filtrarHorario);
    }

    public List rastrearColaborador(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short tipo = (Short) request.getAttribute("tipo");
        String tipoBusca = (String) request.getAttribute("tipoBusca");
        // The argument order (empresa, tipoBusca, tipo) differs from the order the attributes are
        // read; check the signature before reordering.
        return new UtilitySaneamentoDados().rastrearColaborador(empresa, tipoBusca, tipo);
    }

    public List rastrearTrabalhadorSV(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String tipoBusca = (String) request.getAttribute("tipoBusca");
        return new UtilitySaneamentoDados().rastrearTrabalhadorTSV(empresa, tipoBusca);
    }

    public List buscarEventosNaoEnviados(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return new UtilitySaneamentoDados().eventosNaoEnviados(empresa);
    }

    /**
     * Unlike the rastrear handlers, this one declares ExceptionService, passed up from
     * buscarColaboradoresSemEventos.
     */
    public List buscarColaboradoresNaoEnviados(CoreRequestContext request) throws ExceptionService {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesESocial opcoes = (OpcoesESocial) request.getAttribute("opcoes");
        return new UtilitySaneamentoDados().buscarColaboradoresSemEventos(empresa, opcoes);
    }

    public List buscarRecisoesNaoEnviadas(CoreRequestContext request) throws ExceptionService {
        OpcoesESocial opcoes = (OpcoesESocial) request.getAttribute("opcoes");
        // Only the OpcoesESocial attribute is forwarded; no company is read for this lookup.
        return new UtilitySaneamentoDados().buscarRecisaoSemEventos(opcoes);
    }

    public List eventosEnviadosPorPeriodo(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // The dates come first and the company last in this call, while the reads above start with
        // the company.
        return new UtilitySaneamentoDados().findEventosEnviados(dataInicio, dataFinal, empresa);
    }

}
