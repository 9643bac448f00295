/*
 * Reads account-balance filters from a CoreRequestContext by attribute name, casts each one to its
 * expected type, and passes them straight to the DAO returned by
 * CoreDAOFactory.getInstance().getDAOSaldoConta(). Three methods query a contaInicial..contaFinal
 * range: one over a dataInicial..dataFinal period, and two for a single dataEncerramento date.
 * These return either SaldoContaContabil objects or raw Maps. The other two methods query one
 * contaContabil. No method validates its inputs or keeps per-call state in fields, so filtering,
 * null handling and ordering are all left to the DAO.
 */
package selverio.service.impl.saldocontabil;

import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import com.touchcomp.basementorlogger.TLogger;

import java.util.Date;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSaldoConta extends CoreService {

    private final TLogger logger = TLogger.get(ServiceSaldoConta.class);

    /**
     * The value spells the name of the method that follows it, and every other static String in
     * this class does the same for its own method.
     */
    public static String FIND_SALDOS_CONTA_ENCERRAMENTO = "findSaldosContaEncerramento";

    public List<SaldoContaContabil> findSaldosContaEncerramento(CoreRequestContext request)
            throws ExceptionService {
        // Each getAttribute result is cast directly, so a value stored under the right key with
        // another type, such as an Integer where a Long is expected, fails here with
        // ClassCastException. Whatever getAttribute yields for a missing key is passed on
        // unchanged.
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        String contaInicial = (String) request.getAttribute("contaInicial");
        String contaFinal = (String) request.getAttribute("contaFinal");
        // Encerramento variants read this single date instead of the dataInicial/dataFinal pair
        // that the period variants read.
        Date dataEncerramento = (Date) request.getAttribute("dataEncerramento");
        Long grupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldoRetorno tipoSaldoRet = (EnumConstantsTipoSaldoRetorno) request.getAttribute("tipoSaldoRet");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        EnumConstantsNivelContaRet nivel = (EnumConstantsNivelContaRet) request.getAttribute("nivel");
        EnumConstantsOrdenacao ordenacao = (EnumConstantsOrdenacao) request.getAttribute("ordenacao");
        // The DAO's argument order differs from the order the attributes were read: dates and
        // grupoEmpresa come before the centro de resultado bounds, and tipoSaldo precedes
        // tipoSaldoRet, so check positions when adding a filter.
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeralEncerramento(contaInicial, contaFinal, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, ordenacao);
    }

    public static String FIND_SALDOS_CONTA_MAP = "findSaldosContaMap";

    /**
     * Takes the same range filters as findSaldosContaEncerramento but over a
     * dataInicial..dataFinal period, and each row comes back as a raw Map rather than a
     * SaldoContaContabil.
     */
    public List<Map> findSaldosContaMap(CoreRequestContext request)
            throws ExceptionService {
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        String contaInicial = (String) request.getAttribute("contaInicial");
        String contaFinal = (String) request.getAttribute("contaFinal");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long grupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldoRetorno tipoSaldoRet = (EnumConstantsTipoSaldoRetorno) request.getAttribute("tipoSaldoRet");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        EnumConstantsNivelContaRet nivel = (EnumConstantsNivelContaRet) request.getAttribute("nivel");
        EnumConstantsOrdenacao ordenacao = (EnumConstantsOrdenacao) request.getAttribute("ordenacao");

        // Both dates sit between contaFinal and grupoEmpresa, in the slot where the encerramento
        // variants pass their one date.
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeralMap(contaInicial, contaFinal, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, ordenacao);
    }

    public static String FIND_SALDOS_CONTA_MAP_ENCERRAMENTO = "findSaldosContaMapEncerramento";

    /**
     * Map-returning counterpart of findSaldosContaEncerramento; it reads the same ten attributes
     * and passes them to the DAO in the same order.
     */
    public List<Map> findSaldosContaMapEncerramento(CoreRequestContext request)
            throws ExceptionService {
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        String contaInicial = (String) request.getAttribute("contaInicial");
        String contaFinal = (String) request.getAttribute("contaFinal");
        Date dataEncerramento = (Date) request.getAttribute("dataEncerramento");
        Long grupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldoRetorno tipoSaldoRet = (EnumConstantsTipoSaldoRetorno) request.getAttribute("tipoSaldoRet");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        EnumConstantsNivelContaRet nivel = (EnumConstantsNivelContaRet) request.getAttribute("nivel");
        EnumConstantsOrdenacao ordenacao = (EnumConstantsOrdenacao) request.getAttribute("ordenacao");
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeralEncerramentoMap(contaInicial, contaFinal, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRet, nivel, ordenacao);
    }

    public static String FIND_SALDOS_CONTA_UNICA = "findSaldosContaUnica";

    /**
     * Single-account query: contaContabil replaces the contaInicial/contaFinal range, and
     * tipoSaldoRet, nivel and ordenacao are neither read nor passed.
     */
    public List<SaldoContaContabil> findSaldosContaUnica(CoreRequestContext request)
            throws ExceptionService {
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        String contaContabil = (String) request.getAttribute("contaContabil");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long grupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldosContaUnica(contaContabil, dataInicial, dataFinal, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo);
    }

    public static String FIND_SALDO_CONTA_UNICA_ENCERRAMENTO = "findSaldoContaUnicaEncerramento";

    /**
     * Returns one SaldoContaContabil instead of a list, and whatever the DAO returns, null
     * included, goes back to the caller as is.
     */
    public SaldoContaContabil findSaldoContaUnicaEncerramento(CoreRequestContext request)
            throws ExceptionService {
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        String contaContabil = (String) request.getAttribute("contaContabil");
        Date dataEncerramento = (Date) request.getAttribute("dataEncerramento");
        Long grupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        SaldoContaContabil saldoConta = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaUnicaEncerramento(contaContabil, dataEncerramento, grupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo);
        return saldoConta;
    }
}
