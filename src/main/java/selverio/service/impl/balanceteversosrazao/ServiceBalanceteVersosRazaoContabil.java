/*
 * Request handlers for the balancete-versus-ledger view. One turns a list of account balances into
 * a tree, and the other loads ledger entries for a debit or credit account within a period. Both
 * read their inputs from CoreRequestContext attributes and delegate to
 * UtilBalanceteVersosRazaoContabil.
 */
package selverio.service.impl.balanceteversosrazao;

import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceBalanceteVersosRazaoContabil extends CoreService {

    public static final String INICIALIZAR_TREE_BALANCETE = "inicializarTreeBalancete";
    public static final String LANCAMENTOS_TREE_BALANCETE = "lancamentosTreeBalancete";

    public Object inicializarTreeBalancete(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        // The list is consumed while the tree is built, so it is empty when control returns to the
        // caller.
        List listBalancete = (List) request.getAttribute("listBalancete");
        return new UtilBalanceteVersosRazaoContabil().montarTreeBalancete(listBalancete);
    }

    public List lancamentosTreeBalancete(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // The "grupoEmpresa" attribute must hold the group's Long identifier, not a group object.
        Long idGrupoEmpresa = (Long) request.getAttribute("grupoEmpresa");
        EnumConstantsTipoSaldo tipoSaldo = (EnumConstantsTipoSaldo) request.getAttribute("tipoSaldo");
        Long idCentroResultadoInicial = (Long) request.getAttribute("idCentroResultadoInicial");
        Long idCentroResultadoFinal = (Long) request.getAttribute("idCentroResultadoFinal");
        Long idPlanoContaDeb = (Long) request.getAttribute("idPlanoContaDeb");
        Long idPlanoContaCred = (Long) request.getAttribute("idPlanoContaCred");
        // The credit account id is passed before the debit id, which matches the parameter order
        // of the utility method.
        return new UtilBalanceteVersosRazaoContabil().getLancamentosTreeBalancete(dataInicial, dataFinal, idGrupoEmpresa, tipoSaldo, idCentroResultadoInicial, idCentroResultadoFinal, idPlanoContaCred, idPlanoContaDeb);
    }
}
