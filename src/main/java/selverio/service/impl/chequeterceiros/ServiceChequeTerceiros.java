/*
 * Each of the four methods reads one id from the request and passes it to the cheque DAO's
 * returned or uncompensated balance query. The boolean is false when the id is a person and true
 * when it is a person group, and the DAO's result comes back unchanged.
 */
package selverio.service.impl.chequeterceiros;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Balances of the third-party cheques of a person ("idPessoa") or of a person group
 * ("idGrupoPessoa"), read by credit analysis and customer statistics.
 */
public class ServiceChequeTerceiros extends CoreService {

    /**
     * Each constant holds the name of one method below, so a request can be routed to it by name.
     */
    public static final String BUSCAR_SALDO_CHEQUES_DEVOLVIDOS = "buscarSaldoChequesDevolvidos";
    public static final String BUSCAR_SALDO_CHEQUES_DEVOLVIDOS_GRUPO_PESSOAS = "buscarSaldoChequesDevolvidosGrupoPessoas";
    public static final String BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS = "buscarSaldoChequesNaoCompensados";
    public static final String BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS_GRUPO_PESSOAS = "buscarSaldoChequesNaoCompensadosGrupoPessoas";

    public Double buscarSaldoChequesDevolvidos(CoreRequestContext request) {
        Long idPessoa = (Long) request.getAttribute("idPessoa");
        return CoreDAOFactory.getInstance().getDAOChequeTerceiros().findSaldoChequesDevolvidos(idPessoa, false);
    }

    public Double buscarSaldoChequesDevolvidosGrupoPessoas(CoreRequestContext request) {
        Long idGrupoPessoa = (Long) request.getAttribute("idGrupoPessoa");
        // This is the same query as for a person, but the true flag makes the DAO take the id as a
        // person group.
        return CoreDAOFactory.getInstance().getDAOChequeTerceiros().findSaldoChequesDevolvidos(idGrupoPessoa, true);
    }

    public Double buscarSaldoChequesNaoCompensados(CoreRequestContext request) {
        Long idPessoa = (Long) request.getAttribute("idPessoa");
        return CoreDAOFactory.getInstance().getDAOChequeTerceiros().findSaldoChequesNaoCompensados(idPessoa, false);
    }

    public Double buscarSaldoChequesNaoCompensadosGrupoPessoas(CoreRequestContext request) {
        Long idGrupoPessoa = (Long) request.getAttribute("idGrupoPessoa");
        return CoreDAOFactory.getInstance().getDAOChequeTerceiros().findSaldoChequesNaoCompensados(idGrupoPessoa, true);
    }
}
