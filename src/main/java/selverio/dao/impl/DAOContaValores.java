package selverio.dao.impl;

import selverio.model.vo.ContaValores;

import selverio.dao.CoreBaseDAO;

import java.util.Date;

import org.hibernate.Query;

/**
 * DAO for ContaValores: the entity class and its queries.
 */
public class DAOContaValores extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ContaValores.class;
    }

    /**
     * Balance of the account from its bank movements issued (dataLancamento) before the given
     * instant: credits (debCred 1) add, debits subtract.
     */
    public Double findSaldoEmissao(ContaValores conta, Date antesDe) {
        // Any debCred other than 1 counts as a debit. Example: credits of 500 and a debit of 200
        // give 300.
        Query query = getSession().createQuery("select sum(case when m.debCred = 1 then m.valor else -m.valor end)"
                + " from MovimentoBancario m where m.contaValor = :conta and m.dataLancamento < :antesDe");
        query.setEntity("conta", conta);
        query.setTimestamp("antesDe", antesDe);
        Number saldo = (Number) query.uniqueResult();
        // sum over no rows is null, so an account without movements has a balance of 0.
        return saldo == null ? 0d : saldo.doubleValue();
    }
}
