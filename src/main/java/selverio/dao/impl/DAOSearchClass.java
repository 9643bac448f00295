package selverio.dao.impl;

import selverio.model.vo.SearchClass;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for SearchClass; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSearchClass extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SearchClass.class;
    }

    /**
     * The search settings kept for the entity class named voClass, or null.
     */
    public SearchClass findSearchClassByClass(String voClass) {
        Query q = getSession().createQuery("from SearchClass s where s.voClass = :voClass");
        q.setString("voClass", voClass);
        // setMaxResults(1) keeps uniqueResult from throwing when several rows share a voClass.
        // There is no order by, so which of those rows comes back is unspecified.
        q.setMaxResults(1);
        return (SearchClass) q.uniqueResult();
    }
}
