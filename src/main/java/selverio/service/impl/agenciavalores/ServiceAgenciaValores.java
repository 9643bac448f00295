package selverio.service.impl.agenciavalores;

import selverio.model.impl.SaldoContaValores;
import selverio.model.vo.ContaValores;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

/**
 * Balances of the cash/bank accounts (ContaValores) of the value agencies, summed from their
 * bank movements.
 */
public class ServiceAgenciaValores extends CoreService {

    /**
     * Holds the name of the method below, so a request can be routed to it by name.
     */
    public static final String FIND_SALDO_EMISSAO = "findSaldoEmissao";

    /**
     * Reads "dataIn", "dataFim" (Date) and "conta" (ContaValores) and returns one balance per day
     * from dataIn to dataFim: the account's balance at the end of that day by the movements'
     * issue date (dataLancamento), credits adding and debits subtracting. Empty when a date or
     * the account is missing.
     */
    public List<SaldoContaValores> findSaldoEmissao(CoreRequestContext request) {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        ContaValores conta = (ContaValores) request.getAttribute("conta");
        List<SaldoContaValores> saldos = new ArrayList<>();
        if (dataIn == null || dataFim == null || conta == null) {
            return saldos;
        }
        // The end date is cut to midnight so the last day is included whatever time dataFim
        // carries, since the loop compares midnights.
        Date fim = DateUtil.dataSemHora(dataFim);
        // When dataIn is after dataFim the loop never runs and the list is empty. One DAO query
        // runs per day, so a range of 30 days costs 30 queries.
        for (Date dia = DateUtil.dataSemHora(dataIn); !dia.after(fim); dia = DateUtil.nextDays(dia, 1)) {
            SaldoContaValores saldo = new SaldoContaValores();
            saldo.setConta(conta);
            saldo.setDataSaldo(dia);
            // The bound passed is the start of the following day. For the 5th it is the 6th at
            // 00:00, so every movement dated the 5th counts toward that day's balance.
            saldo.setValor(CoreDAOFactory.getInstance().getDAOContaValores().findSaldoEmissao(conta, DateUtil.nextDays(dia, 1)));
            saldos.add(saldo);
        }
        return saldos;
    }
}
