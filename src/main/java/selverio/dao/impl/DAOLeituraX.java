package selverio.dao.impl;

import selverio.model.vo.LeituraX;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LeituraX; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeituraX extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The returned class names the entity served: LeituraX.
        return LeituraX.class;
    }
}
