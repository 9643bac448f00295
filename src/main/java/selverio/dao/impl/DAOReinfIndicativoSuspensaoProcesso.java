package selverio.dao.impl;

import selverio.model.vo.ReinfIndicativoSuspensaoProcesso;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReinfIndicativoSuspensaoProcesso; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReinfIndicativoSuspensaoProcesso extends CoreBaseDAO {

    /**
     * Every inherited CoreBaseDAO operation uses the class returned here.
     */
    @Override
    public Class getVOClass() {
        return ReinfIndicativoSuspensaoProcesso.class;
    }
}
