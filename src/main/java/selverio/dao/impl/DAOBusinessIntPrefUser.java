package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.BusinessIntPrefUser;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Usuario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BusinessIntPrefUser; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBusinessIntPrefUser extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BusinessIntPrefUser.class;
    }

    /**
     * The user's saved preferences for the BI, or null when there are none.
     */
    public BusinessIntPrefUser getUserPreferencesBI(Usuario usuario, BusinessIntelligence businessIntelligence) {
        // The newest record comes first by highest identificador. With setMaxResults(1), duplicate
        // preferences for the same user and BI never make uniqueResult throw.
        Query query = getSession().createQuery("from BusinessIntPrefUser p where p.usuario = :usuario"
                + " and p.businessIntelligence = :bi order by p.identificador desc");
        query.setEntity("usuario", usuario);
        query.setEntity("bi", businessIntelligence);
        query.setMaxResults(1);
        return (BusinessIntPrefUser) query.uniqueResult();
    }
}
