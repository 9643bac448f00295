/*
 * Exposes one query of titles with their balances as a service operation. It reads the person,
 * representative and filter attributes from the request and returns the rows from
 * UtilCentralCobranca.findTitulosAbertosPessoa.
 */
package selverio.service.impl.centralcobranca;

import selverio.model.vo.MeioPagamento;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCentralCobranca extends CoreService {

    /**
     * The value equals the name of the method below.
     */
    public static final String FIND_SALDO_TITULOS_PESSOA = "findSaldoTitulosPessoa";

    public List findSaldoTitulosPessoa(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Long idPessoa = (Long) request.getAttribute("idPessoa");
        Long idRepresentante = (Long) request.getAttribute("idRepresentante");
        Short filtrarDataVencimento = (Short) request.getAttribute("filtrarDataVencimento");
        Short pagRec = (Short) request.getAttribute("pagRec");
        Short tipo = (Short) request.getAttribute("tipo");
        Short tituloSubstituidos = (Short) request.getAttribute("titulosSubstituidos");
        Date dataVencIni = (Date) request.getAttribute("dataVencIni");
        Date dataVencFin = (Date) request.getAttribute("dataVencFin");
        Short filtrarMeioPagamento = (Short) request.getAttribute("filtrarMeioPagamento");
        MeioPagamento meioPagamento = (MeioPagamento) request.getAttribute("meioPagamento");

        // Arguments follow the helper's order, not the read order: pagRec precedes
        // filtrarDataVencimento, and the due dates precede tipo.
        return new UtilCentralCobranca().findTitulosAbertosPessoa(idPessoa, idRepresentante, pagRec, filtrarDataVencimento, dataVencIni, dataVencFin, tipo, tituloSubstituidos, filtrarMeioPagamento, meioPagamento);
    }
}
