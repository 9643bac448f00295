package selverio.dao.impl;

import selverio.model.vo.CheckList;

import selverio.dao.CoreBaseDAO;
import java.math.BigInteger;
import org.hibernate.Query;
import selverio.model.vo.CheckListItem;

/**
 * DAO for CheckList; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCheckList extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CheckList.class;
    }

    /**
     * The checklist item that a mobile user sent with the given id on the device, or null.
     */
    public CheckListItem getCheckListItem(Long idCheckListItemMobile, Long idUsuario) {
        // The device id is matched only among items owned by the user, either directly or through
        // the item's checklist.
        Query query = getSession().createQuery("from CheckListItem i where i.idMobile = :idMobile and (i.usuario.identificador = :idUsuario"
                + " or i.checkList.usuario.identificador = :idUsuario) order by i.identificador");
        // idMobile is bound as BigInteger, so the Long is converted first. A null id binds null,
        // and "= null" matches no row.
        query.setParameter("idMobile", idCheckListItemMobile != null ? BigInteger.valueOf(idCheckListItemMobile) : null);
        query.setParameter("idUsuario", idUsuario);
        query.setMaxResults(1);
        return (CheckListItem) query.uniqueResult();
    }
}
