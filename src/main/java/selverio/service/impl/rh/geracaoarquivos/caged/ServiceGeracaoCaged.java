/*
 * Each public method is one job: it reads its parameters from the request context, casts them and
 * hands them to a new UtilityDadosCaged, returning that result unchanged. No state is kept between
 * calls.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

import java.util.Date;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * The CAGED movements of a company in the month before "PERIODO": dismissed and admitted
 * employees and transfers in and out, each job reading "empresa" (Long) and "PERIODO" (Date); and
 * the movement type of one dismissed employee ("colaborador", "PERIODO").
 */
public class ServiceGeracaoCaged extends CoreService {

    /**
     * Each job name matches, character for character, the method of the same name below.
     */
    public static final String FIND_COLABORADORES_DEMITIDOS_CAGED = "findColaboradoresDemitidosCaged";
    public static final String COLABORADORES_ADMITIDOS_CAGED_MENSAL = "colaboradoresAdmitidosCagedMensal";
    public static final String FIND_TRANSFERENCIA_ENTRADA_COLABORADOR = "findTransferenciaEntradaColaborador";
    public static final String FIND_TRANSFERENCIA_SAIDA_COLABORADOR = "findTransferenciaSaidaColaborador";
    public static final String FIND_DIA_SAIDA_COLABORADOR = "findDiaSaidaColaborador";

    /**
     * A PERIODO that is not a Date, or an empresa that is not a Long, fails the cast with
     * ClassCastException. An attribute that is null is passed on as null.
     */
    public List findColaboradoresDemitidosCaged(CoreRequestContext request) {
        return new UtilityDadosCaged().findColaboradoresDemitidosCaged((Date) request.getAttribute("PERIODO"), (Long) request.getAttribute("empresa"));
    }

    public List colaboradoresAdmitidosCagedMensal(CoreRequestContext request) {
        return new UtilityDadosCaged().findColaboradoresAdmitidosCagedMensal((Date) request.getAttribute("PERIODO"), (Long) request.getAttribute("empresa"));
    }

    /**
     * The transfer finders take the company before the period, the reverse of the two finders
     * above, so the argument order must follow each target method.
     */
    public List findTransferenciaEntradaColaborador(CoreRequestContext request) {
        return new UtilityDadosCaged().findTransferenciaEntradaColaboradores((Long) request.getAttribute("empresa"), (Date) request.getAttribute("PERIODO"));
    }

    public List findTransferenciaSaidaColaborador(CoreRequestContext request) {
        return new UtilityDadosCaged().findTransferenciaSaidaColaboradores((Long) request.getAttribute("empresa"), (Date) request.getAttribute("PERIODO"));
    }

    /**
     * Unlike the other jobs, this one passes the whole request on instead of cast attributes, and
     * returns a String rather than a List.
     */
    public String findDiaSaidaColaborador(CoreRequestContext request) {
        return new UtilityDadosCaged().findDiaSaidaColaborador(request);
    }
}
