/*
 * Deletes the stored yearly account balances of one year with a single bulk HQL statement, logging
 * and wrapping any Hibernate failure.
 */
package selverio.dao.impl;

import selverio.model.vo.SaldoContaAno;
import com.touchcomp.basementorlogger.TLogger;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class DAOSaldoContaAno extends CoreBaseDAO {

    private static final TLogger logger = TLogger.get(DAOSaldoContaAno.class);

    @Override
    public Class getVOClass() {
        return SaldoContaAno.class;
    }

    /**
     * Returns the number of rows removed, zero when the year has none. The bulk delete runs in the
     * database without loading entities, and a HibernateException is logged and rethrown as
     * ExceptionDatabase.
     */
    public int deleteSaldosAnuais(Long ano) throws ExceptionDatabase {
        try {
            Session s = null;
            Query q = null;
            s = CoreBdUtil.getInstance().getSession();
            q = s.createQuery("delete FROM SaldoContaAno WHERE ano =:ano");
            q.setParameter("ano", ano);
            return q.executeUpdate();
        } catch (HibernateException e) {
            logger.error(e.getMessage(), e);
            throw new ExceptionDatabase(e.getMessage(), e);
        }
    }
}
