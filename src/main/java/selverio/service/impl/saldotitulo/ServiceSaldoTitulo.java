/*
 * Reports receivable-title balances for a person or a person group, with one method for each
 * pairing of open or overdue balance with person or group. Each method reads the id from
 * identificador and calls the saldo-titulo DAO with TIPO_TITULO_REC and the matching
 * EnumConstSaldoTitPessoaGrupoPessoa value, leaving the other filters null. It then unwraps
 * getValorSaldo from the result. A null result becomes 0.0.
 */
package selverio.service.impl.saldotitulo;

import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPagRec;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;
import selverio.model.impl.SaldoFinanceiroPessoa;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSaldoTitulo extends CoreService {

    public static final String GET_SALDO_DEVEDOR_PESSOA = "getSaldoDevedorPessoa";
    public static final String GET_SALDO_DEVEDOR_GRUPO_PESSOA = "getSaldoDevedorGrupoPessoa";

    public static final String GET_SALDO_VENCIDO_PESSOA = "getSaldoVencidoPessoa";
    public static final String GET_SALDO_VENCIDO_GRUPO_PESSOA = "getSaldoVencidoGrupoPessoa";

    public Double getSaldoDevedorPessoa(CoreRequestContext cq) throws ExceptionService {
        Long id = (Long) cq.getAttribute("identificador");
        // The identificador goes into the same third slot whether it names a person or a group;
        // only the final enum tells the DAO which one it is.
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoa(null, null, id, null, null, null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        // Example: if the DAO finds nothing and returns null, the caller gets 0.0, the same value
        // as a zero balance.
        return 0.0;
    }

    public Double getSaldoDevedorGrupoPessoa(CoreRequestContext cq) throws ExceptionService {
        Long id = (Long) cq.getAttribute("identificador");
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoa(null, null, id, null, null, null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    public Double getSaldoVencidoPessoa(CoreRequestContext cq) throws ExceptionService {
        Long id = (Long) cq.getAttribute("identificador");
        // diasTolerancia must be stored as an Integer or the cast throws. Here the overdue query
        // takes the id as its second argument, not its third.
        Integer diasTolerancia = (Integer) cq.getAttribute("diasTolerancia");
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoVencidoPessoa(null, id, null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, null, null, diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    public Double getSaldoVencidoGrupoPessoa(CoreRequestContext cq) throws ExceptionService {
        Long id = (Long) cq.getAttribute("identificador");
        Integer diasTolerancia = (Integer) cq.getAttribute("diasTolerancia");
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoVencidoPessoa(null, id, null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, null, null, diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }
}
