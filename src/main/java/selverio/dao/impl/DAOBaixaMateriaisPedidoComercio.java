package selverio.dao.impl;

import selverio.model.vo.BaixaMateriaisPedCom;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BaixaMateriaisPedCom; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBaixaMateriaisPedidoComercio extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return BaixaMateriaisPedCom.class;
    }
}
